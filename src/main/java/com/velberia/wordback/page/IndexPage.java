/*
 * Home page inflated from R.layout.index; its options menu has one item, which slides in
 * TtsTestPage.
 */
package com.velberia.wordback.page;

import android.view.Menu;
import android.view.MenuItem;

import com.velberia.wordback.Main;
import com.velberia.wordback.R;
import com.velberia.wordback.interfaces.IMenu;
import com.velberia.wordback.struct.AbsPage;
import com.velberia.wordback.util.Const;

/** 首页: its options menu opens the TTS test page. */
public class IndexPage extends AbsPage implements IMenu {

	public IndexPage(Main main) {
		super(main);
		addView(R.layout.index);
	}

	@Override
	public boolean onBackKey() {
		// With false, Main sees an IndexPage and finishes the activity.
		return false;
	}

	@Override
	public void onExit() {

	}

	@Override
	public void onLoad() {

	}

	@Override
	public void onReload() {

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		createMenu(menu, R.menu.index);
		// True lets Main show the menu inflated from R.menu.index.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_tts_test) {
			main.common.getPageManage().nextPage(new TtsTestPage(main), Const.SHOW_ANIM);
			return true;
		}
		// Other items are left unhandled.
		return false;
	}
}
