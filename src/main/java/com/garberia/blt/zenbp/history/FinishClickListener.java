/*
 * Click listener that finishes the DynamicRecordsActivity it was built with, serving as that
 * screen's back-button handler.
 */
package com.garberia.blt.zenbp.history;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final DynamicRecordsActivity activity;

    FinishClickListener(DynamicRecordsActivity main) {
        this.activity = main;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
