package com.garberia.util.widget;

import android.content.Context;

/**
 * Style of the rows of {@link CustomListView}: the colour drawn behind them.
 */
public final class ListItemStyle {
    int backgroundColor;

    public ListItemStyle(Context context) {
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }
}
