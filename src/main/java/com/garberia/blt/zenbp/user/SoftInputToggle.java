/*
 * Shows or hides the soft keyboard for one view, with the choice fixed when the object is built.
 * Being a Runnable, it can be handed to a Handler or a view's post to run later.
 */
package com.garberia.blt.zenbp.user;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SoftInputToggle implements Runnable {
    final EnglishRegistActivity activity;
    final View view;
    final boolean show;

    SoftInputToggle(EnglishRegistActivity activity, View view, boolean show) {
        this.activity = activity;
        this.view = view;
        this.show = show;
    }

    /**
     * show toggles the soft keyboard with hide flag HIDE_NOT_ALWAYS; otherwise it hides it
     * from this view's window.
     */
    public final void run() {
        InputMethodManager imm = (InputMethodManager) this.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.show) {
            // toggleSoftInput flips the current state, so running this while the keyboard is
            // already up hides it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(this.view.getWindowToken(), 0);
        }
    }
}
