/*
 * Appends the next page of records to the fragment's list and reports the outcome through the
 * fragment's handler. It sends message 666666 when rows were added and 666667 when the page came
 * back empty.
 */
package com.garberia.blt.zenbp.history;

import com.garberia.util.dao.BpRecordStore;

import java.util.List;

final class LoadRecordsTask implements Runnable {
    final HistoricalRecordsFragment fragment;

    LoadRecordsTask(HistoricalRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The offset grows by one before the query, so the first run after the fragment sets it
        // asks for the page after that value.
        this.fragment.queryOffset = this.fragment.queryOffset + 1;
        List page = BpRecordStore.queryRecordsPage(HistoricalRecordsFragment.context, this.fragment.queryLimit, this.fragment.queryOffset);
        for (int i = 0; i < page.size(); i++) {
            this.fragment.records.add(page.get(i));
        }
        if (page.size() > 0) {
            this.fragment.handler.sendEmptyMessage(666666);
        } else {
            this.fragment.handler.sendEmptyMessage(666667);
        }
    }
}
