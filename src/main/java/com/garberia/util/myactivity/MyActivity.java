/*
 * Base activity without a title bar. It stores the application Config and itself as context, and
 * offers empty lifecycle hooks that subclasses may override. It also wires a title bar whose back
 * button finishes the activity, plays a slide animation on finish, and reports pause and resume to
 * the analytics agent. The unknown key code is consumed and forwarded to the measurement fragment
 * as message 301.
 */
package com.garberia.util.myactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.garberia.blt.zenbp.R;
import com.garberia.util.TitleBarUtils;
import com.garberia.util.config.Config;
import com.garberia.util.dialog.MessageSender;
import com.umeng.analytics.MobclickAgent;

public class MyActivity extends Activity {
	/* 应用程序的数据共享对象 */
	public Config config;
	/* 上下文 */
	public Context activityContext;

	/************************************************************
	 * 方法名: getSdkVersion(); 参数 :无 功能描述: 获得sdk版本号 返回值 : int
	 * **********************************************************
	 */
	public static int getSdkVersion() {
		// Stays 0 when the SDK string is not numeric.
		int sdkVersion = 0;
		try {
			// Build.VERSION.SDK holds the API level as text, so "19" gives 19.
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return sdkVersion;
	}

	/* 初始化子Activity个各个重要方法,子类可以不必实现所有函数 */
	protected void onPrepare() {
	};

	protected void onInitData() { // 初始化各种数据
	};

	protected void onInitListener() { // 初始化各种事件侦听器
	};

	/**
	 * 初始化toptitlebar
	 */
	@SuppressLint("ResourceAsColor")
	protected void initTitleBar() {
		// The content view must already contain the titlebar id, otherwise findViewById returns
		// null and setBackgroundColor throws.
		ImageButton topBackBtn = TitleBarUtils.initBackButton(this);
		topBackBtn.setOnClickListener(new FinishOnClickListener(this));
		LinearLayout topbar = (LinearLayout) findViewById(R.id.titlebar);
		topbar.setBackgroundColor(getResources().getColor(R.color.main_bg));
	};

	protected void onRelease() {
	}; // 释放工作例如注销广播接收器,停止定时器等

	/* 结束pendingActivity后加上Out的动画 */
	@Override
	public void finish() {
		// 添加 关闭动画

		super.finish();
		// This runs after super.finish so the pair of slide animations replaces the default
		// transition.
		overridePendingTransition(R.anim.in_lefttoright,// Activity消失的Animation
				R.anim.out_lefttoright);// Activity消还是显示的Animation
	}

	/* 继承Activity并设置无框 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before any setContentView, so subclasses call super.onCreate first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The application class must be Config, otherwise the cast throws.
		config = (Config) getApplicationContext();
		activityContext = this;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 0 is consumed here and never reaches the default handling; it is forwarded only
		// when a measurement fragment is registered.
		if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
			if (config.getBPMeasurementFragment() != null) {
				MessageSender.sendMessage(301,
						config.getBPMeasurementFragment(),null);
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume reports are paired so that the analytics agent can time each screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
