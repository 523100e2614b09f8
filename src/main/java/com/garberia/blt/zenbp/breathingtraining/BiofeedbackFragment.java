/*
 * Runs a timed breathing-guide screen. The play button slides the four readout panels in, starts
 * the TankView animation, plays an inhale or exhale melody and starts a countdown. The pause
 * button switches between holding and resuming, and the stop button ends the session. The
 * countdown's remaining time is kept in AppSettings, so a pause can resume from it and a reset
 * clears it to zero. A BiofeedbackHandler built in onCreateView is registered with the application
 * Config and drives the rest: it swaps melodies between phases, shows measured values, stamps the
 * start date and stops the session when the timer finishes, which saves a Breathe record.
 */
package com.garberia.blt.zenbp.breathingtraining;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.blt.zenbp.set.SetBreathingActivity;
import com.garberia.util.ThreadUtils;
import com.garberia.util.config.Config;
import com.garberia.util.helper.AppSettings;
import com.garberia.util.helper.ConvertUtil;
import com.garberia.util.entity.Breathe;
import com.garberia.util.myfragment.BaseFragment;
import com.garberia.util.omeview.TankView;
import com.garberia.util.helper.DateUtil;
import com.garberia.util.dao.BloodPressureDao;

import java.util.Calendar;

/**
 * Breathing guide screen
 */
public class BiofeedbackFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read from the trim-time setting when the views are built and again on every startSession; it
     * is both the length of a fresh countdown and the duration saved in the record, and the
     * handler rewrites it on message 401.
     */
    static int durationMinutes;
    /**
     * Set only by handler message 104, which DelayedStartTask sends once feedback has started
     * arriving; saveBreatheRecord uses it as the start, created, updated and record date.
     */
    String startDate;
    private Button playButton;
    // statics
    private static int[] inMelodiesCn = {R.raw.melodyin_basic, R.raw.melodyin_spoken,
            R.raw.melodyin_choir, R.raw.melodyin_singingbowls};
    private static int[] outMelodiesCn = {R.raw.melodyout_basic, R.raw.melodyout_spoken,
            R.raw.melodyout_choir,
            R.raw.melodyout_singingbowls};
    /**
     * The CN sets hold four melodies and the others three, and one melodyIndex picks from
     * whichever set matches the locale, so a stored index must fit the set in use.
     */
    private static int[] inMelodies = {R.raw.melodyin_basic, R.raw.melodyin_choir,
            R.raw.melodyin_singingbowls};
    private static int[] outMelodies = {R.raw.melodyout_basic, R.raw.melodyout_choir,
            R.raw.melodyout_singingbowls};
    TankView tankView;
    TextView leftText;
    TextView rightTopText;
    TextView rightBottomText;
    TextView leftBottomText;
    private View rootView;
    MediaPlayer inPlayer;
    MediaPlayer outPlayer;
    int melodyIndex;
    private LinearLayout leftLayout;
    private LinearLayout rightTopLayout;
    private LinearLayout rightBottomLayout;
    private LinearLayout leftBottomLayout;
    private LinearLayout pauseStopLayout;
    private LinearLayout playButtonLayout;
    Activity activity;
    Handler feedbackHandler;
    /**
     * Breaths per minute, so 60 divided by it gives the seconds of one breath; it is reset to the
     * starting rate on every reset and on message 401.
     */
    float breathRate;
    /**
     * idle is true until the first start and again after every reset; running is false while
     * paused, after a stop and once the countdown finishes.
     */
    boolean running, idle;
    private Button stopButton;
    private Button pauseButton;
    /**
     * exhaleNext picks which melody a start or resume plays and is flipped by handler messages 307
     * and 308; feedbackActive decides whether those messages actually switch players; delayElapsed
     * is set by DelayedStartTask.
     */
    boolean delayElapsed, inPlaying, outPlaying, exhaleNext, feedbackActive;
    private Config config;
    private FeedbackCountDownTimer countDownTimer;
    private float ratioBase;
    private Button settingButton;
    /**
     * Updated on every timer tick and written to AppSettings on pause, so the next startSession
     * resumes from it.
     */
    long remainingMillis;
    public BiofeedbackFragment() {
        running = false;
        idle = true;
        exhaleNext = false;
        feedbackActive = true;
        delayElapsed = false;
        inPlaying = false;
        outPlaying = false;
    }

    /**
     * Scales by 10, rounds and scales back, e.g. 3.333 becomes 33.33, rounds to 33 and returns
     * 3.3.
     */
    private static float roundToTenth(float f) {
        return Math.round(f * 10) / 10f;
    }

    /**
     * Replaces inPlayer with a player for the given melody index, chosen by locale; callers call
     * inPlayer.start() right after this returns.
     */
    final synchronized void playInMelody(int melody) {
        // The player being replaced is released here.
        if (inPlayer != null)
            inPlayer.release();
        // The country code chooses between the CN melody set and the default set; the same index
        // then selects from the chosen array.
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            inPlayer = MediaPlayer.create(activity, inMelodiesCn[melody]);
        } else {
            inPlayer = MediaPlayer.create(activity, inMelodies[melody]);
        }
        ThreadUtils.startThread(new InMelodyTask(this));
    }


    final synchronized void playOutMelody(int melody) {
        // The player being replaced is released here.
        if (outPlayer != null)
            outPlayer.release();
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            outPlayer = MediaPlayer.create(activity, outMelodiesCn[melody]);
        } else {
            outPlayer = MediaPlayer.create(activity, outMelodies[melody]);
        }
        ThreadUtils.startThread(new OutMelodyTask(this));

    }

    /**
     * Stop the feedback session.
     */
    final void stopSession() {
        playButtonLayout.setVisibility(View.VISIBLE);
        pauseStopLayout.setVisibility(View.GONE);
        resetFeedbackValues();
    }

    private void resetFeedbackValues() {
        // Clearing the stored countdown to 0 makes the next startSession begin a full-length
        // countdown rather than resuming a paused one.
        AppSettings.setBreathCountDownTime(context, 0L);
        if (countDownTimer != null)
            countDownTimer.cancel();
        playButton.setText(R.string.main_feedback_start);
        idle = true;
        // Every reset saves a record, whether it comes from the stop button or from the timer
        // finishing (message 101 calls stopSession).
        saveBreatheRecord();
        leftBottomText.setText("0:00");
        breathRate = AppSettings.getStartRate(activity);
        // The handler shows feedback values only while the tank is in phase 1, so phase 2 is put
        // back to 1 before the tank is stopped and re-initialised.
        if (tankView.phase == 2)
            tankView.phase = 1;
        exhaleNext = false;
        tankView.stop();
        tankView.init();
        animateLayoutsOut();
        if (inPlayer != null)
            inPlayer.stop();
        if (outPlayer != null)
            outPlayer.stop();
        inPlaying = false;
        outPlaying = false;
        feedbackActive = false;
        running = false;
    }

    /**
     * Start the breathing session and initialize the timers
     */

    private void startSession() {
        running = true;
        // set the timer
        durationMinutes = AppSettings.getTrimTime(getActivity());// for the record
        // A stored value of 0 means no paused countdown, so a fresh one is built from the minutes
        // setting, e.g. 10 minutes gives 10 * 60 * 1000 = 600000 ms; a nonzero value left by a
        // pause is used as it is.
        long millis;
        millis = AppSettings.getBreathCountDownTime(context);
        if (millis == 0) {
            millis = durationMinutes * 60 * 1000;
            AppSettings.setBreathCountDownTime(context, millis);
        }
        // Re-reading the setting gives one path for both cases: the value just stored or the
        // remainder saved by the last pause.
        millis = AppSettings.getBreathCountDownTime(context);
        if (countDownTimer != null) {
            countDownTimer = null;
        }
        // A timer is single-use, so each start or resume builds a new one; the previous one was
        // already cancelled by the pause or the reset.
        countDownTimer = new FeedbackCountDownTimer(BiofeedbackFragment.this, millis);
        countDownTimer.start();

    }

    /**
     * Save the breathing record to the database.
     */
    private void saveBreatheRecord() {
        // The end time is the moment of saving, so the record spans from the start date stamped by
        // message 104 up to this stop or finish.
        String endDate = DateUtil.formatDate(Calendar.getInstance().getTime());
        new BloodPressureDao(activity);
        Breathe breathe = new Breathe();
        breathe.setBTID(ConvertUtil.createTimestampId());
        breathe.setUpdatedDate(startDate);
        breathe.setCreatedDate(startDate);
        breathe.setEndTime(endDate);
        breathe.setStartTime(startDate);
        breathe.setRecordDate(startDate);
        breathe.setFamilyId(config.getFamily().getFamilyId());
        breathe.setDuration(durationMinutes);
        BloodPressureDao.insert(breathe);
    }

    private void animateLayoutsOut() {
        leftLayout.startAnimation(
                AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_out_translate));
        leftLayout.setVisibility(View.INVISIBLE);
        rightTopLayout.startAnimation(
                AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_out_translate));
        rightTopLayout.setVisibility(View.INVISIBLE);
        rightBottomLayout.startAnimation(
                AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_out_translate));
        rightBottomLayout.setVisibility(View.INVISIBLE);
        leftBottomLayout.startAnimation(
                AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_out_translate));
        leftBottomLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        settingButton = (Button) rootView.findViewById(R.id.title_btn_right);
        settingButton.setText(R.string.main_setting);
        settingButton.setVisibility(View.VISIBLE);
        settingButton.setOnClickListener(this);
        TextView title = (TextView) rootView.findViewById(R.id.title_tv);
        title.setText(R.string.main_breathing_title);
        title.setVisibility(View.VISIBLE);
        leftText = (TextView) rootView.findViewById(R.id.homepage_ll_left_tv);
        rightTopText = (TextView) rootView.findViewById(R.id.homepage_ll_right_top_tv);
        rightBottomText = (TextView) rootView.findViewById(R.id.homepage_ll_right_bottom_tv);
        leftBottomText = (TextView) rootView.findViewById(R.id.homepage_ll_left_bottom_tv);
        playButton = (Button) rootView.findViewById(R.id.homepage_btn_play);
        // The breath is split in the ratio 1 : ratioBase, e.g. rate 6 and ratioBase 2 give 60 / 6
        // = 10 s per breath, so 10 * 1/3 = 3.3 s to inhale here and 10 * 2/3 = 6.7 s to exhale
        // below.
        leftText.setText(Float.toString(roundToTenth(60 / breathRate * (1 / (ratioBase + 1)))));
        rightTopText.setText(Float.toString(roundToTenth(60 / breathRate * (ratioBase / (ratioBase + 1)))));
        rightBottomText.setText(Float.toString(breathRate));
        tankView = (TankView) rootView.findViewById(R.id.homepage_gasbag_empty);
        durationMinutes = AppSettings.getTrimTime(getActivity());
        // Shows the full duration before any countdown, e.g. 10 gives "10:00"; the timer later
        // replaces it with a zero-padded mm:ss.
        leftBottomText.setText(durationMinutes + ":00");
        leftLayout = (LinearLayout) rootView.findViewById(R.id.homepage_ll_left);
        rightTopLayout = (LinearLayout) rootView.findViewById(R.id.homepage_ll_right_top);
        rightBottomLayout = (LinearLayout) rootView.findViewById(R.id.homepage_ll_right_bottom);
        leftBottomLayout = (LinearLayout) rootView.findViewById(R.id.homepage_ll_left_bottom);
        pauseStopLayout = (LinearLayout) rootView.findViewById(R.id.homepage_ll_play);
        playButtonLayout = (LinearLayout) rootView.findViewById(R.id.homepage_ll_play2);
        pauseButton = (Button) rootView.findViewById(R.id.homepage_btn_puse);
        stopButton = (Button) rootView.findViewById(R.id.homepage_btn_stop);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn_right:
                // Settings are edited in another activity; on return onResume refreshes the tank
                // and the rate text if no session has started.
                Intent intent = new Intent(getActivity(), SetBreathingActivity.class);
                startActivity(intent);
                return;
            case R.id.homepage_btn_play:
                playButtonLayout.setVisibility(View.GONE);
                pauseStopLayout.setVisibility(View.VISIBLE);
                feedbackActive = true;
                tankView.start();
                playButton.setText(R.string.main_feedback_stop);
                leftLayout.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), R.anim.slide_left_in_translate));
                leftLayout.setVisibility(View.VISIBLE);
                rightTopLayout.startAnimation(
                        AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_in_translate));
                rightTopLayout.setVisibility(View.VISIBLE);
                rightBottomLayout.startAnimation(
                        AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_in_translate));
                rightBottomLayout.setVisibility(View.VISIBLE);
                leftBottomLayout.startAnimation(
                        AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_in_translate));
                leftBottomLayout.setVisibility(View.VISIBLE);
                // The locale decides which stored setting holds the melody index, matching the
                // melody set that playInMelody and playOutMelody pick by the same test.
                if (getResources().getConfiguration().locale.getCountry().equals("CN"))
                    melodyIndex = AppSettings.getVoice(activity);
                else {
                    melodyIndex = AppSettings.getVoiceLevel(activity);
                }
                if (AppSettings.isGuideVoice(activity)) {
                    // Resumes the guide at the phase the handler last announced: the inhale melody
                    // unless message 307 set exhaleNext.
                    if (!exhaleNext) {
                        inPlaying = true;
                        playInMelody(melodyIndex);
                        inPlayer.start();
                    } else if (exhaleNext) {
                        outPlaying = true;
                        playOutMelody(melodyIndex);
                        outPlayer.start();
                    }
                }
                running = true;

                // first start begins a fresh countdown; later ones resume once feedback has arrived
                if (idle) {
                    startSession();
                    idle = false;
                    delayElapsed = false;
                } else if (delayElapsed)
                    startSession();
                return;
            case R.id.homepage_btn_puse:
                // Not running means paused or never started: resume like the play button but
                // without sliding the panels in again; otherwise pause.
                if (!running) {
                    pauseButton.setText(getResources().getString(R.string.main_feedback_stop));
                    feedbackActive = true;
                    tankView.start();
                    playButton.setText(R.string.main_feedback_stop);
                    if (getResources().getConfiguration().locale.getCountry().equals("CN"))
                        melodyIndex = AppSettings.getVoice(activity);
                    else {
                        melodyIndex = AppSettings.getVoiceLevel(activity);
                    }
                    if (AppSettings.isGuideVoice(activity)) {
                        if (!exhaleNext) {
                            inPlaying = true;
                            playInMelody(melodyIndex);
                            inPlayer.start();
                        } else if (exhaleNext) {
                            outPlaying = true;
                            playOutMelody(melodyIndex);
                            outPlayer.start();
                        }
                    }
                    running = true;
                    if (idle) {
                        startSession();
                        idle = false;
                        delayElapsed = false;
                    } else if (delayElapsed)
                        startSession();

                } else {
                    pauseButton.setText(getResources().getString(R.string.main_feedback_continue));
                    tankView.pause();
                    playButton.setText(R.string.main_feedback_start);
                    if (countDownTimer != null) {
                        // Saves the timer's last reported remainder, e.g. pausing at 245000 ms
                        // makes the next startSession count down from 245000 instead of the full
                        // duration.
                        AppSettings.setBreathCountDownTime(context, remainingMillis);
                        countDownTimer.cancel();
                    }
                    // Clearing feedbackActive makes later phase messages 307 and 308 only flip
                    // exhaleNext without starting a melody until the session resumes.
                    inPlaying = false;
                    outPlaying = false;
                    feedbackActive = false;
                    if (inPlayer != null)
                        inPlayer.stop();
                    if (outPlayer != null)
                        outPlayer.stop();

                    running = false;
                }
                return;
            case R.id.homepage_btn_stop:
                stopSession();
                return;
        }

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.home_fragment, parent, false);
        // The application object is the app's Config, which supplies the family id for saved
        // records and holds the handler registration.
        config = (Config) activity.getApplicationContext();
        breathRate = AppSettings.getStartRate(activity);
        // Turns the stored ratio setting into the exhale share per unit of inhale, e.g. a setting
        // of 2 gives 1 + 2 * 0.5 = 2.0; onActivityCreated needs it and breathRate before it
        // formats the texts.
        ratioBase = (float) (1 + AppSettings.getBreatheRatio(activity) * 0.5);
        feedbackHandler = new BiofeedbackHandler(this);

        // Registering the handler lets other code reach this fragment by message; onAttach has
        // already set activity, which this method relies on.
        config.setHomeFragmentHandler(feedbackHandler);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only before a first start or after a reset, so a running or paused session keeps its
        // tank state while the rate text picks up any rate reloaded by message 401.
        if (!running && idle) {
            tankView.init();
            rightBottomText.setText(Float.toString(breathRate));
        }
    }
}
