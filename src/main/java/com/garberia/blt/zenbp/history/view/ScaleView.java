/*
 * Draws the fixed value axis for the history chart: the x and y axes, two shaded bands, a solid
 * line at each whole step and a dashed one at each half step, and a label per step in mmHg or kPa,
 * chosen by AppSettings.getBpUnit. setSize computes the origin, the axis lengths and the step
 * sizes that onDraw reads, so it must run before the first draw. init calls setSize with the
 * screen width and registers a pre-draw listener that is given this view.
 */
package com.garberia.blt.zenbp.history.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.garberia.blt.zenbp.R;
import com.garberia.util.helper.AppSettings;

public class ScaleView extends View{
	/**
	 * Ten rows, set in setSize; onDraw draws twice as many half-step lines and one label per
	 * entry.
	 */
	private int[] scaleValues;

	private float originX = 0.0f;
	
	private float originY = 0.0f;
	
	private Context context;
	
	/**
	 * Horizontal and vertical grid steps in pixels, set by computeOffset in setSize.
	 */
	private float step = 5;
	
	private float stepY = 5;
	
	private float scaleWidth = 240;
	
	private float scaleHeight = 320;
	
	float screen_Width = 0.0f;
	
	float screen_Height = 0.0f;
	
	int initSign = 0;
	public ScaleView(Context context) {
		super(context);
		this.context = context;
	}

	public ScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ScaleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		this.context = context;
	}
	/**
	 * 
	 * @param aCount  次数
	 * @param aSize   长度
	 * @return 每格的长度
	 */
	private static float computeOffset(int aCount, float aSize) {
		if (aCount <= 0 || aSize <= 0)
			return 0;
		float size = aSize - 10;
		size -= size % aCount;
		return size /= aCount;
	}
	/**
	 * 初始化
	 */
	public final void init() {
		// On a new view screen_Height is 0, which gives scaleHeight 0 and stepY 0 until setSize
		// runs with a real height.
		screen_Width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		getViewTreeObserver().addOnPreDrawListener(new ScaleLayoutListener(
				ScaleView.this));
		setSize(screen_Width, screen_Height);
		invalidate();
	}
	/*
	 * 设置大小
	 */
	public final void setSize(float width, float height) {
				String valueLabel[] = {
						"01",
						"03",
						"05",
						"07",
						"09",
						"11", "13" };
				// The origin sits 10% in from the left and 6% up from the bottom, and the y axis
				// spans 96% of the space above it. E.g. height 600 gives originY 564, scaleHeight
				// 541 and stepY 531 / 9 = 59.
				originX = (int) (0.1f * width);
				originY = height - (int) (0.06f * height);
				scaleWidth = width;
				scaleHeight = (int) (originY - 0.04f * originY);
				step = computeOffset(6, scaleWidth);
				stepY = computeOffset(9, scaleHeight);
				scaleValues = new int[] { 0 ,10 ,20 ,30 ,40 ,50 ,60 ,70 ,80 ,90};
				 ChartUtil.initScaleLabels();
	}
	@SuppressLint("DrawAllocation")
	/**
	 * 绘制标尺
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint textPaint;// 创建画笔
		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.STROKE);// 绘图样式，对于设置文字和几何图形都有效
		textPaint.setAntiAlias(true);// 设置抗锯齿
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(12f);// 设置字体大小

		// 创建画笔
		Paint axisPaint;
		axisPaint = new Paint();
		axisPaint.setStyle(Paint.Style.STROKE);// 绘图样式，对于设置文字和几何图形都有效
		axisPaint.setAntiAlias(true);// 设置抗锯齿
		axisPaint.setColor(Color.parseColor("#666666"));

		// 创建画笔
		Paint gridPaint;
		gridPaint = new Paint();
		gridPaint.setStyle(Paint.Style.STROKE);// 绘图样式，对于设置文字和几何图形都有效
		gridPaint.setAntiAlias(true);// 设置抗锯齿
		gridPaint.setColor(context.getResources().getColor(
						R.color.canvas_color_gray2));
		
		// 画坐标轴
		canvas.drawLine(originX, originY, originX + scaleWidth, originY, axisPaint);
		canvas.drawLine(originX, originY, originX, originY - scaleHeight, axisPaint);
		
		
		// 画y坐标上的标刻度
		int i = 0;
		// 按屏幕密度调整字体
		float density = context.getResources().getDisplayMetrics().density;// 屏幕密度
		// 10 dp in pixels, rounded, e.g. density 3 gives 30.
		int size = (int) (10 * density + 0.5f);// 乘以密度校正字体像素
		textPaint.setTextSize(size);// 设置字体大小
		
		float f5 = 0.0f;
		float f6 = 0.0f;
		float left = originX;
		float right = originX + scaleWidth;
		// Twenty half-step rows for ten scale values.
		float halfRows = scaleValues.length * 2;

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);// 绘图样式，对于设置文字和几何图形都有效
		paint.setAntiAlias(true);// 设置抗锯齿
		paint.setColor(context.getResources().getColor(R.color.history_background_yellow));
		// Fills two bands, from 0.5 to 2.5 steps and from 3 to 5 steps above the origin. f5 and f6
		// are shared, so each band's first edge has to be set earlier in the loop than its second.
		while (scaleValues != null && i < halfRows) {
			if (i % 2 == 0) {
				if (i == 6) {
					f5 = originY - (stepY * i) / 2;
				} else if (i == 10) {
					f6 = originY - (stepY * i) / 2;
					canvas.drawRect(left,  f6, right, f5, paint);
				}
			} else if (i < halfRows - 2) {
				if (i == 1) {
					f6 = originY - (stepY * i) / 2;
				} else if (i == 5) {
					f5 = originY - (stepY * i) / 2;
					canvas.drawRect(left, f5, right, f6, paint);
				}
			}
			i++;
		}
		
				i = 0;
		while (scaleValues != null && i < halfRows ) {
			// Whole steps are drawn solid with gridPaint, half steps dashed.
			if(i % 2 == 0){
				// The dash effect set for half steps stays on the shared paint, so solid lines
				// clear it first.
				gridPaint.setPathEffect(null);
				canvas.drawLine( originX, originY - (stepY * i) / 2 , originX + scaleWidth, originY - (stepY * i) / 2 , gridPaint);
			}else{
				// Odd rows stop before the last two, which leaves dashed lines from 0.5 to 8.5
				// steps.
				if (i < halfRows - 2) {
					gridPaint.setPathEffect(new DashPathEffect(new float[]{5,5,5,5},1));
					Path path=new Path();
					path.moveTo(originX,originY - (stepY * i) / 2);
					path.lineTo(originX + scaleWidth,originY - (stepY * i) / 2);
					canvas.drawPath(path, gridPaint);
				}
			}
			i+=1;
		}
			
		// 画对y轴上标尺
		for (i = 0; scaleValues != null && i <= scaleValues.length - 1; i++) {
			// A row whose label is the mmHg unit prints the unit caption instead of a number,
			// further to the left.
			if (String.valueOf(ChartUtil.mmHgLabels[i]).equals("mmHg")) {
				if (AppSettings.getBpUnit(context).equals("kPa")) {
					canvas.drawText(String.valueOf(ChartUtil.kPaLabels[i]), originX
							- originX * 0.7F, originY - stepY * i + 4.0f,
							textPaint);
					continue;
				} else {
					canvas.drawText(String.valueOf(ChartUtil.mmHgLabels[i]), originX
							- originX * 0.9F, originY - stepY * i + 4.0f, textPaint);
					continue;
				}
			}

			// Shorter numbers start further right: the offset is 0.5 × originX for values under 10
			// kPa or under 100 mmHg, and 0.7 × originX otherwise.
			if (AppSettings.getBpUnit(context).equals("kPa")) {
				String stepKpa = String.valueOf(ChartUtil.kPaLabels[i]);
				if (Float.parseFloat(stepKpa) < 10) {
					stepKpa = String.valueOf(ChartUtil.kPaLabels[i]);
					canvas.drawText(stepKpa, originX
							- originX * 0.5F, originY - stepY * i + 4.0f,
							textPaint);
					continue;
				}
				canvas.drawText(stepKpa, originX
						- originX * 0.7F, originY - stepY * i + 4.0f,
						textPaint);
				continue;
			}
			String label = String.valueOf(ChartUtil.mmHgLabels[i]);
			if (Integer.parseInt(label) < 100) {
				canvas.drawText(label, originX - originX
						* 0.5F, originY - stepY * i + 4.0f, textPaint);
			}else{
				canvas.drawText(label, originX - originX
						* 0.7F, originY - stepY * i + 4.0f, textPaint);
			}
			
		}
	}
	
	
}
