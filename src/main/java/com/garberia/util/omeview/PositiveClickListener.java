/*
 * Forwards a click on the dialog's positive button to the builder's positiveListener, passing the
 * dialog and BUTTON_POSITIVE; dismissing is left to that listener.
 */
package com.garberia.util.omeview;

import android.content.DialogInterface;
import android.view.View;

/** 对话框 positive点击事件 */
final class PositiveClickListener implements View.OnClickListener {
    final StyledDialog dialog;
    final DialogBuilder builder;

    PositiveClickListener(DialogBuilder builder, StyledDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
