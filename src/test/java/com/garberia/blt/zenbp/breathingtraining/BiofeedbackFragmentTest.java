/*
 * Robolectric tests for the breathing tab of MainActivity: starting, pausing, resuming and
 * stopping a session, the end of the countdown, and the guide voice. setUp starts the web service,
 * tells the MediaPlayer shadow that every sound lasts 600 ms, and saves a session for family 7.
 * openTab launches MainActivity, clicks the tab and takes the fragment from the application's home
 * fragment handler. Checks read the shown texts, tankView.phase, the countdown stored in
 * AppSettings and the rows of MX_Record_Breathe.
 */
package com.garberia.blt.zenbp.breathingtraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garberia.blt.zenbp.AppTestSupport;
import com.garberia.blt.zenbp.MainActivity;
import com.garberia.blt.zenbp.R;
import com.garberia.util.config.Config;
import com.garberia.util.db.BPLowerDbHelper;
import com.garberia.util.entity.Family;
import com.garberia.util.helper.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** J24: the breathing tab of MainActivity, reached from the launcher with a saved session. */
@RunWith(RobolectricTestRunner.class)
public class BiofeedbackFragmentTest {
	private Context context;
	private MainActivity main;
	private BiofeedbackFragment fragment;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		AppTestSupport.startWebService();
		// The melodies are R.raw tones; the media player shadow needs their length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
		Family family = new Family();
		family.setFamilyId(7);
		family.setName("Ann");
		family.setBirthday("1980-1-1");
		// Family 7 is the id each saved session row is expected to carry below, as in "7/15;".
		AppTestSupport.saveSession(context, 5, "key5", "ann", family);
	}

	private void openTab() {
		main = AppTestSupport.launchMain();
		main.findViewById(R.id.lin_biofeedback).performClick();
		// The fragment is reached through the handler's field after the click, so openTab must run
		// before any check on fragment.
		fragment = ((BiofeedbackHandler) ((Config) main.getApplication()).getHomeFragmentHandler()).fragment;
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
	}

	private static String tenth(double value) {
		// Rounds to one decimal as a float string. For example, 60 / 12.5 / 3 = 1.6 becomes 16 /
		// 10f, which is "1.6".
		return Float.toString(Math.round(value * 10) / 10f);
	}

	/** Rows of the breathing table: familyId and duration of each (the database outlives a test). */
	private String breatheRows() {
		StringBuilder rows = new StringBuilder();
		// Every row is read. Tests take this string before they act and compare against it
		// afterwards, so rows left by earlier tests do no harm.
		Cursor cursor = BPLowerDbHelper.getInstance(context).getReadableDatabase()
				.rawQuery("SELECT familyId, duration FROM MX_Record_Breathe", null);
		while (cursor.moveToNext()) {
			rows.append(cursor.getInt(0)).append('/').append(cursor.getInt(1)).append(';');
		}
		cursor.close();
		return rows.toString();
	}

	@Test
	public void startRunsCountdownAndTankAndEasesRateTowardTarget() {
		openTab();
		// Before the start, the tab shows the default 15 minutes and a rate of 13.0.
		assertEquals("15:00", text(R.id.homepage_ll_left_bottom_tv));
		assertEquals("13.0", text(R.id.homepage_ll_right_bottom_tv));
		click(R.id.homepage_btn_play);
		assertEquals(View.VISIBLE, main.findViewById(R.id.homepage_ll_play).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.homepage_ll_play2).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.homepage_ll_left).getVisibility());
		// The inhale part of rate 13 lasts 1.5 s (+250 ms): the tank turns to exhale.
		idle(1800);
		assertEquals(2, fragment.tankView.phase);
		// Together with the earlier idle this makes 10 s, so the countdown shows 14:50.
		idle(8200);
		assertEquals("14:50", text(R.id.homepage_ll_left_bottom_tv));
		float rate = Float.parseFloat(text(R.id.homepage_ll_right_bottom_tv));
		// After 10 s the rate has eased below 13 but not below the target rate.
		assertTrue("rate " + rate, rate < 13 && rate >= AppSettings.getTargetRate(context));
		// Ratio 2 splits a breath 1 : 2 between inhale and exhale.
		assertEquals(tenth(60 / rate / 3), text(R.id.homepage_ll_left_tv));
		assertEquals(tenth(60 / rate * 2 / 3), text(R.id.homepage_ll_right_top_tv));
	}

	@Test
	public void pauseKeepsRemainingTimeResumeContinuesAndStopSavesSession() {
		openTab();
		String rows = breatheRows();
		click(R.id.homepage_btn_play);
		idle(10000);
		click(R.id.homepage_btn_puse);
		assertEquals(context.getString(R.string.main_feedback_continue), text(R.id.homepage_btn_puse));
		// The remaining time is stored in milliseconds; 900 s less the 10 s run gives 890.
		assertEquals(890, AppSettings.getBreathCountDownTime(context) / 1000);
		int phase = fragment.tankView.phase;
		// While paused for 5 s, neither the countdown nor the tank phase moves.
		idle(5000);
		assertEquals("14:50", text(R.id.homepage_ll_left_bottom_tv));
		assertEquals(phase, fragment.tankView.phase);
		click(R.id.homepage_btn_puse);
		idle(3500);
		// 3.5 s after resuming the display shows 14:47: 890 s less three whole seconds.
		assertEquals("14:47", text(R.id.homepage_ll_left_bottom_tv));
		// Pausing and resuming write no row.
		assertEquals(rows, breatheRows());
		click(R.id.homepage_btn_stop);
		// Stop writes one row for family 7 with duration 15, the configured minutes, even though
		// only about 13 s ran.
		assertEquals(rows + "7/15;", breatheRows());
		assertEquals("0:00", text(R.id.homepage_ll_left_bottom_tv));
		assertEquals(0, AppSettings.getBreathCountDownTime(context));
		assertEquals(View.VISIBLE, main.findViewById(R.id.homepage_ll_play2).getVisibility());
	}

	@Test
	public void countdownEndSavesOneSessionWithConfiguredDuration() {
		// A 20 min setting, and 3 s left of a paused session from an earlier run.
		context.getSharedPreferences("garberia", 0).edit().putInt("trim_time", 20).commit();
		AppSettings.setBreathCountDownTime(context, 3000);
		openTab();
		String rows = breatheRows();
		assertEquals("20:00", text(R.id.homepage_ll_left_bottom_tv));
		click(R.id.homepage_btn_play);
		// After 2.5 s, with 3 s left, nothing has been saved yet.
		idle(2500);
		assertEquals(rows, breatheRows());
		idle(1000);
		// By 3.5 s the countdown has ended and one row is saved with duration 20, the setting,
		// although the display began at 20:00.
		assertEquals(rows + "7/20;", breatheRows());
		assertEquals("0:00", text(R.id.homepage_ll_left_bottom_tv));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.homepage_ll_left).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.homepage_ll_play2).getVisibility());
	}

	@Test
	public void guideVoicePlaysOnlyWhenSwitchedOn() {
		openTab();
		click(R.id.homepage_btn_play);
		idle(1800);
		// With the guide voice off, no players are created at all.
		assertNull(fragment.inPlayer);
		assertNull(fragment.outPlayer);
		click(R.id.homepage_btn_stop);
		AppSettings.setIsGuideVoice(context, true);
		click(R.id.homepage_btn_play);
		// Once switched on, the next start creates the inhale player and plays it at once.
		assertTrue(fragment.inPlayer.isPlaying());
		// InMelodyTask (a thread) hooks the player; the 0.6 s tone then starts again while the inhale lasts.
		AppTestSupport.waitUntil(() -> shadowOf(fragment.inPlayer).getOnCompletionListener() != null);
		idle(800);
		// The 600 ms tone has ended by now, so still playing means it was started again.
		assertTrue(fragment.inPlayer.isPlaying());
		// At the turn to exhale the inhale melody stops and the exhale melody plays.
		idle(1000);
		assertEquals(2, fragment.tankView.phase);
		assertFalse(fragment.inPlayer.isPlaying());
		assertTrue(fragment.outPlayer.isPlaying());
	}
}
