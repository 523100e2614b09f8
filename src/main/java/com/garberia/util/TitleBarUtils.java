/*
 * Sets up a shared title bar in an activity. Each method finds one view by a fixed id
 * (title_ib_left, title_tv or title_btn_right), makes it visible, sets its image or text, and
 * returns it for further setup. The activity's content view must already contain these ids;
 * otherwise findViewById returns null and the call throws.
 */
package com.garberia.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;

/**
 * 标题栏
 */
public final class TitleBarUtils {

    public static ImageButton initBackButton(Activity activity) {
        ImageButton goBack = (ImageButton) activity.findViewById(R.id.title_ib_left);
        goBack.setVisibility(View.VISIBLE);
        // Forces the back image, whatever the layout set for this button.
        goBack.setImageResource(R.drawable.image_button_back);
        return goBack;
    }

    public static TextView setTitleText(Activity activity, int resId) {
        TextView title = (TextView) activity.findViewById(R.id.title_tv);
        title.setText(resId);
        title.setVisibility(View.VISIBLE);
        return title;
    }

    public static TextView setTitleText(Activity activity, String text) {
        TextView title = (TextView) activity.findViewById(R.id.title_tv);
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return title;
    }

    public static Button initRightButton(Activity activity, int resId) {
        Button right = (Button) activity.findViewById(R.id.title_btn_right);
        right.setText(resId);
        right.setVisibility(View.VISIBLE);
        return right;
    }
}
