/*
 * Robolectric tests that drive the family screens from MainActivity: listing members, selecting
 * one, adding and editing a member, uploading an avatar, and reloading the list by pulling it
 * down. setUp registers a fresh account through WebServiceClient and names the two members the
 * server gives it Ann and Bob. It then saves a session for Ann, launches MainActivity and waits
 * until its start-up sync has written Bob to the local database. Each test reaches a screen
 * through helpers that click the views a user would click. Results are checked on both sides: on
 * the server through call, and in the local FamilyDb rows through localFamily.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garberia.blt.zenbp.AppTestSupport;
import com.garberia.blt.zenbp.MainActivity;
import com.garberia.blt.zenbp.R;
import com.garberia.util.FamilyAvatarLoader;
import com.garberia.util.dao.FamilyDb;
import com.garberia.util.db.TestDatabase;
import com.garberia.util.entity.Family;
import com.garberia.util.helper.AppSettings;
import com.garberia.util.helper2.BreatheConfig;
import com.garberia.util.net.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J19-J23: the family screens, reached from the measuring page, on the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
	private Context context;
	private MainActivity main;
	/**
	 * Account id and key returned by Register2 in setUp; every server helper below sends them, so
	 * they must be set before any of those helpers runs.
	 */
	private int memberId;
	private String clientKey;
	/**
	 * Server ids of the two members the new account starts with, taken in the order
	 * GetFamiliesByMemberId lists them.
	 */
	private int annId;
	private int bobId;

	/** A signed-in member on the stand-in with Ann (user A) and Bob (user B), started from the launcher. */
	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Each test starts from a reset database, so localFamily can only find rows written during
		// this test.
		TestDatabase.reset();
		// the phone's clock shows today
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// avatarCache is static, so it is cleared here to keep cached drawables from an earlier
		// test out of this test's list.
		FamilyAvatarLoader.avatarCache = null;
		AppTestSupport.startWebService();
		// The email includes nanoTime so that each run registers a new account instead of reusing
		// an earlier one.
		JSONObject data = call("Register2", "dataJson", new JSONObject().put("type", 1)
				.put("email", "fam" + System.nanoTime() + "@example.org").put("password", "pw").toString())
				.getJSONObject("data");
		memberId = data.getInt("id");
		clientKey = data.getString("clientKey");
		// The account already holds two members. Index 0 becomes Ann, labelled user A in the list,
		// and index 1 becomes Bob, labelled user B.
		JSONArray list = serverFamilies();
		annId = list.getJSONObject(0).getInt("id");
		bobId = list.getJSONObject(1).getInt("id");
		// Gender 0 is shown as female and gender 1 as male, as the list and add tests check.
		setFamily(annId, "Ann", 0, "1980-5-6", 160, 55.5);
		setFamily(bobId, "Bob", 1, "1975-1-2", 180, 80.0);
		Family ann = new Family();
		ann.setFamilyId(annId);
		ann.setName("Ann");
		ann.setBirthday("1980-5-6");
		// The session names Ann as the current member, so the measuring page starts on her.
		AppTestSupport.saveSession(context, memberId, clientKey, "fam", ann);
		main = AppTestSupport.launchMain();
		// the start's family sync brings Bob from the server
		AppTestSupport.waitUntil(() -> localFamily("Bob") != null);
	}

	@Test
	public void listShowsMembersWithLabelsAgesAndHeights() {
		// row joins every visible text of a row into one string, so the checks use contains rather
		// than equals.
		FamilyMainActivity families = openFamilies();
		String ann = row(families, "Ann");
		assertTrue(ann, ann.contains("(" + context.getString(R.string.first_bp_userA) + ")"));
		// age counts only full years up to today, so the expected text stays right whatever day
		// the test runs.
		assertTrue(ann, ann.contains(age(1980, 5, 6) + context.getString(R.string.first_family_select_age_util)));
		assertTrue(ann, ann.contains(context.getString(R.string.set_user_gender_female)) && ann.contains("160cm"));
		String bob = row(families, "Bob");
		assertTrue(bob, bob.contains("(" + context.getString(R.string.first_bp_userB) + ")"));
		assertTrue(bob, bob.contains(age(1975, 1, 2) + context.getString(R.string.first_family_select_age_util)));
	}

	@Test
	public void tappingAMemberSelectsItForTheMeasuringPage() {
		FamilyMainActivity families = openFamilies();
		tapRow(families, "Bob");
		// Tapping a member closes the list and stores that member's setting. For Bob, the second
		// member, the stored value is 1.
		assertTrue(families.isFinishing());
		assertEquals(1, AppSettings.getFamilySetId(context));
		// back on the measuring page
		Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		// Pausing and resuming MainActivity plays the return to the measuring page, which is when
		// its member text is read again.
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
		idle(100);
		assertEquals("Bob", text(main, R.id.activity_family_member_text));
		// the list marks the selected member
		FamilyMainActivity again = openFamilies();
		// In the reopened list, a background on imageView2 is what marks the selected member.
		assertNotNull(rowView(again, "Bob").findViewById(R.id.imageView2).getBackground());
	}

	@Test
	public void addingAMemberWithTheWheelsAndBirthdayPickerSavesItOnTheServerAndLocally() throws Exception {
		AddUserActivity add = openAdd();
		AppTestSupport.type(add, R.id.et_more_user_management_add_user_username, "Carl");
		// gender: opens on the shown value (female when empty); dragged down to the first item: male
		AppTestSupport.click(add, R.id.ll_more_user_management_add_user_gender);
		assertEquals(context.getString(R.string.set_user_gender_female), text(add, R.id.tv_more_user_management_add_user_gender));
		// A 600 px drag down goes well past the first item, so the wheel stops on it, which is
		// male.
		drag(latestWheel(), 600);
		String male = context.getString(R.string.set_user_gender_male);
		assertEquals(male, text(add, R.id.tv_more_user_management_add_user_gender));
		// Reopening the gender picker starts on the shown value, male, and leaves the text
		// unchanged.
		AppTestSupport.click(add, R.id.ll_more_user_management_add_user_gender);
		assertEquals(male, text(add, R.id.tv_more_user_management_add_user_gender));
		// From the first item, a drag up past half an item (50 px) moves on to the next one.
		drag(latestWheel(), -35);
		assertEquals(context.getString(R.string.set_user_gender_female), text(add, R.id.tv_more_user_management_add_user_gender));
		// The same distance down goes back to male.
		drag(latestWheel(), 35);
		assertEquals(male, text(add, R.id.tv_more_user_management_add_user_gender));
		// birthday: no future date; a cancelled reopening keeps the picked date
		AppTestSupport.click(add, R.id.ll_more_user_management_add_user_birthday);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// A date in the next year is held at the picker's limit, so the year reads as the current
		// one.
		picker.getDatePicker().updateDate(LocalDate.now().getYear() + 1, 0, 1);
		assertEquals(LocalDate.now().getYear(), picker.getDatePicker().getYear());
		// DatePicker months are zero-based, so month 2 is March. The field shows the date without
		// leading zeros, as 1990-3-7.
		picker.getDatePicker().updateDate(1990, 2, 7);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertEquals("1990-3-7", text(add, R.id.tv_more_user_management_add_user_birthday));
		AppTestSupport.click(add, R.id.ll_more_user_management_add_user_birthday);
		// Cancelling the second dialog must not overwrite the date picked the first time.
		ShadowDialog.getLatestDialog().cancel();
		idle(10);
		assertEquals("1990-3-7", text(add, R.id.tv_more_user_management_add_user_birthday));
		// height starts at 165 and weight at 60.0; dragging down lowers them
		AppTestSupport.click(add, R.id.ll_more_user_management_add_user_height);
		assertEquals("165", text(add, R.id.tv_more_user_management_add_user_height));
		assertEquals(View.VISIBLE, add.findViewById(R.id.tv_more_user_management_add_user_height_unit).getVisibility());
		// The test only checks that the height dropped below 165, because the exact number of
		// steps depends on how the wheel settles.
		drag(latestWheel(), 120);
		String height = text(add, R.id.tv_more_user_management_add_user_height);
		assertTrue(height, Integer.parseInt(height) < 165);
		AppTestSupport.click(add, R.id.ll_more_user_management_add_user_weight);
		assertEquals("60.0", text(add, R.id.tv_more_user_management_add_user_weight));
		drag(latestWheel(), 120);
		String weight = text(add, R.id.tv_more_user_management_add_user_weight);
		assertTrue(weight, Float.parseFloat(weight) < 60f);

		// The save is awaited by polling isFinishing rather than by a fixed idle.
		AppTestSupport.click(add, R.id.title_btn_right);
		AppTestSupport.waitUntil(add::isFinishing);
		JSONObject server = serverFamily("Carl");
		// Male, chosen on the wheel, is stored on the server as gender 1.
		assertEquals(1, server.getInt("gender"));
		assertEquals("1990-3-7", server.getString("birthday"));
		assertEquals(Integer.parseInt(height), server.getInt("height"));
		assertEquals(Float.parseFloat(weight), (float) server.getDouble("weight"), 0.001);
		// No photo picked: the server holds no avatar name, so no sync asks for one.
		assertEquals("", server.getString("avatar"));
		// The local row holds the id the server assigned, which shows it was written with the
		// server's reply.
		Family local = localFamily("Carl");
		assertEquals(server.getInt("id"), local.getFamilyId());
		assertEquals(Integer.parseInt(height), local.getHeight());
	}

	@Test
	public void aForbiddenNameIsRefusedAndAnEmptyFieldFlagged() throws Exception {
		AddUserActivity add = openAdd();
		// The '!' makes the field clear itself and show the name-check toast.
		AppTestSupport.type(add, R.id.et_more_user_management_add_user_username, "Carl!");
		assertEquals("", text(add, R.id.et_more_user_management_add_user_username));
		assertEquals(context.getString(R.string.user_login_text_check_remind), ShadowToast.getTextOfLatestToast());
		// Only the name is filled in, so saving shows the tip and sets an animation on the gender
		// row, the first empty field.
		AppTestSupport.type(add, R.id.et_more_user_management_add_user_username, "Carl");
		AppTestSupport.click(add, R.id.title_btn_right);
		assertEquals(context.getString(R.string.first_family_add_tip_2), ShadowToast.getTextOfLatestToast());
		assertNotNull(add.findViewById(R.id.ll_more_user_management_add_user_gender).getAnimation());
		idle(500);
		assertFalse(add.isFinishing());
		// The refused save created nothing: the server still lists the account's two starting
		// members.
		assertEquals(2, serverFamilies().length());
	}

	@Test
	public void editingSavesOnlyAChange() throws Exception {
		UpdateUserActivity edit = openEdit("Bob");
		// The edit screen opens filled with the values setFamily gave Bob in setUp.
		assertEquals("Bob", text(edit, R.id.et_more_user_management_add_user_username));
		assertEquals("1975-1-2", text(edit, R.id.tv_more_user_management_add_user_birthday));
		assertEquals("180", text(edit, R.id.tv_more_user_management_add_user_height));
		assertEquals("80.0", text(edit, R.id.tv_more_user_management_add_user_weight));
		// nothing changed: no request
		AppTestSupport.click(edit, R.id.title_btn_right);
		// Even after 2 s of looper time the screen stays open, which shows that an unchanged form
		// sends nothing.
		idle(2000);
		assertFalse(edit.isFinishing());
		// a new height is saved on the server and locally
		AppTestSupport.click(edit, R.id.ll_more_user_management_add_user_height);
		// Dragging up raises the height, the opposite of the add test's downward drags.
		drag(latestWheel(), -120);
		String height = text(edit, R.id.tv_more_user_management_add_user_height);
		assertTrue(height, Integer.parseInt(height) > 180);
		AppTestSupport.click(edit, R.id.title_btn_right);
		AppTestSupport.waitUntil(edit::isFinishing);
		assertEquals(Integer.parseInt(height), serverFamily("Bob").getInt("height"));
		assertEquals(Integer.parseInt(height), localFamily("Bob").getHeight());
	}

	@Test
	public void anAvatarPickedAndCroppedIsUploadedAndShown() throws Exception {
		UpdateUserActivity edit = openEdit("Ann");
		AppTestSupport.click(edit, R.id.ll_more_user_management_add_user_portrait);
		// The portrait row opens a dialog; its album button starts an ACTION_PICK intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
		// the gallery app answers with a picture made here
		Intent pick = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A 40x40 PNG written to the cache directory serves as the picked picture.
		File picture = new File(context.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// receiveResult delivers the pick to the activity, which then starts the crop intent.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// then the crop app
		Intent crop = shadowOf(edit).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries its bitmap in the "data" extra. The activity keeps it in bitmap
		// and uses that same object as the portrait background.
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		assertNotNull(edit.bitmap);
		assertSame(edit.bitmap, ((BitmapDrawable) edit.findViewById(R.id.more_iv_add_user_image).getBackground()).getBitmap());

		AppTestSupport.click(edit, R.id.title_btn_right);
		AppTestSupport.waitUntil(edit::isFinishing);
		// The server stores a path ending in .jpg. Locally only the part after the last '/' is
		// kept, and that file must exist in BreatheConfig.avatarDir.
		String avatar = serverFamily("Ann").getString("avatar");
		assertTrue(avatar, avatar.endsWith(".jpg"));
		assertEquals(avatar.substring(avatar.lastIndexOf('/') + 1), localFamily("Ann").getAvatar());
		assertTrue(new File(BreatheConfig.avatarDir, localFamily("Ann").getAvatar()).exists());
		FamilyMainActivity families = openFamilies();
		// avatarCache is indexed by the member's position in families, the same list the rows are
		// built from, so the cached drawable must be the row's background.
		int ann = families.families.indexOf(localFamilyIn(families.families, "Ann"));
		assertNotNull(FamilyAvatarLoader.avatarCache[ann]);
		assertSame(FamilyAvatarLoader.avatarCache[ann], rowView(families, "Ann").findViewById(R.id.imageView1).getBackground());
	}

	@Test
	public void pullingTheListDownReloadsItFromTheServer() throws Exception {
		FamilyMainActivity families = openFamilies();
		// Bob is renamed on the server only, so the name Bert can only appear through a reload.
		setFamily(bobId, "Bert", 1, "1975-1-2", 180, 80.0);
		ListView list = families.familyListView;
		long t = SystemClock.uptimeMillis();
		// The finger goes down near the top of the list, moves down in 60 px steps to 900 px and
		// lifts, making a long pull.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 900; y += 60) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
		// the server's list reaches the database, then the list reloads after 3 s
		long end = System.currentTimeMillis() + 15000;
		// The loop polls in real time for up to 15 s, running the main looper on each pass. It
		// stops once the list has been disabled by the refresh and Bert is in the local database.
		while ((list.isEnabled() || localFamily("Bert") == null) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		idle(3000);
		assertTrue(list.isEnabled());
		assertTrue(row(families, "Bert").contains("Bert"));
	}

	// ---- the screens ----

	private FamilyMainActivity openFamilies() {
		// This layout on the measuring page opens the family list; next returns the activity that
		// the click started.
		AppTestSupport.click(main, R.id.activity_first_family_layout2);
		return AppTestSupport.next(main, FamilyMainActivity.class);
	}

	private AddUserActivity openAdd() {
		FamilyMainActivity families = openFamilies();
		AppTestSupport.click(families, R.id.more_ib_add_user);
		return AppTestSupport.next(families, AddUserActivity.class);
	}

	private UpdateUserActivity openEdit(String name) {
		FamilyMainActivity families = openFamilies();
		// The title's right button is pressed first; after it, tapping a row opens
		// UpdateUserActivity instead of selecting the member and closing the list.
		AppTestSupport.click(families, R.id.title_btn_right);
		tapRow(families, name);
		return AppTestSupport.next(families, UpdateUserActivity.class);
	}

	private void tapRow(FamilyMainActivity families, String name) {
		ListView list = families.familyListView;
		View row = rowView(families, name);
		int position = list.getPositionForView(row);
		// performItemClick calls the list's item listener with the row, its position and its id,
		// as a tap would.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	private static View rowView(FamilyMainActivity families, String name) {
		ListView list = families.familyListView;
		// The looper is run first so the list lays out its rows. Only the list's current child
		// views are searched, so a member whose row is not laid out is reported as missing.
		idle(10);
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			TextView username = child.findViewById(R.id.username);
			if (username != null && name.contentEquals(username.getText())) {
				return child;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** The texts of the member's row, in order. */
	private static String row(FamilyMainActivity families, String name) {
		StringBuilder texts = new StringBuilder();
		collect(rowView(families, name), texts);
		return texts.toString();
	}

	private static void collect(View view, StringBuilder texts) {
		// Each visible TextView adds its text and a space. A hidden TextView is skipped, while
		// every ViewGroup is walked whether it is visible or not.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			texts.append(((TextView) view).getText()).append(' ');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The wheel of the picker popup that opened last. */
	private static View latestWheel() {
		// The assertion makes sure the last click actually opened a picker popup, not just an
		// earlier one.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		idle(10);
		return popup.getContentView();
	}

	/** Drags the wheel down by dy pixels (up when negative) and lets it settle. */
	private static void drag(View wheel, int dy) {
		long t = SystemClock.uptimeMillis();
		int y = 200;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves, 100 ms apart, each reach i/10 of dy in integer division; for dy = 35 the
			// steps are 3, 7, 10 and so on up to 35.
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100L * i, MotionEvent.ACTION_MOVE, 50, y + dy * i / 10, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, y + dy, 0));
		// 800 ms of looper time lets the wheel settle and write its value back to the form.
		idle(800);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static int age(int year, int month, int day) {
		// For example, a birthday whose anniversary is tomorrow still counts the year before.
		return Period.between(LocalDate.of(year, month, day), LocalDate.now()).getYears();
	}

	// ---- the data on both sides ----

	private Family localFamily(String name) {
		// The new FamilyDb is never kept; only the static queryAll is used after it.
		new FamilyDb(context);
		return localFamilyIn(FamilyDb.queryAll(), name);
	}

	/**
	 * The list is raw and each item is cast to Family. The method returns null when no name
	 * matches, so waitUntil can keep polling.
	 */
	private static Family localFamilyIn(List families, String name) {
		for (Object family : families) {
			if (name.equals(((Family) family).getName())) {
				return (Family) family;
			}
		}
		return null;
	}

	private JSONArray serverFamilies() throws Exception {
		// The families array sits under data in the reply.
		JSONObject reply = call("GetFamiliesByMemberId", "clientKey", clientKey, "memberId", memberId);
		return reply.getJSONObject("data").getJSONArray("families");
	}

	private JSONObject serverFamily(String name) throws Exception {
		JSONArray list = serverFamilies();
		for (int i = 0; i < list.length(); i++) {
			if (name.equals(list.getJSONObject(i).getString("name"))) {
				return list.getJSONObject(i);
			}
		}
		throw new AssertionError("no " + name + " on the server");
	}

	private void setFamily(int id, String name, int gender, String birthday, int height, double weight) throws Exception {
		JSONObject info = new JSONObject().put("name", name).put("gender", gender).put("birthday", birthday)
				.put("height", height).put("weight", weight).put("avatar", "");
		assertEquals(0, call("SetFamily", "memberId", memberId, "clientKey", clientKey, "infoJson", info.toString(),
				"familyId", id).getInt("ret"));
	}

	private static JSONObject call(String method, Object... keysAndValues) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		// The arguments are read as key, value pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException. Values keep their own types, such as the int memberId.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return new JSONObject(WebServiceClient.callWebService(method, params));
	}
}
