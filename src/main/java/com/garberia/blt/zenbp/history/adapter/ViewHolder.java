/*
 * Holds one list row's four text views, so a recycled row needs no new lookups.
 */
package com.garberia.blt.zenbp.history.adapter;

import android.widget.TextView;

final class ViewHolder {
    TextView timeView;
    TextView sbpView;
    TextView fbpView;
    TextView hpView;

    ViewHolder() {
    }
}
