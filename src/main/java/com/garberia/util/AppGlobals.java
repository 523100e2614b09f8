/*
 * Holds app-wide mutable state as public static fields that other classes read and write directly,
 * with no accessors. The fields persist for the life of the process, starting from the initial
 * values shown. The class also has a few stateless helpers: a one-decimal scaled conversion, a
 * banded level lookup from two ints, a date formatter for the CN locale, a reset for six of the
 * int fields, and a character check for names.
 */
package com.garberia.util;

import android.content.Context;

import com.garberia.blt.zenbp.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 全局静态变量
 */
public final class AppGlobals {

    public static List itemList = new ArrayList();

    public static int maxValue;
    public static int minValue;
    public static int midValue;
    public static boolean hasLoaded;

    public static int counterD = 0;
    public static int counterE = 0;
    public static boolean flagF = false;
    public static int userModeSelect = 0;
    public static int counterH = 0;
    public static int counterI = 0;
    public static int counterJ = 0;
    public static boolean flagK = true;

    public static boolean flagL = false;
    public static String textP = "";
    public static boolean flagQ = false;
    public static boolean flagS = false;
    public static int valueT = 0;
    public static int valueU = 0;
    public static int valueV = 0;
    public static int valueW = 0;
    public static int valueX = 0;
    public static int valueY = 0;
    public static boolean flagZ = false;

    public static String textA = "";
    public static boolean flagB = false;
    public static String defaultText = "0";
    public static boolean enabledD = true;
    public static boolean enabledE = true;
    public static boolean flagF2 = false;
    public static String lastText = "";
    public static String currentDate;
    public static boolean flagG = false;
    public static boolean devicePopupClosed = false;
    public static List recordDates = new ArrayList();

    // Measuring page and monitor state (BPMeasurementFragment, MeasurementHandler, BluetoothLeService).
    public static boolean isGuestMode = false;
    public static boolean isTest = false;
    public static boolean isSyncFinish = false;
    public static boolean testFinished = false;
    public static int changeFamilyState = 0;
    public static int measureMode = 0;
    public static int deviceStatus = 0;
    public static int batteryLevel = 3;
    public static boolean skipSync = false;
    public static String testTime = "";
    public static boolean bleReady = false;

    // History and family screens.
    public static int recordCount = 0;
    public static String dynamicTitle = "";
    public static boolean isRefreshed = false;

    public static float convertUnit(int value) {
        // Multiplies in float, then rounds half-up to one decimal. Example: 120 gives 15.99869,
        // which becomes 16.0.
        BigDecimal mDiff = new BigDecimal((float) 0.1333224 * value).setScale(1, BigDecimal.ROUND_HALF_UP);
        return mDiff.floatValue();
    }


    /**
     * Height alone picks the band, except in 121–130, where weight decides. From 180 up the result
     * is 6; 161–179 gives 5; 141–160 gives 4; 131–140 gives 3; 91–120 gives 1; 90 or less gives 0.
     */
    public static int getLevel(int height, int weight) {
        if (height < 180) {
            if (height <= 160) {
                if (height <= 140) {
                    if (height <= 130) {
                        if (height > 120) {
                            // Example: height 125 with weight 95 returns 4. A weight of 50 or less
                            // matches no branch and reaches the final return 0.
                            if (weight >= 110)
                                return 6;
                            else if (weight > 100)
                                return 5;
                            else if (weight > 90)
                                return 4;
                            else if (weight > 85)
                                return 3;
                            else if (weight > 80)
                                return 2;
                            else if (weight > 50)
                                return 1;
                        }
                        else {
                            if (height <= 90)
                                return 0;
                            else
                                return 1;
                        }
                    }
                    else
                        return 3;
                }
                else
                    return 4;
            }
            else
                return 5;
        }
        else
            return 6;
        return 0;
    }

    public static String formatLocalizedDate(Context context, String dateStr) {
        try {
            if (context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                // Assumes a "yyyy-MM-dd HH:mm:ss" layout. For a 19-character string, the time
                // keeps characters 11–15 (HH:mm), dropping the seconds.
                return dateStr.substring(0, 4) + context.getString(R.string.history_calendar_year)
                        + dateStr.substring(5, 7) + context.getString(R.string.history_calendar_month)
                        + dateStr.substring(8, 10) + context.getString(R.string.history_calendar_day)
                        + " " + dateStr.substring(11, dateStr.length() - 3);
            }
            return dateStr;
        } catch (Exception e) {
            e.printStackTrace();
            // A string too short for these substrings throws, so the caller gets null rather than
            // the input.
            return null;
        }
    }

    /**
     * Clears only the six value fields; the counters and flags keep their values.
     */
    public static void resetCounters() {
        valueT = 0;
        valueW = 0;
        valueV = 0;
        valueU = 0;
        valueX = 0;
        valueY = 0;
    }

    public static boolean isValidName(String msg) {
        // Allows only ASCII letters, digits, underscore and CJK characters U+4E00–U+9FA5. Because
        // of *, an empty string returns true, while a null argument makes matcher throw.
        return Pattern.compile("[a-zA-Z_0-9\u4E00-\u9FA5]*").matcher(msg).matches();
    }

}
