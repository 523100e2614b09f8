package com.garberia.blt.zenbp.user;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterTextWatcher implements TextWatcher {
    final EnglishRegistActivity activity;

    RegisterTextWatcher(EnglishRegistActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the e-mail field to updateNextButton after every edit, whichever field this watcher is
     * attached to.
     */
    public final void afterTextChanged(Editable s) {
        EnglishRegistActivity.updateNextButton(activity, activity.emailEdit);
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
