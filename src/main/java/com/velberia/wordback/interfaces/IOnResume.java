/*
 * Single-method hook matching the Activity onResume lifecycle callback, with no arguments.
 */
package com.velberia.wordback.interfaces;

public interface IOnResume {
    void onResume();
}
