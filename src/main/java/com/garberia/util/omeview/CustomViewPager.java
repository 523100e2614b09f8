package com.garberia.util.omeview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * pagingEnabled is false and this class never changes it, so swipes are neither intercepted nor
 * handled and pages change only from code.
 */
public class CustomViewPager extends ViewPager {
	// 自定义ViewPager，是否支持滑动
	private boolean pagingEnabled = false;

	/**
	 * 构造方法
	 *
	 * @param context 上下文
	 * @param attrs   属性集
	 */
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 拦截事件TouchEvent进行的处理
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (this.pagingEnabled) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}

	/**
	 * 触摸事件
	 *
	 * @param ev 触摸事件
	 * @return true-表示触摸事件消耗掉 false 表示将触摸事件传递给了上级View
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (this.pagingEnabled) {
			return super.onTouchEvent(ev);
		}
		return false;
	}
}
