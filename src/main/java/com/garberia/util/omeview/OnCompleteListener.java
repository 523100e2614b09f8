/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package com.garberia.util.omeview;

public interface OnCompleteListener {
    public void onComplete();
}
