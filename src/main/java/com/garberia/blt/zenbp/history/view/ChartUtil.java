package com.garberia.blt.zenbp.history.view;

import com.garberia.util.AppGlobals;

/**
 * Axis labels and date formatting of the history chart. Label i sits i grid steps above the
 * axis: 40 to 200 mmHg in steps of 20, then the unit caption.
 */
final class ChartUtil {
    static String[] mmHgLabels = new String[10];
    static String[] kPaLabels = new String[10];

    static void initScaleLabels() {
        for (int i = 0; i < 9; i++) {
            int value = 40 + 20 * i;
            mmHgLabels[i] = String.valueOf(value);
            kPaLabels[i] = String.valueOf(AppGlobals.convertUnit(value));
        }
        mmHgLabels[9] = "mmHg";
        kPaLabels[9] = "kPa";
    }

    /** Two digits, zero-padded: 3 gives "03". */
    static String format(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
