/*
 * Shows two timing settings read from AppSettings: an hour value from getTSRMTime and a minute
 * value from getTsrm, and opens an editor for each. onInitData binds the views and unit strings
 * and calls refreshDisplay, which onResume calls again so values changed in the editors show on
 * return. Tapping the time row sends the hour labels built in onCreate to
 * SetBreatheParameterActivity; tapping the interval row opens SetTSRMActivity.
 */
package com.garberia.blt.zenbp.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.util.TitleBarUtils;
import com.garberia.util.myactivity.MyActivity;
import com.garberia.util.helper.AppSettings;

/**
 * 时间选项 参数设置
 */
public class SetDMActivity extends MyActivity implements View.OnClickListener {
	private TextView hourText;

	private TextView minuteText;

	private LinearLayout timeLayout;

	private LinearLayout intervalLayout;

	private String timeTitle = null;

	private String hourUnit;

	private String minuteUnit;

	private String defaultText;
	
	private int hourValue;
	private int minuteValue;
	private String tsrmRightText;
	private String[] timeOptions = null;
	/**
	 * Hour choices offered by the time editor; onCreate turns each into a label of the number, a
	 * space and the hour unit string, so 6 becomes "6 " followed by the unit.
	 */
	private int[] hourValues = {6,12,24,36,48};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_dynamic);
		initTitleBar();
		// onInitData runs before timeOptions is built; the options are read only in onClick, so
		// they are ready by the first tap.
		onInitData();
		String hourUnits = getResources().getString(R.string.code_init_hour);
		timeOptions = new String[hourValues.length];
		for (int i = 0; i < hourValues.length; i++) {
			timeOptions[i] = hourValues[i] + " " + hourUnits;
		}		
	}

	@Override
	protected final void initTitleBar() {
		TitleBarUtils.setTitleText(this, R.string.set_ll_tv_dm);
		TitleBarUtils.initBackButton(this).setOnClickListener(new SetDMFinishListener(this));
		super.initTitleBar();
	}

	@Override
	protected final  void onInitData() {
		super.onInitData();
		hourText = (TextView) findViewById(R.id.set_tv_dm_hour);
		minuteText = (TextView) findViewById(R.id.set_tv_dm_minute);
		timeLayout = (LinearLayout) findViewById(R.id.set_ll_dm_time);
		intervalLayout = (LinearLayout) findViewById(R.id.set_ll_dm_Interval);
		timeLayout.setOnClickListener(this);
		intervalLayout.setOnClickListener(this);
		minuteUnit = getResources().getString(R.string.code_init_minute);
		hourUnit = getResources().getString(R.string.code_init_hour);
		tsrmRightText = getResources().getString(R.string.set_ll_tv_tsrm_right);
		defaultText = getResources().getString(R.string.guide_voice_default);
		refreshDisplay();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshDisplay();
	}

	/**
	 * 显示更新
	 */
	private void refreshDisplay() {
		hourValue = AppSettings.getTSRMTime(activityContext);
		// A stored hour value of 0 is shown as 24 hours.
		if(hourValue == 0){
			hourText.setText("24" + hourUnit);
		}else{
			hourText.setText(hourValue + hourUnit);
		}
		
		minuteValue = AppSettings.getTsrm(activityContext);
		// A stored minute value of 0 is shown with the default label, matching SetTSRMActivity,
		// which saves 0 when its default row is picked.
		if(minuteValue == 0){
			minuteText.setText(defaultText);
		}else{
			minuteText.setText(minuteValue+ minuteUnit);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_ll_dm_time:
			timeTitle = getResources().getString(R.string.set_ll_tv_dm_time);
			Intent date = new Intent();
			// The editor gets the label array, its title, and the fixed "from" code 306.
			date.putExtra("values", timeOptions);
			date.putExtra("title", timeTitle);
			date.putExtra("from", 306);
			date.setClass(activityContext, SetBreatheParameterActivity.class);
			startActivity(date);
			overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
			break;
		case R.id.set_ll_dm_Interval:
			startActivity(new Intent(activityContext, SetTSRMActivity.class));
			overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
			break;
		}
	}

}
