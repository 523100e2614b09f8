/*
 * Handles the confirming button of the delete dialog. It reads the record id of the row that was
 * long-pressed, marks that record deleted in the store, reloads the whole record list into the
 * fragment and its adapter, starts a sync through the fragment's helper and closes the dialog.
 */
package com.garberia.blt.zenbp.history;

import android.content.DialogInterface;

import com.garberia.util.dao.BpRecordStore;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteConfirmHandler owner;
    final int position;

    ConfirmDeleteListener(DeleteConfirmHandler owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        HistoricalRecordsFragment.clickState = 0;
        // Each row item is a String array whose slot 4 holds the record id as text; a non-numeric
        // value there throws NumberFormatException before anything is deleted.
        int recordId = Integer.parseInt(((String[]) this.owner.fragment.recordListView.getItemAt(this.position))[4]);
        new BpRecordStore(this.owner.fragment.activity);
        BpRecordStore.markDeleted(recordId);
        this.owner.fragment.records = BpRecordStore.queryRecords(HistoricalRecordsFragment.context);
        this.owner.fragment.recordAdapter.replaceRecords(this.owner.fragment.records);
        this.owner.fragment.helper.sync(this.owner.fragment.activity, this.owner.fragment.handler, this.owner.fragment.config, 1);
        this.owner.fragment.dialog.dismiss();
    }
}
