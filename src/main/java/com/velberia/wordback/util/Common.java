/*
 * Holds shared state for the main activity: a search history list with its index, and a PageManage
 * created on first request and then reused.
 */
package com.velberia.wordback.util;

import com.velberia.wordback.Main;
import com.velberia.wordback.syseng.PageManage;

import java.util.ArrayList;

public class Common {
	private Main main;
	private PageManage pageManage;
	public int historyIndex;
	public ArrayList<String> listSearchHistory;
	
	public Common(Main main){
		this.main = main;
		listSearchHistory = new ArrayList<String>();
		historyIndex = 0;
	}
	
	public PageManage getPageManage(){
		if(pageManage == null){
			pageManage = new PageManage(main);
		}
		return pageManage;
	}

}
