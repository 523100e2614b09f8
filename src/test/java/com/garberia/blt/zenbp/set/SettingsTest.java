/*
 * Drives the settings tab of a running MainActivity and each screen its rows open, checking both
 * what AppSettings stores and what the labels show afterwards. The open helper clicks a row, takes
 * the Intent that click started and builds that Activity through Robolectric, so each follow-up
 * screen runs its real lifecycle. tap and pick choose list rows by their label, and pick leaves
 * through the title back button. Clicks whose effects are posted to the main looper are followed
 * by idle(), so the queued work has run before any assertion. Tests that need a microphone or a
 * locale switch it per test through @Config.
 */
package com.garberia.blt.zenbp.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garberia.blt.zenbp.AppTestSupport;
import com.garberia.blt.zenbp.GuideActivity;
import com.garberia.blt.zenbp.MainActivity;
import com.garberia.blt.zenbp.R;
import com.garberia.standin.MicrophoneStandIn;
import com.garberia.util.dao.BloodPressureDao;
import com.garberia.util.dao.BpLowerDatabase;
import com.garberia.util.dao.BpRecordStore;
import com.garberia.util.dao.FamilyDb;
import com.garberia.util.entity.Breathe;
import com.garberia.util.entity.Family;
import com.garberia.util.entity.record.RecordBP;
import com.garberia.util.helper.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** J28-J35: the settings tab of MainActivity and its screens, reached from the launcher with a saved session. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Application context shared by every AppSettings read and write in the tests.
	 */
	private Context context;
	/**
	 * MainActivity launched with the saved session; every test starts from it.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// The voice previews and breath alerts are R.raw tones; the media player shadow needs their length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
		// Family id 7 is the id the reset test later gives its blood pressure and breathing
		// records, so they belong to this session's family.
		Family family = new Family();
		family.setFamilyId(7);
		family.setName("Ann");
		family.setBirthday("1980-1-1");
		// The session is saved before launchMain so that MainActivity starts with it already in
		// place.
		AppTestSupport.saveSession(context, 5, "key5", "ann", family);
		main = AppTestSupport.launchMain();
	}

	/**
	 * Clicks a tab by view id, then drains the main looper so the tab's views exist before the
	 * caller inspects them.
	 */
	private void openTab(int tab) {
		main.findViewById(tab).performClick();
		idle();
	}

	/**
	 * Runs every task already due on the main looper without moving the clock forward.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Throws ClassCastException if the id does not name a TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks a row that starts a screen and builds that screen, keeping its controller. */
	private static <T extends Activity> ActivityController<T> open(Activity from, int row, Class<T> type) {
		from.findViewById(row).performClick();
		// getNextStartedActivity removes the intent it returns, so a later open from the same
		// Activity sees only starts made after this one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The started Intent is passed on so the new screen gets any extras the row set, and
		// setup() takes it through create, start and resume.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller;
	}

	/** Taps the row with this label in the screen's list. */
	private static void tap(Activity activity, int list, String label) {
		ListView listView = (ListView) activity.findViewById(list);
		// Only the children currently laid out are searched, so the label must be on screen.
		for (int i = 0; i < listView.getChildCount(); i++) {
			View row = listView.getChildAt(i);
			// Row: a line of (label, check mark) above a divider.
			if (((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0)).getText().toString()
					.equals(label)) {
				// Child index i counts from the first visible row, so the adapter position is that
				// row's position plus i. For example, child 2 with first visible position 10 is
				// position 12.
				int position = listView.getFirstVisiblePosition() + i;
				listView.performItemClick(row, position, position);
				return;
			}
		}
		// A label that is not among the visible rows fails the test instead of being skipped.
		throw new AssertionError("no row " + label);
	}

	/** Picks a value on the parameter screen the row opens and leaves by the title's back button. */
	private static void pick(Activity from, int row, String label) {
		SetBreatheParameterActivity picker = open(from, row, SetBreatheParameterActivity.class).get();
		tap(picker, R.id.set_breathe_param, label);
		// The test reads AppSettings right after this, so the choice must already be stored when
		// the screen leaves by its title back button.
		picker.findViewById(R.id.title_ib_left).performClick();
		assertTrue(picker.isFinishing());
	}

	/**
	 * Switches the unit from the settings tab and checks that three labels on other tabs follow it
	 * in both directions.
	 */
	@Test
	public void unitSwitchesAndMeasuringPageAndHistoryFollow() {
		// The history tab is visited first so its list unit label has been built and can be
		// checked after the switch.
		openTab(R.id.lin_history);
		openTab(R.id.lin_setting);
		// One click on the unit row moves from the default mmHg to kPa.
		main.findViewById(R.id.set_ll_bp_unit).performClick();
		idle();
		assertEquals("kPa", AppSettings.getBpUnit(context));
		// startsWith is used because this label holds more text after the unit.
		assertTrue(text(main, R.id.unit_t).startsWith("kPa"));
		assertEquals("kPa", text(main, R.id.bp_test_unit));
		assertEquals("kPa", text(main, R.id.history_tv_list_unit));
		// Clicking the unit label itself switches back, and both other labels follow it again.
		main.findViewById(R.id.unit_t).performClick();
		idle();
		assertEquals("mmHg", AppSettings.getBpUnit(context));
		assertEquals("mmHg", text(main, R.id.bp_test_unit));
		assertEquals("mmHg", text(main, R.id.history_tv_list_unit));
	}

	/**
	 * Each of the four breathing values is picked, then checked in AppSettings and in the labels
	 * shown after a resume.
	 */
	@Test
	public void eachBreathingParameterPickedIsSavedAndShown() {
		openTab(R.id.lin_setting);
		ActivityController<SetBreathingActivity> screen = open(main, R.id.set_ll_breathing_training,
				SetBreathingActivity.class);
		SetBreathingActivity breathing = screen.get();
		// Before any pick, the trim time shows 15, the same default the reset test expects.
		assertEquals("15", text(breathing, R.id.set_ll_tv_trim_time_right));
		pick(breathing, R.id.set_ll_trim_time, "20 mn");
		pick(breathing, R.id.set_ll_breathe_ratio, "1:2.5");
		// A row tapped after the list has scrolled away from the checked row is picked.
		SetBreatheParameterActivity rates = open(breathing, R.id.set_ll_start_breathe_rate,
				SetBreatheParameterActivity.class).get();
		ListView list = (ListView) rates.findViewById(R.id.set_breathe_param);
		// Selecting the last position scrolls the list so that the first rows, including the
		// checked one, leave the screen before the last row is clicked.
		list.setSelection(list.getCount() - 1);
		idle();
		list.performItemClick(list.getChildAt(list.getChildCount() - 1), list.getCount() - 1, 0);
		list.setSelection(0);
		idle();
		// After scrolling back to the top, child 1 is adapter position 1, the second value. This
		// is the pick that must be saved when the screen is left.
		list.performItemClick(list.getChildAt(1), 1, 1);
		rates.findViewById(R.id.title_ib_left).performClick();
		// A row label reads as a number, a space and a unit, and its leading number must equal the
		// saved start rate.
		String second = ((TextView) list.getChildAt(1).findViewById(R.id.lv_tv_setparam)).getText().toString();
		assertEquals(Integer.parseInt(second.split(" ")[0]), AppSettings.getStartRate(context));
		// Later picks override the start rate saved above, so the final check expects 11.
		pick(breathing, R.id.set_ll_start_breathe_rate, "11 bpm");
		pick(breathing, R.id.set_ll_target_breathe_rate, "8 bpm");
		assertEquals(20, AppSettings.getTrimTime(context));
		assertEquals(2.5f, AppSettings.getBreatheRatio(context), 0f);
		assertEquals(11, AppSettings.getStartRate(context));
		assertEquals(8, AppSettings.getTargetRate(context));
		// pause then resume makes the screen reload its labels, which show only the numbers,
		// without the mn and bpm units used in the list rows.
		screen.pause().resume();
		assertEquals(Arrays.asList("20", "1:2.5", "11", "8"), Arrays.asList(
				text(breathing, R.id.set_ll_tv_trim_time_right), text(breathing, R.id.set_ll_tv_breathe_ratio_right),
				text(breathing, R.id.set_ll_tv_start_breathe_rate_right),
				text(breathing, R.id.set_ll_tv_target_breathe_rate_right)));
	}

	/**
	 * The guide voice switch controls whether the voice row is visible, and the voice chosen on
	 * its screen is stored as a number.
	 */
	@Test
	public void guideVoiceSwitchShowsTheVoiceRowAndAVoicePickedIsSaved() {
		openTab(R.id.lin_setting);
		ActivityController<SetBreathingActivity> screen = open(main, R.id.set_ll_breathing_training,
				SetBreathingActivity.class);
		SetBreathingActivity breathing = screen.get();
		View voiceRow = breathing.findViewById(R.id.set_ll_choose_voice);
		// The voice row starts hidden because guide voice is off by default.
		assertEquals(View.GONE, voiceRow.getVisibility());
		breathing.findViewById(R.id.guide_voice).performClick();
		assertTrue(AppSettings.isGuideVoice(context));
		assertEquals(View.VISIBLE, voiceRow.getVisibility());

		SetGuideVoiceActivity voices = open(breathing, R.id.set_ll_choose_voice, SetGuideVoiceActivity.class).get();
		// Three voices are listed, and the one labelled Singing bowls is stored as 2.
		assertEquals(3, ((ListView) voices.findViewById(R.id.set_guide_voice_lv)).getCount());
		tap(voices, R.id.set_guide_voice_lv, "Singing bowls");
		voices.findViewById(R.id.title_ib_left).performClick();
		assertEquals(2, AppSettings.getVoice(context));
		screen.pause().resume();
		assertEquals("Singing bowls", text(breathing, R.id.set_ll_tv_choose_voice_right));

		// A second click turns guide voice off and hides both the voice row and gone_line2.
		breathing.findViewById(R.id.guide_voice).performClick();
		assertFalse(AppSettings.isGuideVoice(context));
		assertEquals(View.GONE, voiceRow.getVisibility());
		assertEquals(View.GONE, breathing.findViewById(R.id.gone_line2).getVisibility());
	}

	/** Runs the main looper along with real time (the app stamps breaths with the wall clock). */
	private static void runUntil(BooleanSupplier condition) throws InterruptedException {
		// The 40 s budget covers five breaths at about 5.2 s each, roughly 26 s, with room to
		// spare.
		long end = System.currentTimeMillis() + 40000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(100);
			// Each pass sleeps 100 ms of real time and then advances the main looper by the same
			// 100 ms, so the looper clock keeps pace with the wall clock the app reads.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/**
	 * MicrophoneStandIn takes the recorder's place in this test only, feeding breaths at a set
	 * rate.
	 */
	@Test
	@Config(shadows = MicrophoneStandIn.class)
	public void fiveBreathsFromTheRecorderSetTheStartAndTargetRates() throws InterruptedException {
		// At 11.5 breaths a minute, the shown rate drops the fraction and reads 11.
		MicrophoneStandIn.setBreathsPerMinute(11.5f);
		openTab(R.id.lin_setting);
		SetBreathingActivity breathing = open(main, R.id.set_ll_breathing_training, SetBreathingActivity.class).get();
		TestBreatheFrequencyActivity test = open(breathing, R.id.set_ll_test_breathe_rate,
				TestBreatheFrequencyActivity.class).get();
		Button button = (Button) test.findViewById(R.id.start_breath);
		// A microphone that cannot start is reported and the test does not begin.
		MicrophoneStandIn.setBusy(true);
		button.performClick();
		// Busy is cleared right after the failed click so that the later starts succeed.
		MicrophoneStandIn.setBusy(false);
		assertEquals(test.getString(R.string.breath_record_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(test.running);
		assertEquals("Start", button.getText().toString());
		button.performClick();
		// Waits for the first breath so the cancel below has a recorded time to clear.
		runUntil(() -> test.controller.breathTimes.size() == 1);
		// A press before the fifth breath cancels the test.
		button.performClick();
		assertFalse(test.running);
		assertEquals("Start", button.getText().toString());
		assertTrue(test.controller.breathTimes.isEmpty());

		button.performClick();
		// The button label changes to Apply once the fifth breath is in.
		runUntil(() -> "Apply".equals(button.getText().toString()));
		// The progress bar counts breaths, so it reads 5 at the end.
		assertEquals(5, ((ProgressBar) test.findViewById(R.id.progressbar)).getProgress());
		// 60 / 5.2 s between breaths = 11.5 a minute.
		assertEquals("Rate: 11", text(test, R.id.breath_frequency));
		// Apply stores 11 as the start rate and 8 as the target rate, then finishes the test
		// screen.
		button.performClick();
		assertEquals(11, AppSettings.getStartRate(context));
		assertEquals(8, AppSettings.getTargetRate(context));
		assertTrue(test.isFinishing());
	}

	/**
	 * Covers the monitoring duration picker and the three ways the interval screen stores a value.
	 */
	@Test
	public void monitoringDurationAndIntervalAreSaved() {
		openTab(R.id.lin_setting);
		ActivityController<SetDMActivity> screen = open(main, R.id.set_ll_abpm, SetDMActivity.class);
		SetDMActivity dm = screen.get();
		// The row labelled 12 h is stored as the number 12.
		pick(dm, R.id.set_ll_dm_time, "12 h");
		assertEquals(12, AppSettings.getTSRMTime(context));

		// Title back saves the number in the label; the first row saves 5; the default row saves 0.
		SetTSRMActivity interval = open(dm, R.id.set_ll_dm_Interval, SetTSRMActivity.class).get();
		// The row labelled 1/30mn is stored as 30 when the screen is left.
		tap(interval, R.id.set_tsrm_lv, "1/30mn");
		interval.findViewById(R.id.title_ib_left).performClick();
		assertEquals(30, AppSettings.getTsrm(context));
		// After resume, the hour and minute labels drop the list's wording and read 12h and 30mn.
		screen.pause().resume();
		assertEquals(Arrays.asList("12h", "30mn"),
				Arrays.asList(text(dm, R.id.set_tv_dm_hour), text(dm, R.id.set_tv_dm_minute)));

		interval = open(dm, R.id.set_ll_dm_Interval, SetTSRMActivity.class).get();
		// The system back button keeps the pick as well, storing 5.
		tap(interval, R.id.set_tsrm_lv, "1/5mn");
		interval.onBackPressed();
		assertEquals(5, AppSettings.getTsrm(context));

		interval = open(dm, R.id.set_ll_dm_Interval, SetTSRMActivity.class).get();
		// ll_tsrm is the default row. It stores 0, which the minute label shows as Default.
		interval.findViewById(R.id.ll_tsrm).performClick();
		interval.onBackPressed();
		assertEquals(0, AppSettings.getTsrm(context));
		screen.pause().resume();
		assertEquals("Default", text(dm, R.id.set_tv_dm_minute));
	}

	/**
	 * The zh-rCN qualifier makes the knowledge base row visible, which the next test shows is
	 * hidden in other locales.
	 */
	@Test
	@Config(qualifiers = "zh-rCN")
	public void knowledgeBaseListOpensAnAnswer() throws Exception {
		openTab(R.id.lin_setting);
		FAQandEvidenceActivity faq = open(main, R.id.set_ll_knowledge_base, FAQandEvidenceActivity.class).get();
		ListView list = (ListView) faq.findViewById(R.id.set_support_faq_lv);
		// This locale's list holds 16 questions.
		assertEquals(16, list.getCount());
		String question = (String) list.getItemAtPosition(1);
		list.performItemClick(list.getChildAt(1), 1, 1);
		FAQandEdvContentActivity answer = AppTestSupport.next(faq, FAQandEdvContentActivity.class);
		assertEquals(question, text(answer, R.id.title));
		// Query rows are String arrays whose first element is the content, and the answer screen
		// shows that text under the question as its title.
		List<?> rows = BpLowerDatabase.queryContentByTitle(question);
		assertEquals(((String[]) rows.get(0))[0], text(answer, R.id.content));
		assertFalse(text(answer, R.id.content).isEmpty());
		// An answer stored in two rows shows both.
		BpLowerDatabase.dao.executeRaw("insert into BPLower_S (title, content) values (?, ?)", question, " More.");
		// The finally block deletes the extra row so that no later query by this title finds it.
		try {
			list.performItemClick(list.getChildAt(1), 1, 1);
			FAQandEdvContentActivity twoRows = AppTestSupport.next(faq, FAQandEdvContentActivity.class);
			// The two stored rows are shown joined together with nothing added between them.
			assertEquals(((String[]) rows.get(0))[0] + " More.", text(twoRows, R.id.content));
		} finally {
			BpLowerDatabase.dao.executeRaw("delete from BPLower_S where content = ?", " More.");
		}
	}

	/**
	 * Checks the version text on the about screen and that the feedback row opens a dialog.
	 */
	@Test
	public void aboutShowsTheVersionAndFeedbackOpensItsScreen() {
		openTab(R.id.lin_setting);
		// Outside the CN locale the knowledge base is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.set_ll_knowledge_base).getVisibility());
		SupportAboutActivity about = open(main, R.id.set_ll_about, SupportAboutActivity.class).get();
		// The about screen shows the version as v1.0.
		assertEquals("v1.0", text(about, R.id.app_name_version_code));

		// Feedback opens an alert dialog titled Feedback, rather than starting another screen.
		main.findViewById(R.id.set_ll_feedback).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("Feedback", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/**
	 * Reset is cancelled once and then confirmed, after which every setting, the account and all
	 * stored data are checked.
	 */
	@Test
	public void resetRestoresDefaultsClearsAccountAndDataAndOpensTheGuide() {
		// Non-default values are stored first so the reset has something to restore.
		AppSettings.setBpUnit(context, "kPa");
		AppSettings.setStartRate(context, 11);
		AppSettings.setTargetRate(context, 8);
		AppSettings.setTsrm(context, 30);
		AppSettings.setIsGuideVoice(context, true);
		RecordBP record = new RecordBP();
		record.setFamilyId(7);
		record.setSbp(120);
		record.setDbp(80);
		record.setHr(70);
		record.setRecordDate("2024-01-02 08:00:00");
		// An instance is created with the context before the static insert and queryAll are used.
		new BpRecordStore(context);
		BpRecordStore.insert(record);
		Breathe breathe = new Breathe();
		breathe.setFamilyId(7);
		breathe.setDuration(15);
		new BloodPressureDao(context);
		BloodPressureDao.insert(breathe);

		openTab(R.id.lin_setting);
		main.findViewById(R.id.set_ll_exit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The negative button closes the dialog and changes nothing, so the unit is still kPa.
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("kPa", AppSettings.getBpUnit(context));

		main.findViewById(R.id.set_ll_exit).performClick();
		// The positive button runs the reset.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals("mmHg", AppSettings.getBpUnit(context));
		// The defaults after a reset are start rate 13, target rate 10, tsrm 0, trim time 15, TSRM
		// time 24, and family id and member id -1.
		assertEquals(Arrays.asList(13, 10, 0, 15, 24, -1, -1), Arrays.asList(AppSettings.getStartRate(context),
				AppSettings.getTargetRate(context), AppSettings.getTsrm(context), AppSettings.getTrimTime(context),
				AppSettings.getTSRMTime(context), AppSettings.getFamilyId(context), AppSettings.getMemberId(context)));
		assertFalse(AppSettings.isGuideVoice(context));
		assertNull(AppSettings.getClientKey(context));
		assertTrue(BpRecordStore.queryAll().isEmpty());
		assertTrue(BloodPressureDao.queryAll().isEmpty());
		assertTrue(FamilyDb.queryAll().isEmpty());
		// The reset ends by starting GuideActivity and finishing MainActivity.
		assertEquals(GuideActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
