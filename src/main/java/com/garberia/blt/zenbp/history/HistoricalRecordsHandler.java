/*
 * Handles messages sent to the history screen's handler, chosen by message code. Codes 10016 and
 * Config.CHANGE_FAMILY rebuild the fragment's data by rerunning its setup methods, and 103 stores
 * the message object as lastText. 666666 and 666667 drive the list's load-more state, and the
 * other listed codes do nothing.
 */
package com.garberia.blt.zenbp.history;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garberia.util.config.Config;

/**
 * {@link Handler} for the messages of {@link HistoricalRecordsFragment}
 */
final class HistoricalRecordsHandler extends Handler {
    final HistoricalRecordsFragment fragment;

    HistoricalRecordsHandler(HistoricalRecordsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        // The base dispatch runs first, so any callback set on the message or any handleMessage
        // work happens before the switch.
        super.dispatchMessage(msg);
        switch (msg.what) {
        case 306:
            return;
        case 103:
            this.fragment.lastText = (String) msg.obj;
            return;
        case 402:
            break;

        case 10016:
            // onRelease reopens the store and recounts records before onInitListener reloads the
            // first page.
            fragment.onRelease();
            fragment.onInitListener();
            if (this.fragment.recordAdapter != null) {
                this.fragment.recordAdapter.notifyDataSetChanged();
            }
            break;

        case 666666:
            // Replaces records with the full set from queryRecords rather than one page and hands
            // it to the adapter; this is skipped while no adapter exists.
            if (this.fragment.recordAdapter != null) {
                Log.e("muk", "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5237\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u6377\u2605\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
                this.fragment.recordListView.hideLoadMore();
                this.fragment.records = this.fragment.recordDb.queryRecords(HistoricalRecordsFragment.context);
                this.fragment.recordAdapter.setRecords(this.fragment.records);
            }
            break;

        case 666667:
            this.fragment.recordListView.showNoMore();
            break;

        case 201:
        case 202:
            break;

        case Config.CHANGE_FAMILY:
            Log.e("muk", "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u53f2\u951f\u65a4\u62f7\u951f\u6377\u2605\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
            // Unlike 10016, this also reruns onInitData, which finds the views and wires the list
            // callbacks again before the reload.
            fragment.onRelease();
            fragment.onInitData();
            fragment.onInitListener();
            if (this.fragment.recordAdapter != null) {
                this.fragment.recordAdapter.notifyDataSetChanged();
            }
            return;

        default:
        }
    }
}
