/*
 * Runs the breathing-rate test screen: onCreate creates a TestBreatheFrequencyHandler, registers
 * it with Config's setHomePageHandler, and passes it with the level, frequency, image, progress
 * and start views to a RecordManager that works under BreatheConfig.avatarDir. The start button
 * gets TestBreatheFrequencyClickListener, and the two static helpers play the dong and ding alerts
 * through runnables on worker threads. finish stops recording when running is true and releases
 * both alert players.
 */
package com.garberia.blt.zenbp.set;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.blt.zenbp.set.recorder.RecordManager;
import com.garberia.util.ThreadUtils;
import com.garberia.util.TitleBarUtils;
import com.garberia.util.helper2.BreatheConfig;
import com.garberia.util.myactivity.MyActivity;

public class TestBreatheFrequencyActivity extends MyActivity {
    RecordManager controller;
    ImageView headImage, levelImage;
    TextView levelText, frequencyText;
    ProgressBar progressBar;
    Button startButton;
    Context context;
    MediaPlayer alertDong, alertDing;
    /**
     * When true at finish, the controller's recording is stopped.
     */
    boolean running = false;
    private Handler handler;

    /**
     * 在子线程中播放 "dong" 提示音
     */
    static void playDongAlert(TestBreatheFrequencyActivity activity) {
        // Any earlier dong player is released before a new one is created, so repeated alerts keep
        // one player per sound.
        if (activity.alertDong != null) {
            activity.alertDong.release();
        }
        activity.alertDong = MediaPlayer.create(activity.context, R.raw.alert_dong);
        // The runnable gets the activity and runs on the thread ThreadUtils starts.
        ThreadUtils.startThread(new StartFirstSoundRunnable(activity));
    }

    /**
     * 在子线程中播放 "ding" 提示音
     */
    static void playDingAlert(TestBreatheFrequencyActivity activity) {
        if (activity.alertDing != null) {
            activity.alertDing.release();
        }
        activity.alertDing = MediaPlayer.create(activity.context, R.raw.alert_ding);
        // Same pattern as the dong helper, for the ding player.
        ThreadUtils.startThread(new StartSecondSoundRunnable(activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_breath_frequency);
        initTitleBar();
        // onPrepare sets context, which the alert helpers use to create their players.
        onPrepare();
        // The handler must exist before onInitData, which passes it to RecordManager.
        handler = new TestBreatheFrequencyHandler(TestBreatheFrequencyActivity.this);
        config.setHomePageHandler(handler);
        onInitData();
        onInitListener();
    }

    @Override
    protected final void onPrepare() {
        super.onPrepare();
        context = this;
    }

    @Override
    protected final void onInitData() {
        super.onInitData();
        levelText = (TextView) findViewById(R.id.breath_level);
        frequencyText = (TextView) findViewById(R.id.breath_frequency);
        headImage = (ImageView) findViewById(R.id.head);
        levelImage = (ImageView) findViewById(R.id.level_image);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        startButton = (Button) findViewById(R.id.start_breath);
        controller = new RecordManager(BreatheConfig.avatarDir ,TestBreatheFrequencyActivity.this, levelText, frequencyText, headImage, levelImage,
                progressBar, startButton, handler);
    }

    @Override
    protected final void onInitListener() {
        super.onInitListener();
        startButton.setOnClickListener(new TestBreatheFrequencyClickListener(this));
    }

    @Override
    protected final void initTitleBar() {
        super.initTitleBar();
        TitleBarUtils.setTitleText(this, R.string.set_ll_tv_test_breathe_rate);
    }

    public void finish() {
        super.finish();
        // super.finish runs first; recording is stopped only when running is set.
        if (running)
            controller.stopRecording();
        // The alert players are released with the screen.
        if (alertDong != null) {
            alertDong.release();
        }
        if (alertDing != null) {
            alertDing.release();
        }
    }

}
