/*
 * Forwards a click on the dialog's negative button to the builder's negativeListener, passing the
 * dialog and BUTTON_NEGATIVE; it dismisses nothing itself.
 */
package com.garberia.util.omeview;

import android.content.DialogInterface;
import android.view.View;

/** 对话框negative点击事件 */
final class NegativeClickListener implements View.OnClickListener {
    final StyledDialog dialog;
    final DialogBuilder builder;

    NegativeClickListener(DialogBuilder builder, StyledDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
