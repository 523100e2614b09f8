package com.garberia.blt.zenbp.user.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garberia.blt.zenbp.R;

/**
 * EditText that shows a clear icon in the right drawable slot while it holds text and has focus.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable drawable1;
    private Paint paint;

    public ClearEditText(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet paramAttributeSet, int paramInt) {
        super(context, paramAttributeSet, paramInt);
        // Uses the right compound drawable from the layout as the icon, falling back to
        // switch_off.
        this.drawable1 = getCompoundDrawables()[2];
        if (drawable1 == null) {
            drawable1 = getResources().getDrawable(R.drawable.switch_off);
        }
        float f = 0.0f;
        int i = 0;
        // Bounds are needed because setCompoundDrawables draws nothing for a drawable without
        // bounds.
        drawable1.setBounds(i, (int) f, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void setClearIconVisible(boolean paramBoolean) {
        Drawable localDrawable = paramBoolean ? this.drawable1 : null;
        // Keeps the left, top and bottom drawables; only the right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], localDrawable, getCompoundDrawables()[3]);
    }

    public void afterTextChanged(Editable paramEditable) {
    }

    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    protected void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        this.paint = new Paint();
        this.paint.setColor(-16776961);
    }

    public void onFocusChange(View paramView, boolean paramBoolean) {
        if (paramBoolean) {
            setClearIconVisible(getText().length() > 0);
            return;
        }
        setClearIconVisible(false);
    }

    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        // This also shows the icon for non-empty text when the field has no focus.
        setClearIconVisible(paramCharSequence.length() > 0);
    }

    /**
     * Action 1 is ACTION_UP; the hit zone is the icon's width just inside the right padding. The
     * event is still passed to EditText.
     */
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        // A tap released on the clear icon empties the field
        if (getCompoundDrawables()[2] != null && paramMotionEvent.getAction() == 1
                && paramMotionEvent.getX() > getWidth() - getPaddingRight() - this.drawable1.getIntrinsicWidth()
                && paramMotionEvent.getX() < getWidth() - getPaddingRight()) {
            // Clearing fires onTextChanged, which hides the icon.
            setText("");
        }
        return super.onTouchEvent(paramMotionEvent);
    }
}
