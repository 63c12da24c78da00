/*
 * Single-method hook matching the Activity onPause lifecycle callback, with no arguments.
 */
package com.velberia.wordback.interfaces;

public interface IOnPause {
    void onPause();
}
