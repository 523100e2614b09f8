/*
 * The breathing settings page. It shows the current trim time, breathing ratio, start and target
 * rates and guide-voice choice. Each row opens either SetBreatheParameterActivity, with a values
 * array and a from code 301–304, or a separate screen. onCreate runs onPrepare, initTitleBar and
 * onInitData, and then fills the option arrays. onResume reloads every value from AppSettings each
 * time the page becomes visible, so a choice saved by the option screen shows up on return.
 */
package com.garberia.blt.zenbp.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garberia.blt.zenbp.R;
import com.garberia.util.TitleBarUtils;
import com.garberia.util.dialog.MessageSender;
import com.garberia.util.helper.AppSettings;
import com.garberia.util.myactivity.MyActivity;

import java.util.Locale;

/**
 * 设置中的Breathing参数设置页面
 */
public class SetBreathingActivity extends MyActivity implements View.OnClickListener {

    private String minuteUnit;
    private int trimTime, startRate, targetRate;
    private float ratio;
    /**
     * The sizes match the loops in onCreate: 6 trim times, 11 start rates and 9 target rates.
     */
    private String[] trimTimeValues = new String[6];
    /**
     * With from 302 the option screen splits these strings on ":". The part after the colon must
     * therefore parse as a float.
     */
    private String[] ratioValues = {"1:1.0", "1:1.5", "1:2.0", "1:2.5", "1:3.0"};
    private String[] startRateValues = new String[11];
    private String[] targetRateValues = new String[9];
    private String title = null;
    private LinearLayout trimTimeLayout, breatheRatioLayout, startRateLayout,
            targetRateLayout, testRateLayout;
    LinearLayout chooseVoiceLayout;
    private TextView trimTimeText, ratioText, startRateText, targetRateText, chooseVoiceText;
    TextView gapLine;
    ToggleButton guideVoiceToggle;

    @Override
    protected final void onPrepare() {
        // minuteUnit must be read before onCreate builds trimTimeValues.
        minuteUnit = getResources().getString(R.string.code_init_minute);
        super.onPrepare();
    }

    @Override
    protected final void onInitData() {
        trimTimeLayout = (LinearLayout) findViewById(R.id.set_ll_trim_time);
        breatheRatioLayout = (LinearLayout) findViewById(R.id.set_ll_breathe_ratio);
        startRateLayout = (LinearLayout) findViewById(R.id.set_ll_start_breathe_rate);
        targetRateLayout = (LinearLayout) findViewById(R.id.set_ll_target_breathe_rate);
        testRateLayout = (LinearLayout) findViewById(R.id.set_ll_test_breathe_rate);

        trimTimeLayout.setOnClickListener(this);
        breatheRatioLayout.setOnClickListener(this);
        startRateLayout.setOnClickListener(this);
        targetRateLayout.setOnClickListener(this);
        testRateLayout.setOnClickListener(this);

        chooseVoiceLayout = (LinearLayout) findViewById(R.id.set_ll_choose_voice);
        chooseVoiceLayout.setOnClickListener(this);

        guideVoiceToggle = (ToggleButton) findViewById(R.id.guide_voice);
        gapLine = (TextView) findViewById(R.id.gone_line2);
        guideVoiceToggle.setOnCheckedChangeListener(new BreathingSwitchListener(this));

        trimTimeText = (TextView) findViewById(R.id.set_ll_tv_trim_time_right);
        // At this point the fields still hold their defaults, so the texts show "0" and "1:0.0"
        // until onResume replaces them.
        trimTimeText.setText("" + trimTime);

        ratioText = (TextView) findViewById(R.id.set_ll_tv_breathe_ratio_right);
        ratioText.setText("1:" + ratio);

        startRateText = (TextView) findViewById(R.id.set_ll_tv_start_breathe_rate_right);
        startRateText.setText("" + startRate);
        targetRateText = (TextView) findViewById(R.id.set_ll_tv_target_breathe_rate_right);
        targetRateText.setText("" + targetRate);

        chooseVoiceText = (TextView) findViewById(R.id.set_ll_tv_choose_voice_right);
    }

    @Override
    protected final void initTitleBar() {
        TitleBarUtils.setTitleText(this, R.string.set_ll_tv_breathing_training);
        TitleBarUtils.initBackButton(this).setOnClickListener(new SetBreathingFinishListener(this));
        super.initTitleBar();
    }

    /**
     * 点击各设置项，跳转到对应页面
     */
    @Override
    public void onClick(View v) {
        Intent in = new Intent();
        // Each option row passes its values, a title and its from code. The option screen uses the
        // from code to decide where to store the choice.
        switch (v.getId()) {
            case R.id.set_ll_trim_time://呼吸训练时间
                title = getResources().getString(R.string.set_ll_tv_trim_time);
                in.putExtra("values", trimTimeValues);
                in.putExtra("title", title);
                in.putExtra("from", 301);
                in.setClass(activityContext, SetBreatheParameterActivity.class);
                break;
            case R.id.set_ll_breathe_ratio://呼吸比例
                title = getResources().getString(R.string.set_ll_tv_breathe_ratio);
                in.putExtra("values", ratioValues);
                in.putExtra("title", title);
                in.putExtra("from", 302);
                in.setClass(activityContext, SetBreatheParameterActivity.class);
                break;
            case R.id.set_ll_start_breathe_rate://开始呼吸频率
                title = getResources().getString(R.string.set_ll_tv_start_breathe_rate);
                in.putExtra("values", startRateValues);
                in.putExtra("title", title);
                in.putExtra("from", 303);
                in.setClass(activityContext, SetBreatheParameterActivity.class);
                break;
            case R.id.set_ll_target_breathe_rate://训练目标频率
                title = getResources().getString(R.string.set_ll_tv_target_breathe_rate);
                in.putExtra("values", targetRateValues);
                in.putExtra("title", title);
                in.putExtra("from", 304);
                in.setClass(activityContext, SetBreatheParameterActivity.class);
                break;
            case R.id.set_ll_test_breathe_rate://测试呼吸频率
                in = new Intent(activityContext, TestBreatheFrequencyActivity.class);
                break;
            case R.id.set_ll_choose_voice://选择引导语音
                in = new Intent(activityContext, SetGuideVoiceActivity.class);
                break;
            default:
                // An unmatched id returns before startActivity, so no empty intent is launched.
                return;
        }
        startActivity(in);
        overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_breathing);
        onPrepare();
        initTitleBar();
        onInitData();
        // The rate label appended after each start and target number.
        String rate = getResources().getString(R.string.set_ll_tv_start_breathe_rate_right);
        //训练时长初始化
        int num = 5, count = 0;
        // Only multiples of 5 from 5 to 30 are kept, which gives six entries. For example, 20
        // lands at index 3 as "20 " plus the minute unit.
        for (int i = num; i <= 30; i++) {
            if (i % 5 == 0) {
                trimTimeValues[count] = i + " " + minuteUnit;
                count++;
            }
        }
        //start
        for (count = 0, num = 10; num <= 20; num++) {
            startRateValues[count] = num + " " + rate;
            count++;
        }
        //Target
        for (count = 0, num = 2; num <= 10; num++) {
            targetRateValues[count] = num + " " + rate;
            count++;
        }
    }

	@Override
    protected void onResume() {
        super.onResume();
        //设置控制语音开关状态
        if (AppSettings.isGuideVoice(activityContext)) {
            guideVoiceToggle.setChecked(true);
            chooseVoiceLayout.setVisibility(View.VISIBLE);
            gapLine.setVisibility(View.VISIBLE);
        } else {
            guideVoiceToggle.setChecked(false);
        }
        //加载训练时长
        trimTime = AppSettings.getTrimTime(activityContext);
        trimTimeText.setText("" + trimTime);
        //呼吸比例
        ratio = AppSettings.getBreatheRatio(activityContext);
        ratioText.setText("1:" + ratio);
        //开始频率
        startRate = AppSettings.getStartRate(activityContext);
        startRateText.setText("" + startRate);
        //目标频率
        targetRate = AppSettings.getTargetRate(activityContext);
        targetRateText.setText("" + targetRate);
        // The breathing page reloads the trim time and start rate on 401.
        MessageSender.sendMessage(401, config.getHomeFragmentHandler(), null);
        //判断地区
        Locale locale = getResources().getConfiguration().locale;
        String languageName = locale.getCountry();
        // The country code "CN" selects four voices read through getVoice, numbered 0–3. Other
        // countries use getVoiceLevel with three values, where 1 means choir and 2 means singing
        // bowls. Any value outside these cases leaves the text unchanged.
        if (languageName.equals("CN")) {
            int voice;
            voice = AppSettings.getVoice(activityContext);
            // The value just read is written back under "voice" in the "garberia" preferences.
            activityContext.getSharedPreferences("garberia", Context.MODE_PRIVATE).edit().putInt("voice", voice).commit();
            switch (voice) {
                case 0:
                    chooseVoiceText.setText(getResources().getString(R.string.guide_voice_default));
                    break;
                case 1:
                    chooseVoiceText.setText(getResources().getString(R.string.guide_voice_speak));
                    break;
                case 2:
                    chooseVoiceText.setText(getResources().getString(R.string.guide_voice_choir));
                    break;
                case 3:
                    chooseVoiceText.setText(getResources().getString(R.string.guide_voice_singingbowls));
                    break;
            }
        } else {
            // The numbering here differs from the CN branch, so the same number can name a
            // different voice.
            switch (AppSettings.getVoiceLevel(activityContext)) {
                case 0:
                    chooseVoiceText.setText(getResources().getString(R.string.guide_voice_default));
                    break;
                case 1:
                    chooseVoiceText.setText(getResources().getString(R.string.guide_voice_choir));
                    break;
                case 2:
                    chooseVoiceText.setText(getResources().getString(R.string.guide_voice_singingbowls));
                    break;
            }
        }
    }
}
