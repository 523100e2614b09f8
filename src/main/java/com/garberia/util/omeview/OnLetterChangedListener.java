/*
 * Callback that SideBar invokes with the newly touched letter of its strip.
 */
package com.garberia.util.omeview;

/** 触摸字母列表 */
public interface OnLetterChangedListener {
    public void onLetterChanged(String letter);
}
