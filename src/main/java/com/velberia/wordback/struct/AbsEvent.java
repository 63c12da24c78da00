/*
 * A timer task that passes each run on to the subclass's ok method.
 */
package com.velberia.wordback.struct;

import java.util.TimerTask;

public abstract class AbsEvent extends TimerTask{

	@Override
	public void run() {
		ok();
	}

	public abstract void ok();

	public void remove(){}
}
