/*
 * Holds two shared path strings and reads the saved picture-size setting.
 */
package com.garberia.util.helper2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存放文件路径
 */
public final class AppPaths {
    public static String userPath = "garberia/temperature/user/";
    public static String databasePath = "/garberia/temperature/databases/";

    public static int getPicSaveSize(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "temperature", Context.MODE_PRIVATE);
        // Read from the private temperature preferences; returns 3 when picSaveSize was never
        // stored.
        return sharedPreferences.getInt("picSaveSize", 3);
    }
}
