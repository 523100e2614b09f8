/*
 * A HorizontalScrollView that leaves all scrolling to its superclass and only adds logging.
 * arrowScroll logs whether it moved. onTouchEvent records the pointer position on down and move
 * events and logs the latest per-move deltas. The touch state lives in four int fields that
 * persist between events.
 */
package com.garberia.blt.zenbp.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ScrollListenerHorizontalScrollView extends HorizontalScrollView {
	/**
	 * The pointer position of the latest down or move event, truncated to whole pixels.
	 */
	private int lastX = 0;
	private int lastY = 0;
	/**
	 * Only move events update these values, so they keep their last value through up and cancel
	 * events.
	 */
	private int deltaX;//为在X轴方向滑动的距离
	private int deltaY;		//在Y轴方向滑动的距离

	public ScrollListenerHorizontalScrollView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollListenerHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean arrowScroll(int direction) {
		boolean scrolled = super.arrowScroll(direction);
		Log.e("boolean", scrolled+"");
		return scrolled;
	}
	 public boolean onTouchEvent(MotionEvent event) {
		       // super runs first, so the view has already scrolled before the position is
		       // recorded.
		       boolean handled = super.onTouchEvent(event);
		       Log.d("touchevent", "touchevent"+handled);
		       if (event.getAction() == MotionEvent.ACTION_DOWN) {
		           // A down resets the reference point, so the first move is measured from where
		           // the finger landed.
		           lastX = (int) event.getX();
		           lastY = (int) event.getY();
		           Log.d("touchevent", "down");
		       }
		       if (MotionEvent.ACTION_MOVE == event.getAction()) {
		        	   // Each move stores the change since the previous event. For example, x
		        	   // going from 100 to 112 gives deltaX 12. The current point then becomes the
		        	   // new reference.
		        	   deltaX = ((int) event.getX() - lastX);
		           deltaY  = ((int) event.getY() - lastY);
		           lastX = (int) event.getX();
		           lastY = (int) event.getY();
		           Log.d("touchevent", "move");
		       }
		       //移动
		       if((deltaX-lastX)>0&&(Math.abs(deltaY-lastY)<10)){
		    	   Log.e("", "\u951f\u65a4\u62f7\u951f\u63ed\u7684\u5e2e\u62f7\u951f\u65a4\u62f7\u4f4d\u951f\u65a4\u62f7"+lastX+"\u951f\u72e1\u8bb9\u62f7\u4f4d\u951f\u65a4\u62f7"+deltaX);
		       }else if((deltaX-lastX)<0&&(Math.abs(deltaY-lastY)<10)){
		    	   Log.e("", "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u964c\u951f\u65a4\u62f7\u951f\u8f7f\u4f19\u62f7\u951f\ufffd"+lastX+"\u951f\u72e1\u8bb9\u62f7\u4f4d\u951f\u65a4\u62f7"+deltaX);
		       }else if((deltaY-lastY)>0&&(Math.abs(deltaX-lastX)<10)){
		    	   Log.e("", "\u951f\u65a4\u62f7\u951f\u94f0\u7684\u5e2e\u62f7\u951f\u65a4\u62f7\u4f4d\u951f\u65a4\u62f7"+lastX+"\u951f\u72e1\u8bb9\u62f7\u4f4d\u951f\u65a4\u62f7"+deltaX);
		       }else if((deltaY-lastY)<0&&(Math.abs(deltaX-lastX)<10)){
		    	   Log.e("", "\u951f\u65a4\u62f7\u951f\u8f83\u7684\u5e2e\u62f7\u951f\u65a4\u62f7\u4f4d\u951f\u65a4\u62f7"+lastX+"\u951f\u72e1\u8bb9\u62f7\u4f4d\u951f\u65a4\u62f7"+deltaX);
		       }
		       // Scrolling itself is left to HorizontalScrollView; this method returns whatever
		       // super returned.
		       return handled;
		   }

}
