/*
 * Turns a long press on a history row into a confirm-delete dialog whose buttons are bound to the
 * pressed position. The static HistoricalRecordsFragment.clickState guards the screen: this
 * handler sets it to 2 while the dialog is open, and both button listeners set it back to 0.
 */
package com.garberia.blt.zenbp.history;

import android.util.Log;

import com.garberia.blt.zenbp.R;
import com.garberia.util.dialog.DialogBuilder;
import com.garberia.util.widget.OnItemLongClickCallback;

final class DeleteConfirmHandler implements OnItemLongClickCallback {
    final HistoricalRecordsFragment fragment;

    DeleteConfirmHandler(HistoricalRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(int position) {
        // Any other nonzero state means another interaction holds the screen, so the press is
        // refused and reported as not handled.
        if (HistoricalRecordsFragment.clickState != 0 && HistoricalRecordsFragment.clickState != 2) {
            return false;
        }
        HistoricalRecordsFragment.clickState = 2;
        DialogBuilder builder = new DialogBuilder(this.fragment.activity);
        builder.setTitle(this.fragment.getString(R.string.history_delete_data_title));
        // The delete action is wired to the negative button and cancel to the positive one, so
        // swapping these two calls would swap which label deletes.
        builder.setNegativeButton(this.fragment.getString(R.string.tv_button_ensure), new ConfirmDeleteListener(this, position));
        builder.setPositiveButton(this.fragment.getString(R.string.tv_button_cancel), new CancelDeleteListener(this));
        this.fragment.dialog = builder.create();
        this.fragment.dialog.setOnDismissListener(new ClickStateResetListener());
        this.fragment.dialog.show();
        Log.e("test", "2222");
        return true;
    }
}
