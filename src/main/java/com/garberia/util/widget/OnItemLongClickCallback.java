package com.garberia.util.widget;

/**
 * Long press on a row of {@link CustomListView}; position is the adapter (data) position.
 */
public interface OnItemLongClickCallback {
    boolean onItemLongClick(int position);
}
