/*
 * Single-method hook matching the Activity onStop lifecycle callback, with no arguments.
 */
package com.velberia.wordback.interfaces;

public interface IOnStop {
    void onStop();
}
