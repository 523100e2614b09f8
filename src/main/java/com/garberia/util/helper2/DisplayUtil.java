/*
 * Reads screen size in pixels from an Activity's default display, and converts dp and sp values to
 * pixels using the Context's display density.
 */
package com.garberia.util.helper2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayUtil {
    /**
     * Shared buffer that both screen-size methods refill on each call before reading their field.
     */
    private static DisplayMetrics displayMetrics = new DisplayMetrics();

    public static int getScreenWidth(Activity activity) {
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static float getScreenHeight(Activity activity) {
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int dipToPx(Context context, float dipValue) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        return (int) (dipValue * metrics.density);
    }

    public static int spToPx(Context context, float spValue) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // Unlike dipToPx, this adds 0.5 to round: at scale 1.5, 11sp gives 16.5 + 0.5 = 17, where
        // dipToPx would truncate 11dp to 16.
        return (int) (spValue * metrics.scaledDensity + 0.5f);
    }
}
