/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent: there is no analytics server here, so each page
 * start and stop it would report is written to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onResume(Context context) {
        Log.d("MobclickAgent", "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "pause " + context.getClass().getName());
    }
}
