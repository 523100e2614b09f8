/*
 * Converts a fixed 300 dp to pixels using the screen density, truncated to an int. Example:
 * density 2.0 gives 600.
 */
package com.garberia.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils {
    private static DisplayMetrics displayMetrics = new DisplayMetrics();

    public static int get300Dp(Context context) {
        return (int) (context.getResources().getDisplayMetrics().density * 300.0F);
    }
}
