/*
 * Hook receiving the state Bundle, matching the Activity onSaveInstanceState callback.
 */
package com.velberia.wordback.interfaces;

import android.os.Bundle;

/** 保存状态 */
public interface IOnSaveInstanceState {
    void onSaveInstanceState(Bundle savedInstanceState);
}
