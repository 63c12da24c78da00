/*
 * Base for the screens handled by PageManage: a LinearLayout that holds the main activity, an
 * optional attached object and its inflated content view. Subclasses supply the load, exit, reload
 * and back-key hooks and call addView with a layout id. That call shares inflated views through
 * the activity's soft-reference cache, which is keyed by layout id.
 */
package com.velberia.wordback.struct;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.velberia.wordback.Main;

import java.lang.ref.SoftReference;

public abstract class AbsPage extends LinearLayout{
	
	public Main main = null;
	private Object mObj = null;
	public View mView;
	
	public AbsPage(Main main){
		super(main);
		this.main = main;
	}
	
	public void setObject(Object object){
		this.mObj = object;
	}
	
	public Object getObject(){
		return mObj;	
	}
	
	public abstract void onLoad();
	public abstract void onExit();
	public abstract void onReload();
	public abstract boolean onBackKey();
	
	// Inflates the layout, reusing a cached view when it is still alive and not attached elsewhere
	public void addView(int viewid){
		SoftReference<View> sView = main.hashViewCache.get(viewid);
		mView = null;
		if (null == sView) {
			View view = main.getLayoutInflater().inflate(viewid, null);
			main.hashViewCache.put(viewid, new SoftReference<View>(view));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			addView(view,params);
			mView = view;
		}else {
			View view = sView.get();
			// The soft reference was cleared by the garbage collector, so the layout is inflated
			// again and the cache entry replaced.
			if (view == null) {
				view = main.getLayoutInflater().inflate(viewid, null);
				main.hashViewCache.remove(viewid);
				main.hashViewCache.put(viewid, new SoftReference<View>(view));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				addView(view,params);
				mView = view;
			}else if(view.getParent() == null){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				addView(view,params);
				mView = view;
			}else {
				view = main.getLayoutInflater().inflate(viewid, null);
				main.hashViewCache.remove(viewid);
				main.hashViewCache.put(viewid, new SoftReference<View>(view));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				addView(view,params);
				mView = view;
			}
		}
	}
	
	/**
	 * Always inflates a new view and neither reads nor updates the shared cache.
	 */
	public void addNoCatchView(int viewId) {
		mView = main.getLayoutInflater().inflate(viewId, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(mView, params);
	}
	
	/**
	 * The menu is cleared first so that items from an earlier page do not remain.
	 */
	public void createMenu(Menu menu,int id){
		menu.clear();
		MenuInflater inflater = main.getMenuInflater();  
        inflater.inflate(id, menu);  
	}
	
	public void onLoadingCancel(){
		
	}
}
