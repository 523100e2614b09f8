package com.garberia.util.widget;

/**
 * Called by {@link CustomListView} when the user asks for more rows (load-more footer or pull).
 */
public interface OnRefreshListener {
    void onRefresh();
}
