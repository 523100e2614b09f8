/*
 * A TextView that, when built from XML attributes, loads a bundled asset font and applies it.
 */
package com.garberia.util.omeview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自己修改内部TextView的字体样式
 */
public class MyTextView extends TextView{
    public MyTextView(Context context, AttributeSet set){
        super(context, set);
        // 加载自定义字体
        if (set != null) {
            Typeface face = Typeface.createFromAsset(context.getAssets(),"fonts/Erasitc.ttf");
            super.setTypeface(face);
        }
    }
}
