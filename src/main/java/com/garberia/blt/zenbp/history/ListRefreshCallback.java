/*
 * On pull-to-refresh, posts a LoadRecordsTask for the fragment to its handler with a one-second
 * delay, so the handler must already exist.
 */
package com.garberia.blt.zenbp.history;

import com.garberia.util.widget.OnRefreshListener;

final class ListRefreshCallback implements OnRefreshListener {
    final HistoricalRecordsFragment fragment;

    ListRefreshCallback(HistoricalRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.handler.postDelayed(new LoadRecordsTask(fragment), 1000L);
    }
}
