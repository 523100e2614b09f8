/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent: there is no update server here, so every check
 * finds no newer version, and (as the SDK does then) nothing is shown.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    private static boolean updateCheck = true;
    private static boolean onlyWifi = true;

    public static void update(Context context) {
        Log.d("UmengUpdateAgent", "update check (check config " + updateCheck + ", Wi-Fi only " + onlyWifi + "): no update");
    }

    public static void setUpdateCheckConfig(boolean check) {
        updateCheck = check;
    }

    public static void setUpdateOnlyWifi(boolean wifiOnly) {
        onlyWifi = wifiOnly;
    }
}
