/*
 * Callbacks for when an AbsEvent starts and when it ends with a time.
 */
package com.velberia.wordback.syseng;

import com.velberia.wordback.struct.AbsEvent;

public interface EventCallBack {

	public void exceStart(AbsEvent event);
	
	public void exceEnd(AbsEvent event,long exceTime);
}
