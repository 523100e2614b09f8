/*
 * Draws a TextView turned a quarter turn. onMeasure reports swapped sizes to the parent, setFrame
 * swaps them back so the text lays out at its natural size, and draw rotates the canvas to fit.
 * Bottom vertical gravity becomes top and turns the text counter-clockwise; any other gravity
 * turns it clockwise.
 */
package com.garberia.util.omeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 用于生产纵向的TextView
 */
public class VerticalTextView extends TextView {	
	final boolean rotated;	

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		int index = getGravity();
        if (Gravity.isVertical(index) && (index & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            setGravity((index & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            rotated = false;
        } else {
            rotated = true;
        }
	}

	@Override
	public void draw(Canvas canvas) {
		if (rotated) {
            canvas.translate(getHeight(), 0);
            canvas.rotate(90);
        } else {
            canvas.translate(0, getWidth());
            canvas.rotate(-90);
        }
        // REPLACE sets the clip to the text's own rectangle in rotated coordinates and ignores any
        // earlier clip.
        canvas.clipRect(0, 0, getWidth(), getHeight(), Region.Op.REPLACE);
		super.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 把参数widthMeasureSpec和heightMeasureSpec反过来，以实现把宽和高的值置换
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // 将TextView的长和宽调过来，即长的更长，
        // 宽的更小，从而实现文本的纵向显示
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	/**
	 * Example: a 40 × 200 frame at (0, 0) becomes 200 × 40, so getWidth and getHeight in draw give
	 * the unrotated text size.
	 */
	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// 宽高互换后再设置边框
        return super.setFrame(l, t, b - t + l, r - l + t);
	}
}
