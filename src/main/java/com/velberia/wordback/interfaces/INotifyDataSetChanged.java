/*
 * Callback taking a message code, a value object and two integer arguments.
 */
package com.velberia.wordback.interfaces;

/** 刷新界面 */
public interface INotifyDataSetChanged {
    void NotifyDataSetChanged(int what,Object value,int arg1, int arg2);
}
