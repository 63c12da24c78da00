/*
 * Keeps a stack of pages and shows them in the activity's ViewFlipper, adding each pushed page as
 * a new child. A push calls onExit on the old top and onLoad on the new one. A pop calls onExit,
 * then onReload on the page beneath, and plays the right-slide animations. When rightOutAnim ends,
 * the views of pages dropped by backPage or backIndexPage are emptied, so they are released only
 * after they leave the screen. main.currentPage is kept equal to the stack top.
 */
package com.velberia.wordback.syseng;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.velberia.wordback.Main;
import com.velberia.wordback.R;
import com.velberia.wordback.page.IndexPage;
import com.velberia.wordback.struct.AbsPage;
import com.velberia.wordback.util.Const;

import java.util.ArrayList;
import java.util.Vector;

public class PageManage implements Animation.AnimationListener{
	
	private Main main;
	private ViewFlipper flipper;
	private Animation inAnim, outAnim, inAnimNoAnim, outAnimNoAnim, rightInAnim, rightOutAnim;
	private Vector<AbsPage> vectorPage;
	private AbsPage removePage;
	private ArrayList<AbsPage> removePageList;
	public AbsPage currentPage;
	
	public PageManage(Main main){
		this.main = main;
		flipper = (ViewFlipper) main.findViewById(R.id.mainflip);
		vectorPage = new Vector<AbsPage>();
		inAnim = AnimationUtils.loadAnimation(main, R.anim.left_in);
		outAnim = AnimationUtils.loadAnimation(main, R.anim.left_out);
		inAnimNoAnim = AnimationUtils.loadAnimation(main, R.anim.left_in_no_anim);
		outAnimNoAnim = AnimationUtils.loadAnimation(main, R.anim.left_out_no_anim);
		rightInAnim = AnimationUtils.loadAnimation(main, R.anim.right_in);
		rightOutAnim = AnimationUtils.loadAnimation(main, R.anim.right_out);
		// Only these three animations report back, and onAnimationEnd acts only on rightOutAnim.
		inAnimNoAnim.setAnimationListener(this);
		rightOutAnim.setAnimationListener(this);
		outAnim.setAnimationListener(this);
	}
	
	public void nextPage(AbsPage page,int isShowAnim){
		// A page already on the stack is ignored, so pushing the same instance twice does nothing.
		if(!vectorPage.contains(page)){
			vectorPage.add(page);
			if (null != currentPage) {
				currentPage.onExit();
			}
			currentPage = page;
			main.currentPage = currentPage;
			nextView(currentPage, isShowAnim);
			currentPage.onLoad();
		}
		
	}
	
	public void backPage(){
		// With only one page left, back does nothing.
		if(vectorPage.size() > 1){
			currentPage.onExit();
			currentPage = vectorPage.elementAt(vectorPage.size()-2);
			// The popped page is held until rightOutAnim ends, and its views are removed then.
			removePage = vectorPage.elementAt(vectorPage.size()-1);
			vectorPage.removeElementAt(vectorPage.size()-1);
			main.currentPage = currentPage;
			currentPage.onReload();
			backView(currentPage, Const.SHOW_ANIM);
		}
		
	}
	
	public void backIndexPage(){
		// Every page moves to removePageList and a new IndexPage becomes the only entry. Here
		// onLoad runs before the page is added to the flipper. The old pages stay as flipper
		// children, and their contents are cleared when rightOutAnim ends.
		if(vectorPage.size() > 0){
			currentPage.onExit();
			IndexPage page = new IndexPage(main);
			currentPage = page;
			currentPage.onLoad();
			main.currentPage = currentPage;
			
			removePageList = new ArrayList<AbsPage>();
			int count = vectorPage.size() - 1;
			for (int i=count; i>=0; i--) {
				removePageList.add(vectorPage.elementAt(i));
				vectorPage.removeElementAt(i);
			}
			vectorPage.add(page);
			flipper.clearAnimation();
			flipper.addView(page,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			flipper.setInAnimation(rightInAnim);
			flipper.setOutAnimation(rightOutAnim);
			flipper.showNext();
		}
		
	}
	
	public void removeCurrentPage(){
		// Needs at least two pages, or elementAt throws. Unlike backPage, it calls no hook and
		// leaves the flipper unchanged.
		currentPage = vectorPage.elementAt(vectorPage.size() - 2);
		removePage = vectorPage.elementAt(vectorPage.size() - 1);
		vectorPage.removeElementAt(vectorPage.size() - 1);
		main.currentPage = currentPage;
	}

	protected void nextView(View obj,int isShowAnim) {
		flipper.clearAnimation();
		flipper.addView(obj, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// Any other value keeps the animations the flipper last had.
		if(isShowAnim == Const.SHOW_ANIM){
			flipper.setInAnimation(inAnim);
			flipper.setOutAnimation(outAnim);
		}else if(isShowAnim == Const.INDEX_NOT_SHOW){
			flipper.setInAnimation(inAnimNoAnim);
			flipper.setOutAnimation(outAnimNoAnim);
		}
		flipper.showNext();
	}

	protected void backView(View obj,int isShowAnim) {

		flipper.clearAnimation();
		if(isShowAnim == Const.SHOW_ANIM){
			flipper.setInAnimation(rightInAnim);
			flipper.setOutAnimation(rightOutAnim);
		}
		// After stepping back to the previous child, the last child is removed from the flipper.
		flipper.showPrevious();
		flipper.removeViewAt(flipper.getChildCount() - 1);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// release the views of pages that were removed once the back animation has finished
		if(animation.equals(rightOutAnim)){
			if (removePage != null) {
				removePage.removeAllViews();
			}
			if (null != removePageList) {
				for (AbsPage abspage : removePageList) {
					abspage.removeAllViews();
				}
				removePageList = null;
			}
			
		}
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
}
