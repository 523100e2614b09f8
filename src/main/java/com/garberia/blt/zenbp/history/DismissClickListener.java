/*
 * Closes the fragment's result popup on click and puts the shared click state back to idle (0).
 */
package com.garberia.blt.zenbp.history;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final HistoricalRecordsFragment fragment;

    DismissClickListener(HistoricalRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        HistoricalRecordsFragment.clickState = 0;
        this.fragment.resultPopup.dismiss();
    }
}
