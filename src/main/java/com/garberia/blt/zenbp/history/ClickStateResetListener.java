package com.garberia.blt.zenbp.history;

import android.content.DialogInterface;
import android.widget.PopupWindow;

/**
 * Clears the shared clickState when the record popup or the delete dialog closes in any way
 * (button, Back or outside touch), so taps and long presses are accepted again.
 */
final class ClickStateResetListener implements PopupWindow.OnDismissListener, DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss() {
        HistoricalRecordsFragment.clickState = 0;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        HistoricalRecordsFragment.clickState = 0;
    }
}
