/*
 * EditText that shows a clear icon in its right compound-drawable slot while it has text and
 * focus; releasing a tap on that icon empties the field. The icon is the right drawable given in
 * the layout, or switch_off if there is none. The view registers itself as its own focus listener
 * and text watcher, and both callbacks move the icon in or out of the right slot.
 */
package com.garberia.blt.zenbp.user.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garberia.blt.zenbp.R;

public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * Kept even while hidden so the same drawable can be put back into the right slot.
     */
    private Drawable clearIcon;
    private Paint paint;

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 is the right-hand drawable, in left, top, right, bottom order.
        this.clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.switch_off);
        }
        // setCompoundDrawables draws nothing without bounds, so the bounds are set from the icon's
        // own size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Starts hidden; focus and text changes bring it back.
        setClearIconVisible(false);
        // A later setOnFocusChangeListener call from outside replaces this one, and the icon would
        // then stay visible after focus is lost.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable rightDrawable = visible ? this.clearIcon : null;
        // The other three slots are read again each time so that only the right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint = new Paint();
        this.paint.setColor(Color.BLUE);
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
            return;
        }
        setClearIconVisible(false);
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This also runs for setText calls made in code, so here the icon follows the text
        // whatever the focus.
        setClearIconVisible(s.length() > 0);
    }

    /**
     * Acts on ACTION_UP; the hit zone is the icon's width just inside the right padding. The
     * event is still passed to EditText.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // A tap released on the clear icon empties the field
        if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - this.clearIcon.getIntrinsicWidth()
                && event.getX() < getWidth() - getPaddingRight()) {
            // Example: width 300, right padding 10 and icon width 40 px mean a release with 250 <
            // x < 290 clears the text, which in turn hides the icon.
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
