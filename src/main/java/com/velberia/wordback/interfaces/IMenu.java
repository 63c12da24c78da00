package com.velberia.wordback.interfaces;

import android.view.Menu;
import android.view.MenuItem;

/** 菜单 */
public interface IMenu {
    /** 准备显示 */
    boolean onPrepareOptionsMenu(Menu menu);
    /** 菜单点击 */
    boolean onOptionsItemSelected(MenuItem item);
}
