/*
 * Hook receiving the new Configuration, matching the Activity onConfigurationChanged callback.
 */
package com.velberia.wordback.interfaces;

import android.content.res.Configuration;

/** 屏幕方向改变 */
public interface IOnConfigurationChanged {
    void onConfigurationChanged(Configuration newConfig);
}
