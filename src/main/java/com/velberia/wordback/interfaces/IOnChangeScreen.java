/*
 * Single-method hook called to signal a screen change; it takes no arguments.
 */
package com.velberia.wordback.interfaces;

public interface IOnChangeScreen {
    void onChangeScreen();
}
