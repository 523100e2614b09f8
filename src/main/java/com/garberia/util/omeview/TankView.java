/*
 * Draws one of eight bitmaps chosen by a scroll position that AnimationTimer sweeps across the
 * screen width, alternating phase 1 (toward 0) and phase 2 (toward screenWidth). The rate
 * currentValue starts at the AppSettings start rate. After each phase change, updateRate steps it
 * toward the target and splits 60/rate seconds into the two phase periods. New values go to the
 * home fragment handler as message 3.
 */
package com.garberia.util.omeview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garberia.blt.zenbp.R;
import com.garberia.util.config.Config;
import com.garberia.util.helper.AppSettings;
import com.garberia.util.helper2.DisplayUtil;
import com.garberia.util.dialog.MessageSender;

import java.util.ArrayList;
import java.util.List;

/**
 * Tank view implementation.
 */
public class TankView extends View {
	private final int frameDelay = 50; // 每帧大概需要的时间（毫秒）

	private float initialValue;
	/**
	 * Set in init to 0.5 × AppSettings.getBreatheRatio + 1; the second period is this many times
	 * the first.
	 */
	private float speedFactor;

	/**
	 * Floor for currentValue while it steps down, and the start point of the timed ramp toward a
	 * lower target.
	 */
	private final float baseValue = 10;
	float currentValue = 0;
	float targetValue;

	/**
	 * Set once, the first time phase 1 begins with currentValue at baseValue; startTime then marks
	 * the start of the 300000 ms ramp.
	 */
	boolean reachedMax = false;
	long startTime;
	long currentTime;

	int scrollPosition = 0; // 初始位置在起点
	int frameStep = 10; // 每帧滚动的个数

	/**
	 * Phase lengths in ms: phase 1 countdowns use periodOne and phase 2 countdowns use periodTwo,
	 * each plus extraSteps × 50 ms.
	 */
	float periodOne = 0;
	float periodTwo = 0;

	public volatile int phase = 1;

	AnimationTimer timer;

	// 每个计时周期额外增加的帧数
	int extraSteps = 5;

	/**
	 * A and B are the two parts of one 60/rate-second cycle, split 1 : speedFactor; e.g. rate 12
	 * and speedFactor 2 give 5 s, so A ≈ 1.67 s and B ≈ 3.33 s.
	 */
	final float computeSpeedA(final float rate) {
		return (60 / rate) * (1 / (speedFactor + 1));
	}

	final float computeSpeedB(final float rate) {
		return (60 / rate) * (speedFactor / (speedFactor + 1));
	}
	
	/**
	 * Rounds half up to one decimal: 1.666 gives round(16.66) = 17, which is 1.7.
	 */
	static float roundToTenth(final float originalValue) {
		return (float) Math.round(originalValue * 10) / 10;
	}

	// 根据当前值调整两段周期，并把新值发送给主页的 Handler
	static void updateRate(TankView tank) {
		// Called after the phase has flipped, so phase 1 here means once per full cycle. Above 10
		// the rate drops by 0.3 per cycle and is floored at 10, e.g. 10.1 becomes 9.8 and then
		// 10.0; the new periods are posted as [rate, A, B] in seconds. In phase 2 only the periods
		// are refreshed.
		if (10 < tank.currentValue) {
			if (1 == tank.phase) {
				List<Object> list = new ArrayList<Object>();
				tank.currentValue -= 0.3F;
				tank.currentValue = roundToTenth(tank.currentValue);
				if (tank.baseValue > tank.currentValue) {
					tank.currentValue = tank.baseValue;
				}
				float speedA = roundToTenth(tank.computeSpeedA(tank.currentValue));
				float speedB = roundToTenth(tank.computeSpeedB(tank.currentValue));	
				list.add(tank.currentValue);
				list.add(speedA);
				list.add(speedB);
				tank.setPeriods(speedA, speedB);
				MessageSender.sendMessage(3, tank.config.getHomeFragmentHandler(), list);
			} else {
				tank.setPeriods(roundToTenth(tank.computeSpeedA(tank.currentValue)),
						roundToTenth(tank.computeSpeedB(tank.currentValue)));
			}
		} else if (1 == tank.phase) {			
			if (tank.baseValue == tank.currentValue && !tank.reachedMax) {
				tank.startTime = System.currentTimeMillis();
				tank.reachedMax = true;
			}

			// Runs only when the target is below the floor: over 300000 ms the rate moves linearly
			// from 10 to the target, e.g. target 6 at 150000 ms gives 0.5 and a rate of 8.0. Both
			// periods are clamped at the target's values; once the ramp completes, the rate equals
			// the target and updates stop.
			if (tank.targetValue < tank.currentValue) {
				tank.currentTime = System.currentTimeMillis();

				float interval = tank.currentTime - tank.startTime;
				System.err.println("interval=" + interval);
				// 完成率
				float perCompleted = interval / 300000f;
				System.err.println("perCompleted=" + perCompleted);

				float speedStart = roundToTenth(tank.computeSpeedA(tank.baseValue));
				float speedStartB = roundToTenth(tank.computeSpeedB(tank.baseValue));
				float speedEnd = roundToTenth(tank.computeSpeedA(tank.targetValue));
				float speedEndB = roundToTenth(tank.computeSpeedB(tank.targetValue));
				
				float speedA = speedStart
						+ (speedEnd - speedStart) * perCompleted;
				speedA = speedA > speedEnd ? speedEnd : speedA;
				
				float speedB = speedStartB + (speedEndB - speedStartB)
						* perCompleted;
				speedB = speedB > speedEndB ? speedEndB : speedB;
				
				tank.currentValue = (tank.targetValue - tank.baseValue) * perCompleted
						+ tank.baseValue;
				tank.currentValue = tank.currentValue < tank.targetValue ? tank.targetValue
						: tank.currentValue;

				List<Object> list = new ArrayList<Object>();
				list.add(roundToTenth(tank.currentValue));
				list.add(roundToTenth(speedA));
				list.add(roundToTenth(speedB));
				
				tank.setPeriods(
						roundToTenth(speedA), roundToTenth(speedB));
				MessageSender.sendMessage(3, tank.config.getHomeFragmentHandler(), list);
			}
		}
	}

	/**
	 * Must run before start(); the constructor calls it. E.g. A = 1.7 s gives 1700 ms, or 34
	 * ticks, so a width of 1080 gives frameStep ceil(31.8) = 32; the 5 extra ticks let the sweep
	 * overshoot and wrap before onFinish pins it to the edge.
	 */
	public final void init() {
		this.initialValue = AppSettings.getStartRate(context);
		speedFactor = (float) (0.5 * AppSettings.getBreatheRatio(context) + 1);
		this.targetValue = AppSettings.getTargetRate(context);

		currentValue = initialValue;

		periodTwo = roundToTenth(computeSpeedA(currentValue)) * 1000;
		frameStep = (int) Math.ceil(screenWidth / (periodTwo / 50));
		timer = new AnimationTimer(this, (int) periodTwo + extraSteps * 50);
				
		scrollPosition = screenWidth;//从第一张开始滚动 
		invalidate(); // 通知重绘
	}

	void setPeriods(float one, float two) {
		periodOne = one * 1000;
		periodTwo = two * 1000;
	}

	volatile boolean running = false;
	private boolean paused = false;

	public final void start() {
		this.running = true;
		this.paused = false;
		timer.start();
	}

	/**
	 * pause and stop both halt motion from the next tick and keep onFinish from starting another
	 * timer; only pause sets paused, which makes onDraw show bitmapIdle in phase 2.
	 */
	public final void pause() {
		this.running = false;
		this.paused = true;
	}

	public final void stop() {
		this.paused = false;
		this.running = false;
	}

	Config config;
	int screenWidth;
	private Context context;

	// bitmap cache
	private Bitmap bitmapIdle;
	private Bitmap bitmapStartActive;
	private Bitmap bitmapStartPaused ; 
	private Bitmap bitmapStage1; 
	private Bitmap bitmapMidPaused; 
	private Bitmap bitmapStage2; 
	private Bitmap bitmapEndPaused;
	private Bitmap bitmapEndActive; 	

	public TankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.FILL);

		this.context = context;
		config = (Config) context.getApplicationContext();

		// The context must be an Activity and its application a Config, or these casts throw.
		screenWidth = DisplayUtil.getScreenWidth((Activity) context);

		bitmapIdle = BitmapFactory.decodeResource(context.getResources(), R.drawable.bitmap_1);
		bitmapStage2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.bitmap_2);
		bitmapStage1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.bitmap_3);
		bitmapStartActive = BitmapFactory.decodeResource(context.getResources(), R.drawable.bitmap_4);
		bitmapStartPaused = BitmapFactory.decodeResource(context.getResources(), R.drawable.bitmap_5);
		bitmapMidPaused = BitmapFactory.decodeResource(context.getResources(), R.drawable.bitmap_6);
		bitmapEndPaused = BitmapFactory.decodeResource(context.getResources(), R.drawable.bitmap_7);
		bitmapEndActive  = BitmapFactory.decodeResource(context.getResources(), R.drawable.bitmap_8); 

		init();
	}

	private Paint mPaint;

	@Override
	protected void onDraw(Canvas canvas) {		
		// Centers horizontally by bitmapIdle's width, and every bitmap is drawn at that offset.
		canvas.translate((screenWidth - bitmapIdle.getWidth()) / 2, 0);

		final int scrollPosition = this.scrollPosition;	
		Bitmap drawedBitmap = null; 
		// The position picks one of four quarter bands, e.g. for width 1080: below 270, 270–539,
		// 540–809 and 810–1080. Phase 1 uses one bitmap per band (bitmapIdle in the last), phase 2
		// uses another set, and phase 2 while paused always shows bitmapIdle.
		if (scrollPosition < screenWidth/4){
			if (phase == 1){
				drawedBitmap = bitmapStartActive;
			}else if (!paused){
				drawedBitmap = bitmapStartPaused;
			}else{
				drawedBitmap = bitmapIdle;
			}
			canvas.drawBitmap(drawedBitmap, 0, 0, mPaint);
		}else if (scrollPosition >= screenWidth/4 && scrollPosition < 2*screenWidth/4){
			if (phase == 1){
				drawedBitmap = bitmapStage1;
			}else if (!paused){
				drawedBitmap = bitmapMidPaused;
			}else{
				drawedBitmap = bitmapIdle;
			}
			canvas.drawBitmap(drawedBitmap, 0, 0, mPaint);
		}else if (scrollPosition >= 2*screenWidth/4 && scrollPosition < 3*screenWidth/4){
			if (phase == 1){
				drawedBitmap = bitmapStage2;
			}else if (!paused){
				drawedBitmap = bitmapEndPaused;
			}else{
				drawedBitmap = bitmapIdle;
			}
			canvas.drawBitmap(drawedBitmap, 0, 0, mPaint);
		}else if (scrollPosition >= 3*screenWidth/4 && scrollPosition <= screenWidth){
			if (phase == 1 || paused){
				drawedBitmap = bitmapIdle;
			}else{
				drawedBitmap = bitmapEndActive;
			}
			canvas.drawBitmap(drawedBitmap, 0, 0, mPaint);
		}		
				
		canvas.translate(-((screenWidth - bitmapIdle.getWidth()) / 2), 0);

		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
