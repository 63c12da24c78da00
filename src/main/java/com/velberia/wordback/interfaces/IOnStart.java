/*
 * Single-method hook matching the Activity onStart lifecycle callback, with no arguments.
 */
package com.velberia.wordback.interfaces;

public interface IOnStart {
    void onStart();
}
