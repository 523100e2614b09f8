/*
 * Shows a wheel of the given items in a popup at the bottom of the host window as soon as it is
 * built, starting at startIndex. The picker listens to its own wheel, so every scroll that ends
 * writes the chosen item into target; the unit label, if passed, is made visible but never hidden
 * again. An outside touch or dismiss closes the popup.
 */
package com.garberia.blt.zenbp.bloodpressure.family.wheel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Wheel popup at the bottom of the form: shown on construction at startIndex, it writes the item
 * the wheel stops on into target (and shows the unit label beside it).
 */
public final class WheelPicker implements OnWheelChangedListener {
    private final TextView target;
    private final List<String> items;
    private final TextView unitLabel;
    private final PopupWindow popup;

    public WheelPicker(Activity host, TextView target, List<String> items, int startIndex) {
        this(host, target, items, startIndex, null);
    }

    public WheelPicker(Activity host, TextView target, List<String> items, int startIndex,
            TextView unitLabel) {
        this.target = target;
        this.items = items;
        this.unitLabel = unitLabel;
        WheelView wheel = new WheelView(host);
        wheel.setBackgroundColor(Color.WHITE);
        wheel.setAdapter(new ListWheelAdapter(items));
        wheel.setCurrentItem(startIndex);
        wheel.addChangingListener(this);
        // Full width, as tall as the wheel needs.
        popup = new PopupWindow(wheel, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        View root = host.getWindow().getDecorView();
        popup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        // Run once by hand so target already shows the start item, and the unit label appears,
        // before the user scrolls.
        onChanged(wheel);
    }

    @Override
    public void onChanged(WheelView wheel) {
        target.setText(items.get(wheel.getCurrentItem()));
        if (unitLabel != null) {
            unitLabel.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        popup.dismiss();
    }
}
