/*
 * Records microphone audio to an AMR file and polls its peak amplitude on a delay to count
 * breaths. startRecording sets up the MediaRecorder and makes the first pollAmplitude call. After
 * that, each poll reposts itself through handler and RecordPollTask for as long as the recorder
 * exists. Quiet readings are mapped to a breath level from 0 to 6, shown on the head and breath
 * images, and a rise to level 3 or more stores one timestamp and messages callbackHandler. When
 * sampleCount timestamps are stored, the breaths per minute are computed, the views switch to the
 * result and stopRecording ends the loop.
 */
package com.garberia.blt.zenbp.set.recorder;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;
import com.garberia.util.dialog.MessageSender;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class RecordManager {
    /**
     * Null whenever no recording is running; pollAmplitude checks it to decide whether to keep
     * polling.
     */
    private MediaRecorder recorder;
    private Activity activity;
    private TextView levelText;
    private TextView frequencyText;
    private File outputFile;

    private Button actionButton;
    private Handler callbackHandler;
    private ImageView headImage;
    private ImageView breathImage;

    private ProgressBar progressBar;

    /**
     * The last level picked by the switch in pollAmplitude, from 0 to 6; it keeps its old value
     * when a reading is too loud to be mapped.
     */
    private int breathLevel;
    /**
     * log10 of the scaled amplitude; readings where this is 0.92 or above skip the level update
     * and breath counting.
     */
    private double level;
    /**
     * Set when a breath is logged and cleared when the level drops below 2, so a breath that stays
     * at level 2 or above is logged only once.
     */
    private boolean breathCounted;
    /**
     * Millisecond timestamps stored as boxed Long, one per counted breath; its size drives the
     * progress bar and the stop condition.
     */
    public List breathTimes;

    /**
     * Number of breaths to collect before the rate is computed and recording stops.
     */
    public int sampleCount;
    /**
     * Breaths per minute from computeFrequency; it stays 0 until sampleCount breaths are logged.
     */
    public float frequency;
    /**
     * Raw getMaxAmplitude values are divided by this with integer division, so any peak from 0 to
     * 599 becomes 0.
     */
    private int amplitudeScale;
    private int pollDelay;
    private final String logTag = "RecordManager";
    /**
     * Bound to the looper of the thread that constructs the manager, so every delayed poll runs on
     * that thread.
     */
    private final Handler handler = new Handler();
    /**
     * The task holds this manager so it can call the package-private pollAmplitude.
     */
    private Runnable pollTask = new RecordPollTask(this);

    public RecordManager(File file, Activity activity, TextView levelText,
                         TextView frequencyText, ImageView headImage,ImageView breathImage,
                         ProgressBar progressBar, Button actionButton, Handler callbackHandler) {
        this.amplitudeScale = 600;
        this.pollDelay = 500;
        this.breathCounted = false;
        this.breathTimes = new ArrayList();
        this.sampleCount = 5;
        this.frequency = 0.0f;
        // Creates the folder, and any missing parent folders, that will hold the recording.
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, "sound.amr");
        try {
            // createNewFile returns false when the file already exists, so the old recording is
            // deleted and an empty file is created in its place.
            if (!file.createNewFile()) {
                file.delete();
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is kept even if creating the file failed; MediaRecorder opens it later in
        // startRecording.
        this.outputFile = file;
        this.activity = activity;
        this.levelText = levelText;
        this.frequencyText = frequencyText;
        this.headImage = headImage;
        this.breathImage = breathImage;
        this.progressBar = progressBar;
        this.actionButton = actionButton;
        this.callbackHandler = callbackHandler;
    }

    /**
     * Called first by startRecording and then by RecordPollTask after each delay. getMaxAmplitude
     * reports the peak since its previous call, so each poll measures one interval.
     */
    final void pollAmplitude() {
        if (this.recorder != null) {
            // Example: a peak of 2400 gives 2400 / 600 = 4.
            int amplitude = (this.recorder.getMaxAmplitude() / this.amplitudeScale);
            int decibel;
            // Amplitudes of 0 and 1 are treated as 0 dB rather than passed to log10.
            if (amplitude > 1) {
                decibel = (int) (Math.log10((double) amplitude) * 20.0d);
            } else {
                decibel = 0;
            }
            // Only amplitudes up to 8 pass the check below, since log10(8) is 0.90 and log10(9) is
            // 0.95. An amplitude of 0 gives negative infinity, which also passes. A raw peak of
            // 5400 or more skips the update, but the poll is still rescheduled.
            this.level = Math.log10((double) amplitude);
            if (this.level < 0.92d) {
                // Each level spans three decibels. Example: amplitude 4 gives 20 × 0.602 = 12.04,
                // cast to 12, and 12 / 3 is level 4. Amplitude 8 gives 18, level 6, the highest
                // level this branch can reach.
                switch (decibel / 3) {
                    case 0:
                        this.breathLevel = 0;
                        this.breathImage.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.breath_level0));
                        break;
                    case 1:
                        this.breathLevel = 1;
                        this.breathImage.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.breath_level1));
                        break;
                    case 2:
                        this.breathLevel = 2;
                        this.breathImage.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.breath_level2));
                        break;
                    case 3:
                        this.breathLevel = 3;
                        this.breathImage.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.breath_level3));
                        break;
                    case 4:
                        this.breathLevel = 4;
                        this.breathImage.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.breath_level4));
                        break;
                    case 5:
                        this.breathLevel = 5;
                        this.breathImage.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.breath_level5));
                        break;
                    case 6:
                        this.breathLevel = 6;
                        this.breathImage.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.breath_level6));
                        break;
                }
                this.levelText.setText(this.activity.getResources().getString(R.string.breath_level) + this.breathLevel);
                // Levels 0 and 1 re-arm counting, while level 2 leaves the flag as it is, so level
                // 2 acts as a gap between the two thresholds.
                if (this.breathLevel < 2) {
                    this.breathCounted = false;
                }
                // Level 3 or more means a scaled amplitude of 3 to 8, which is a raw peak of 1800
                // to 5399.
                if (this.breathLevel >= 3) {
                    this.headImage.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.head_expiration));
                } else {
                    this.headImage.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.head_inspiratory));
                }
                // Only the first poll of each loud spell adds a timestamp.
                if (this.breathLevel >= 3 && !this.breathCounted) {
                    this.breathTimes.add(Calendar.getInstance().getTimeInMillis());
                    // Message 1 is sent for every breath before the last one, and 2 when the list
                    // reaches sampleCount.
                    if (this.breathTimes.size() < this.sampleCount) {
                        MessageSender.sendMessage(1, this.callbackHandler, null);
                    } else {
                        MessageSender.sendMessage(2, this.callbackHandler, null);
                    }
                    this.breathCounted = true;
                    this.progressBar.setProgress(this.breathTimes.size());
                    // Example: with sampleCount 5, the fifth logged breath ends the session here.
                    if (this.breathTimes.size() == this.sampleCount) {
                        this.frequency = computeFrequency();
                        this.breathCounted = false;
                        this.frequencyText.setText(this.activity.getResources().getString(R.string.breath_frequency) + ((int) this.frequency));
                        this.levelText.setText(this.activity.getResources().getString(R.string.breath_level2));
                        this.headImage.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.head_inspiratory));
                        this.breathImage.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.instructions_iphone));
                        this.actionButton.setText(this.activity.getResources().getString(R.string.set_frequency_application));
                        // The return skips the postDelayed below, and stopRecording sets recorder
                        // to null, so the poll loop ends.
                        stopRecording();
                        return;
                    }
                }
            }
            // Reposts even when the reading was too loud to map, which keeps the loop alive for as
            // long as the recorder exists.
            this.handler.postDelayed(this.pollTask, (long) this.pollDelay);
        }
    }

    /**
     * Returns 0 unless there are between 2 and sampleCount timestamps. The sum of the gaps between
     * neighbouring timestamps equals the last timestamp minus the first.
     */
    private float computeFrequency() {
        float result = 0.0f;
        if (this.breathTimes.size() <= this.sampleCount
                && this.breathTimes.size() > 1) {
            long timeTotal = 0L;
            int loop = 0;
            while (loop < this.breathTimes.size() - 1) {
                long next = (Long) this.breathTimes.get(loop + 1);
                long before = (Long) this.breathTimes.get(loop);
                timeTotal += (next - before);
                loop++;
            }
            // Example: timestamps 0, 4900, 9800, 14700 and 19600 ms give 19.6 s over 4 gaps, or
            // 4.9 s each, so 60/4.9 = 12.2 per minute.
            float timeAverage = (timeTotal / 1000.0f) / (this.breathTimes.size() - 1);
            result = 60.0f / ((float) timeAverage);
        }
        return result;
    }

    /**
     * An existing recorder instance is reused. MediaRecorder needs source, format, encoder and
     * output file set in this order, then prepare before start. Max duration 600000 ms is ten
     * minutes. Returns false, with the recorder released, when it could not start.
     */
    public final boolean startRecording() {
        if (this.recorder == null) {
            this.recorder = new MediaRecorder();
        }
        try {
            this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            this.recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            this.recorder.setOutputFile(this.outputFile.getAbsolutePath());
            this.recorder.setMaxDuration(600000);
            this.recorder.prepare();
            this.recorder.start();
            // Starts the poll loop, and is reached only if start succeeded.
            pollAmplitude();
            return true;
        } catch (RuntimeException e) {
            Log.i(logTag,
                    "call startAmr(File mRecAudioFile) failed!"
                            + e.getMessage());
        } catch (IOException e) {
            Log.i(logTag,
                    "call startAmr(File mRecAudioFile) failed!"
                            + e.getMessage());
        }
        // A recorder that failed is released, so the next start begins with a new one.
        this.recorder.reset();
        this.recorder.release();
        this.recorder = null;
        return false;
    }

    /**
     * Does nothing when no recording is running. It calls stop, reset and release in that order,
     * and after it the next pollAmplitude sees a null recorder and stops reposting.
     */
    public final void stopRecording() {
        if (this.recorder != null) {
            this.recorder.stop();
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
        }
    }
}
