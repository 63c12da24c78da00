/*
 * Single-method hook matching the Activity onRestart lifecycle callback, with no arguments.
 */
package com.velberia.wordback.interfaces;

public interface IOnRestart {
    void onRestart();
}
