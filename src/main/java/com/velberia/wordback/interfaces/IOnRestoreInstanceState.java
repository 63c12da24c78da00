/*
 * Hook receiving the saved Bundle, matching the Activity onRestoreInstanceState callback.
 */
package com.velberia.wordback.interfaces;

import android.os.Bundle;

/** 状态恢复*/
public interface IOnRestoreInstanceState {
    void onRestoreInstanceState(Bundle savedInstanceState);
}
