/*
 * Handles the cancel button of the delete dialog: it sets the shared click state back to idle (0)
 * and dismisses the fragment's dialog without touching any record.
 */
package com.garberia.blt.zenbp.history;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteConfirmHandler owner;

    CancelDeleteListener(DeleteConfirmHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        HistoricalRecordsFragment.clickState = 0;
        this.owner.fragment.dialog.dismiss();
    }
}
