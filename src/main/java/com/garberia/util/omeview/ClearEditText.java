/*
 * Adds a clear icon to an EditText, shown in the right compound-drawable slot only while the field
 * has focus and holds text. A finger lifted over that icon empties the field. The view is its own
 * focus and text listener, so focus changes and edits switch the icon through setClearIconVisible.
 */
package com.garberia.util.omeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garberia.blt.zenbp.R;

/**
 * 自定义带清除按钮的EditText
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
	private Drawable clearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		//获取EditText的DrawableRight,它的index为2(0为左,1为上,3为下)
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			//没有设置右侧图片时使用默认的清除图标
			clearDrawable = this.getResources().getDrawable(R.drawable.user_cet_btn_cancel);
		}
		// setCompoundDrawables draws nothing unless bounds are set, so bounds are fixed here
		// before the icon is first shown.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		//默认设置隐藏图标
		setClearIconVisible(false);
		//设置焦点改变的监听
		setOnFocusChangeListener(this);
		//设置输入框里面内容发生改变的监听
		addTextChangedListener(this);
	}

	/**
	 * 重新设置四周的图片来显示或隐藏右侧的清除图标
	 *
	 * @param visible 是否显示
	 */
	private void setClearIconVisible(boolean visible) {//设置清除按钮
		Drawable right = visible ? clearDrawable : null;
		// The other three drawables are read back and passed through unchanged, so only the right
		// slot switches.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	/**
	 * 当手指抬起的位置在clean的图标的区域
	 * 我们将此视为进行清除操作
	 * getWidth():得到控件的宽度
	 * event.getX():抬起时的坐标(该坐标是相对于控件本身而言的)
	 * getPaddingRight():clean的图标右边缘至控件右边缘的距离
	 * 于是：
	 * getWidth() - getPaddingRight()是clean图标右边缘相对于控件最左边的距离
	 * getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth():就是clean图标左边缘相对于控件最左边的距离
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A null right drawable means the icon is hidden, so taps in that area do not clear the
		// text.
		if (getCompoundDrawables()[2] != null) {
			// Only x is tested, so a lift anywhere in the icon's column counts; e.g. width 300,
			// right padding 10 and icon width 40 give a hit for 250 < x < 290.
			boolean meetRequirements = event.getAction() == MotionEvent.ACTION_UP && (event.getX() > (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth())) && (event.getX() < ((getWidth() - getPaddingRight())));
			if (meetRequirements) {
				//设置的正文为空
				this.setText("");
			}
		}
		return super.onTouchEvent(event);
	}


	/**
	 * 当ClearEditText失去焦点的时候隐藏清除按钮
	 * 当得到焦点的时候,并且内容不为空的时候显示清除按钮
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(this.getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 当输入的文本框里面的内容发生变化的时候,就要根据内容是不是为空来重新设置了按钮是否可见
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit, including setText("") from onTouchEvent, so clearing also hides the
		// icon.
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
