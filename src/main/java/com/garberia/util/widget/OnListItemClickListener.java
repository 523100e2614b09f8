package com.garberia.util.widget;

/**
 * Tap on a row of {@link CustomListView}; position is the adapter (data) position.
 */
public interface OnListItemClickListener {
    void onItemClick(int position);
}
