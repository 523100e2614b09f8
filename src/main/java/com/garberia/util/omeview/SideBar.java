/*
 * Vertical index strip of A–Z and '#', spaced evenly down the view. Touch events map the finger's
 * y to a letter. While touching, the strip shows a background, highlights the letter and reports
 * each newly entered letter to the listener and the hint view; releasing clears all of this.
 */
package com.garberia.util.omeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;

/**
 * 自己模拟右侧列表中有A-Z--26页，选中某字母显示打粗效果，放手恢复原样
 */
public class SideBar extends View {
	// 触摸事件
	private OnLetterChangedListener listener;
	// 26个字母及 #
	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "#"};
	/**
	 * One Paint serves every letter; onDraw resets it after each letter so the highlight settings
	 * don't carry over.
	 */
	private Paint paint = new Paint();

	private TextView hintView;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public final void setHintView(TextView hintView) {
		this.hintView = hintView;
	}

	public final void setListener(OnLetterChangedListener onLetterChangedListener) {
		this.listener = onLetterChangedListener;
	}

	// 选中的字母下标
	private int selectedIndex = -1;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int lastSelectedIndex = this.selectedIndex;
		final OnLetterChangedListener listener = this.listener;
		// The fraction of the height times 27; e.g. height 540 and y 100 give 100/540*27 = 5.0,
		// which is 'F'. The cast truncates toward zero, so a point slightly above the top still
		// gives 0, while y at or past the bottom gives 27 and is ignored below.
		final int currentIndex = (int) (event.getY() / (float) SideBar.this
				.getHeight() * (float) letters.length);
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			SideBar.this.setBackgroundDrawable(new ColorDrawable(0x00000000));
			this.selectedIndex = -1;
			SideBar.this.invalidate();
			if (this.hintView != null) {
				this.hintView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			SideBar.this
					.setBackgroundResource(R.drawable.user_regisiter_myview_sildebar_bg);
			// Fires only when the letter changes, so dragging within one letter's band reports it
			// once.
			if (lastSelectedIndex != currentIndex) {
				if (currentIndex >= 0 && currentIndex < letters.length) {
					if (listener != null)
						listener.onLetterChanged(letters[currentIndex]);
					if (this.hintView != null) {
						this.hintView.setText(letters[currentIndex]);
						this.hintView.setVisibility(View.VISIBLE);
					}

					this.selectedIndex = currentIndex;
					SideBar.this.invalidate();
				}
			}
			break;
		}
		// Every event is consumed, so nothing else in the view tree sees this strip's touches.
		return true;
	}
	/**
	 * 绘制字母
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		// Integer division: with height 540 each letter gets 20 px, and leftover pixels stay empty
		// at the bottom.
		int singleHeight = height / letters.length;// 获取每一个字母的高度

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.rgb(65, 65, 108));// 设置画笔颜色
			paint.setTypeface(Typeface.DEFAULT_BOLD);// 设置画笔为粗体
			paint.setAntiAlias(true);// 设置抗锯齿
			paint.setTextSize(20); // 设置画笔大小

			if (i == selectedIndex) {
				// 如果选中
				paint.setColor(Color.parseColor("#59b9c6")); // 设置画笔填充颜色
				paint.setFakeBoldText(true);
			}
			// xPos 控制文字放置的位置
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the bottom of slot i.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			paint.reset();// 重置画笔
		}
	}
}
