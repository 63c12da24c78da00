/*
 * Single-method hook matching the Activity onDestroy lifecycle callback, with no arguments.
 */
package com.velberia.wordback.interfaces;

public interface IOnDestroy {
    void onDestroy();
}
