/*
 * Welcome screen that cycles four background and guide-page pairs automatically and offers login,
 * registration and guest entry. The cycle is a chain: a one-shot timer runs GuideAutoAdvanceTask,
 * which posts message 1. GuideMessageHandler then fades the backgrounds, and
 * GuideAnimationListener posts message 0 when the fade starts. Handling 0 slides the guide pages,
 * advances pageIndex and calls onInitListener to schedule the next tick. onCreate must call
 * onPrepare before onInitData and create the handler before the timer starts; onDestroy breaks the
 * chain.
 */
package com.garberia.blt.zenbp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberia.blt.zenbp.user.ChinaRegistActivity;
import com.garberia.blt.zenbp.user.EnglishRegistActivity;
import com.garberia.blt.zenbp.user.UserLoginActivity;
import com.garberia.util.myactivity.ActivityStack;
import com.garberia.util.myactivity.MyActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 起始页
 */

public class GuideActivity extends MyActivity implements View.OnClickListener {

    private TextView loginText, registerText, customModeText;
    /**
     * Both arrays hold four slots, and the same index pairs a background with its guide page.
     */
    LinearLayout[] bgLayouts;
    RelativeLayout[] guideLayouts;
    /**
     * Fade length in milliseconds for the background cross-fade.
     */
    int animDuration = 1000;
    /**
     * Counts completed page advances; the current slot is pageIndex % 4.
     */
    int pageIndex = 0;
    /**
     * Set by message 1 and read later by message 0 and by the fade-end listener, so both steps act
     * on the same pair.
     */
    int currentSlot = 0;
    int nextSlot = 0;

    private Timer guideTimer;
    /**
     * A new task is created for each tick because java.util.Timer rejects a task that was already
     * scheduled.
     */
    private TimerTask autoAdvanceTask = null;
    /**
     * Wait in milliseconds before each advance.
     */
    private int autoAdvanceDelay = 3000;

    Animation slideOutAnimation;
    Animation slideInAnimation;

    private Activity hostActivity;
    /**
     * Null before onCreate assigns it and after onDestroy.
     */
    private Handler messageHandler;

    @Override
    protected final void onPrepare() {
        hostActivity = this;
        guideTimer = new Timer();
        bgLayouts = new LinearLayout[4];
        guideLayouts = new RelativeLayout[4];

        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.out_righttoleft_dao);
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.in_righttoleft_dao);
    }

    /**
     * Called from the timer thread and the animation listener; the message is dropped while
     * messageHandler is null.
     */
    protected final void sendMessage(int msg) {
        Message msgs = new Message();
        msgs.what = msg;
        msgs.obj = null;
        if (messageHandler != null) {
            messageHandler.sendMessage(msgs);
        }
    }

    @Override
    protected final void onInitData() {
        // The two id arrays are paired by position, so slot i gets the i-th background and the
        // i-th guide page.
        int[] bgLayoutIds = {R.id.one_bg, R.id.two_bg, R.id.three_bg, R.id.four_bg};
        int[] guideLayoutIds = {R.id.guide_one, R.id.guide_two, R.id.guide_three, R.id.guide_four};
        int i = 0;
        while (i < 4) {
            bgLayouts[i] = (LinearLayout) findViewById(bgLayoutIds[i]);
            guideLayouts[i] = (RelativeLayout) findViewById(guideLayoutIds[i]);
            // Only slot 0 starts visible, matching pageIndex 0.
            if (i != 0) {
                bgLayouts[i].setVisibility(View.GONE);
                guideLayouts[i].setVisibility(View.GONE);
            }
            i++;
        }
        loginText = (TextView) findViewById(R.id.guide_login);
        registerText = (TextView) findViewById(R.id.guide_registe);
        customModeText = (TextView) findViewById(R.id.guide_custom_mode);
        loginText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        customModeText.setOnClickListener(this);
    }

    @Override
    protected final void onInitListener() {
        if (autoAdvanceTask != null) {
            autoAdvanceTask = null;
        }
        autoAdvanceTask = new GuideAutoAdvanceTask(this);
        // A one-shot schedule; message 0 calls this method again, so pages advance one at a time
        // instead of on a fixed rate.
        guideTimer.schedule(autoAdvanceTask, autoAdvanceDelay);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.guide_login:
                intent = new Intent(this, UserLoginActivity.class);
                startActivity(intent);
                ActivityStack.push(hostActivity);
                overridePendingTransition(R.anim.in_toptodown, R.anim.out_toptodown);
                break;
            case R.id.guide_registe:
                Log.e("MUK", "getResources().getConfiguration().locale.getCountry().,,"+getResources().getConfiguration().locale.getCountry());
                // A country code of "CN" opens ChinaRegistActivity; any other code, such as "US",
                // opens EnglishRegistActivity.
                if (getResources().getConfiguration().locale.getCountry().equals("CN"))
                    intent = new Intent(this, ChinaRegistActivity.class);
                else
                    intent = new Intent(this, EnglishRegistActivity.class);
                startActivity(intent);
                ActivityStack.push(hostActivity);
                overridePendingTransition(R.anim.in_toptodown, R.anim.out_toptodown);
                break;
            case R.id.guide_custom_mode:
                intent = new Intent(this, MainActivity.class);
                // The extra key must match the one MainActivity reads in onCreate, or guest mode
                // stays off.
                intent.putExtra("isGusetmode", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.finishAll();
        setContentView(R.layout.activity_guide);
        // onPrepare allocates the arrays and animations that onInitData and the handler use, so it
        // must run first.
        onPrepare();
        // The handler must exist before onInitListener starts the timer, or the first tick's
        // message is dropped.
        messageHandler = new GuideMessageHandler(this);
        onInitData();
        // Both permission callbacks only log the outcome; the guide keeps running whether or not
        // access is granted.
        new RxPermissions(this).requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new LocationPermissionCallback(this));
        new RxPermissions(this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new StoragePermissionCallback(this));
        onInitListener();
    }

    @Override
    protected void onDestroy() {
        // Ends the page timer and drops pending page swaps, so the chain stops with the screen.
        guideTimer.cancel();
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;
        super.onDestroy();
    }
}
