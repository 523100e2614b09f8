/*
 * Shows one fixed short toast message and tests strings for emptiness.
 */
package com.garberia.util.helper2;

import android.content.Context;
import android.widget.Toast;

import com.garberia.blt.zenbp.R;

public final class ToastUtil extends Toast {
    protected ToastUtil() {
        super(null);
    }

    public static void showMessage(Context context) {
        Toast.makeText(context, R.string.first_family_add_no_show_drawable,
                Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * @param str
     * @return true null、""、"null" 或 "无" false 其他
     */
    public static boolean isEmptyString(String str) {
        // Not trimmed, so a blank string such as a single space counts as non-empty; only exact
        // matches of the four values return true.
        if (null != str && !"".equals(str) && !"null".equals(str)
                && !"\u65e0".equals(str))
            return false;
        return true;
    }

}
