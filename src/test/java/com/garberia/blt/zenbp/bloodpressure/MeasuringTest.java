/*
 * Robolectric tests of the blood-pressure measuring page. Before each test the app's static state
 * is reset and MonitorStandIn is installed; most tests then sign in a new account and start from
 * the launcher into MainActivity. The tests configure the monitor through MonitorStandIn's static
 * calls, before or after connecting, drive the page by clicks, and poll with waitUntil until the
 * screen text or the AppGlobals flags reach the expected state. Results are checked on screen and
 * in BpRecordStore. The @After step ends the measuring fragment's view and uninstalls the monitor,
 * so timers do not run into the next test.
 */
package com.garberia.blt.zenbp.bloodpressure;

import static com.garberia.blt.zenbp.AppTestSupport.click;
import static com.garberia.blt.zenbp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garberia.blt.zenbp.AppTestSupport;
import com.garberia.blt.zenbp.MainActivity;
import com.garberia.blt.zenbp.R;
import com.garberia.blt.zenbp.bloodpressure.device.DeviceDetailsActivity;
import com.garberia.standin.MonitorStandIn;
import com.garberia.util.AppGlobals;
import com.garberia.util.adapter.MyFragmentPagerAdapter;
import com.garberia.util.ble.BluetoothLeService;
import com.garberia.util.dao.BpRecordStore;
import com.garberia.util.db.TestDatabase;
import com.garberia.util.entity.Family;
import com.garberia.util.entity.record.RecordBP;
import com.garberia.util.helper.AppSettings;
import com.garberia.util.omeview.SyncDialogHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** J13-J18: the measuring page on the stand-in monitor, from the launcher with a saved session. */
@RunWith(RobolectricTestRunner.class)
public class MeasuringTest {
	/**
	 * Robolectric's application for this test; screen text is compared with resource strings
	 * looked up here.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private MainActivity main;

	@Before
	public void freshPhone() {
		// Statics of the app outlive a test in Robolectric's class loader: start each one as a fresh app.
		BluetoothLeService.BTState = 1;
		BluetoothLeService.isDisconnect = false;
		BluetoothLeService.iserror = false;
		BluetoothLeService.connectingDevice = null;
		AppGlobals.enabledE = true;
		AppGlobals.isTest = false;
		AppGlobals.hasLoaded = false;
		AppGlobals.isSyncFinish = false;
		AppGlobals.devicePopupClosed = false;
		AppGlobals.itemList.clear();
		MainActivity.selectedTab = 0;
		MainActivity.guestMode = false;
		// Empties the records database, so queryAll in one test cannot see rows stored by an
		// earlier one.
		TestDatabase.reset();
		// Installed after the statics are reset; closePage uninstalls it after every test.
		MonitorStandIn.install(app);
	}

	/** Signs in (stand-in account, session saved) and starts the app: MainActivity opens. */
	private void launch() throws Exception {
		// nanoTime keeps each account new. The family id is 800000 plus the account id, e.g.
		// account 5 gives family 800005.
		String email = "bp" + System.nanoTime() + "@example.com";
		JSONObject account = AppTestSupport.register(email, "abc123");
		Family me = new Family();
		me.setFamilyId(800000 + account.getInt("id"));
		me.setName("Me");
		me.setBirthday("1980-5-1");
		AppTestSupport.saveSession(app, account.getInt("id"), account.getString("clientKey"), email, me);
		// launchMain fails the test unless the splash opens MainActivity, which the saved session
		// is expected to cause.
		main = AppTestSupport.launchMain();
	}

	@After
	public void closePage() {
		// Ends the page's 100 ms refresh timer and the service's timers, which would otherwise run
		// on into the next test.
		if (main != null) {
			((MyFragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter()).getItem(0).onDestroyView();
		}
		// Runs even when launch failed and main is null, because the monitor was installed in
		// freshPhone regardless.
		MonitorStandIn.uninstall();
	}

	private static String text(Activity activity, int id) {
		// Casts to TextView, so the id must name a TextView or a subclass; button labels are read
		// this way too.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Launches, waits for the connection and for the monitor's readings to be read. */
	private void connected() throws Exception {
		launch();
		// Both must hold: the status text says connected and AppGlobals.isSyncFinish is set, so
		// the read of stored readings that follows a connection has ended.
		waitUntil(() -> text(main, R.id.activity_first_device_connected_text).equals(app.getString(R.string.device_state_connected))
				&& AppGlobals.isSyncFinish);
	}

	@Test
	public void theMonitorConnectsAndThePageShowsConnectedAndBattery() throws Exception {
		connected();
		assertEquals(View.VISIBLE, main.findViewById(R.id.activity_first_device_connected_text).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.device_testbtn_layout).getVisibility());
		// Compares the resource id the battery background was created from, not its pixels.
		assertEquals(R.drawable.device_battery_full,
				shadowOf(main.findViewById(R.id.activity_first_device_connected_icon2).getBackground()).getCreatedFromResId());
		// The connected monitor's name, read from a static field of the service.
		assertEquals("BLT_WBP", BluetoothLeService.connectingDevice);
	}

	@Test
	public void aMeasurementShowsLivePressuresThenTheResultStoredForTheMember() throws Exception {
		// Set before connecting, so the monitor answers the first measurement with this reading.
		MonitorStandIn.setReading(135, 85, 72);
		connected();
		click(main, R.id.bp_btn_test);
		// A live pressure of 60 must appear while the button shows the starting text; the final
		// result follows.
		waitUntil(() -> text(main, R.id.bp_test_tv_value).equals("60"));
		assertEquals(app.getString(R.string.first_bp_starting), text(main, R.id.bp_btn_test));
		waitUntil(() -> text(main, R.id.tv_result_h).equals("135"));
		assertEquals("85", text(main, R.id.tv_result_l));
		assertEquals("72", text(main, R.id.tv_result_n));
		// 135/85 is level 3: its tip, and its colour on the level marker.
		assertEquals(app.getString(R.string.first_bp_test_tip3), text(main, R.id.tv_result_tips));
		assertEquals(app.getResources().getColor(R.color.first_result_topbar_3),
				((ColorDrawable) main.findViewById(R.id.ll_result_type_bar).getBackground()).getColor());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_single_measurement_finish).getVisibility());
		// Rows come back as String arrays in the screen's order of systolic, diastolic and pulse,
		// and index 0 is expected to be the new record.
		List rows = BpRecordStore.queryRecordsByFamily(AppSettings.getFamilyId(app));
		String[] newest = (String[]) rows.get(0);
		assertEquals("135", newest[0]);
		assertEquals("85", newest[1]);
		assertEquals("72", newest[2]);
	}

	@Test
	public void aMonitorErrorShowsItsTextAndAdvice() throws Exception {
		connected();
		// Set after connecting, so only the next measurement fails; its code 2 selects the error
		// text and advice the dialog must show.
		MonitorStandIn.failNext(2);
		click(main, R.id.bp_btn_test);
		// Waits for a dialog that holds the alert text view, not just any latest dialog.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.alert_tv) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.ble_test_error2), ((TextView) dialog.findViewById(R.id.alert_tv)).getText().toString());
		assertEquals(app.getString(R.string.ble_test_idea2), ((TextView) dialog.findViewById(R.id.alert_jy)).getText().toString());
		// The error must clear the test flag and restore the start label.
		assertFalse(AppGlobals.isTest);
		assertEquals(app.getString(R.string.first_bp_start), text(main, R.id.bp_btn_test));
	}

	@Test
	public void theSyncButtonSavesTheMonitorsReadingsAndClosesItsDialog() throws Exception {
		connected();
		// Stored after the first sync has finished, so only the button's sync can save them.
		MonitorStandIn.storeHistory(128, 82, 66, "2026-11-30 08:15");
		MonitorStandIn.storeHistory(142, 91, 75, "2026-12-01 21:40");
		click(main, R.id.bp_btn_sync);
		// The dialog must first appear and then close with isSyncFinish set; waiting on the second
		// condition alone could pass before the dialog ever opened.
		waitUntil(() -> SyncDialogHelper.syncDialog != null && SyncDialogHelper.syncDialog.isShowing());
		waitUntil(() -> AppGlobals.isSyncFinish && !SyncDialogHelper.syncDialog.isShowing());
		// A second sync's dialog within the minute outlives the first one's timeout.
		AppGlobals.isSyncFinish = false;
		// Reopened directly with the flag cleared; 59 s of looper time must leave it open.
		SyncDialogHelper.showSyncDialog(main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertTrue(SyncDialogHelper.syncDialog.isShowing());
		assertFalse(AppGlobals.isSyncFinish);
		int found = 0;
		for (Object row : BpRecordStore.queryAll()) {
			RecordBP record = (RecordBP) row;
			// Stored record dates carry seconds that the monitor's times lack, so the match
			// appends ':00'.
			if (record.getRecordDate().equals("2026-11-30 08:15:00")) {
				assertEquals(128, record.getSbp());
				assertEquals(66, record.getHr());
				found++;
			} else if (record.getRecordDate().equals("2026-12-01 21:40:00")) {
				assertEquals(91, record.getDbp());
				found++;
			}
		}
		// Exactly two matches: each reading is saved once, and a duplicate would push the count
		// above two.
		assertEquals(2, found);
	}

	@Test
	public void aFailedHistorySyncSavesNothingSaysSoAndClosesItsDialog() throws Exception {
		// Stored and set to fail before launch, so the sync that follows connecting meets the
		// failure.
		MonitorStandIn.storeHistory(118, 77, 61, "2026-11-29 07:05");
		MonitorStandIn.failHistory();
		launch();
		waitUntil(() -> SyncDialogHelper.syncDialog != null && SyncDialogHelper.syncDialog.isShowing());
		TextView message = (TextView) SyncDialogHelper.syncDialog.findViewById(R.id.dialog_text);
		// The message must change to the error text before the dialog closes; the loop then checks
		// that no record with the stored reading's date was saved.
		waitUntil(() -> message.getText().toString().equals(app.getString(R.string.first_bp_tip_testfinish_error)));
		waitUntil(() -> !SyncDialogHelper.syncDialog.isShowing());
		for (Object row : BpRecordStore.queryAll()) {
			assertFalse(((RecordBP) row).getRecordDate().startsWith("2026-11-29"));
		}
	}

	@Test
	public void twoMonitorsBringUpThePickerAndTheTappedOneConnects() throws Exception {
		// A second monitor in the scan makes the app offer a picker instead of connecting.
		MonitorStandIn.addSecondMonitor();
		launch();
		// Popup windows are tracked on the application's shadow.
		waitUntil(() -> shadowOf((Application) app).getLatestPopupWindow() != null);
		PopupWindow picker = shadowOf((Application) app).getLatestPopupWindow();
		assertTrue(picker.isShowing());
		ListView list = (ListView) picker.getContentView().findViewById(R.id.list_device);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is built through the adapter directly to read the second monitor's name and
		// serial.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("GSH-BP822", ((TextView) row.findViewById(R.id.my_device_lv_tv01)).getText().toString());
		assertEquals(MonitorStandIn.SERIAL_2, ((TextView) row.findViewById(R.id.my_device_lv_tv03)).getText().toString());
		// Tapping the row must close the picker and connect that monitor; its MAC_2 is then
		// expected in AppGlobals.currentDate.
		list.performItemClick(row, 1, 1);
		assertFalse(picker.isShowing());
		waitUntil(() -> text(main, R.id.activity_first_device_connected_text).equals(app.getString(R.string.device_state_connected)));
		assertEquals("GSH-BP822", BluetoothLeService.connectingDevice);
		assertEquals(MonitorStandIn.MAC_2, AppGlobals.currentDate);
	}

	@Test
	public void deviceDetailsShowModelSerialAndFirmware() throws Exception {
		connected();
		// The device row must open DeviceDetailsActivity showing the connected monitor's model,
		// serial and firmware.
		click(main, R.id.activity_first_device_layout1);
		DeviceDetailsActivity details = AppTestSupport.next(main, DeviceDetailsActivity.class);
		assertEquals(app.getString(R.string.brand_wearcare), text(details, R.id.tv_device_brand));
		assertEquals(String.valueOf(MonitorStandIn.MODEL), text(details, R.id.tv_device_type));
		assertEquals(MonitorStandIn.SERIAL_1, text(details, R.id.tv_device_number));
		assertEquals(MonitorStandIn.FIRMWARE, text(details, R.id.tv_device_version));
	}

	@Test
	public void withBluetoothOffThePageAsksToTurnItOn() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Disabled before launch, so the page finds Bluetooth off from the start.
		shadowOf(adapter).setEnabled(false);
		launch();
		// No service is bound yet: stopping does nothing.
		main.stopMeasurement();
		waitUntil(() -> text(main, R.id.activity_first_device_connected_text)
				.equals(app.getString(R.string.bluetooth_is_not_turned_on_the_system)));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.homepage_dialog_title_open_blue_tooth),
				((TextView) ask.findViewById(R.id.title)).getText().toString());
		// The positive button must turn the adapter on and dismiss the dialog.
		assertTrue(ask.findViewById(R.id.positiveButton).performClick());
		assertTrue(adapter.isEnabled());
		assertFalse(ask.isShowing());
	}

	@Test
	public void pressingTheButtonAgainStopsTheMeasurement() throws Exception {
		connected();
		click(main, R.id.bp_btn_test);
		waitUntil(() -> text(main, R.id.bp_test_tv_value).equals("60"));
		// A second click on the same button during a measurement must stop it.
		click(main, R.id.bp_btn_test);
		waitUntil(() -> !AppGlobals.isTest);
		assertEquals(app.getString(R.string.first_bp_start), text(main, R.id.bp_btn_test));
		// Three seconds of looper time give any delayed save a chance to run; no record may appear
		// for the family.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0, BpRecordStore.queryRecordsByFamily(AppSettings.getFamilyId(app)).size());
	}

	@Test
	public void inGuestModeTheResultIsShownButNotStored() throws Exception {
		// A stored reading that guest mode must not read.
		MonitorStandIn.storeHistory(118, 77, 61, "2026-11-29 07:05");
		// No session is saved, so the guide opens and guest mode is chosen there.
		Activity guide = AppTestSupport.launch();
		click(guide, R.id.guide_custom_mode);
		main = AppTestSupport.next(guide, MainActivity.class);
		MonitorStandIn.setReading(151, 97, 64);
		waitUntil(() -> text(main, R.id.activity_first_device_connected_text).equals(app.getString(R.string.device_state_connected))
				&& AppGlobals.isSyncFinish);
		// The monitor's stored readings are not read in guest mode, so no result shows before a measurement.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The result panel stays hidden until a measurement is taken.
		assertEquals(View.GONE, main.findViewById(R.id.ll_single_measurement_finish).getVisibility());
		click(main, R.id.bp_btn_test);
		waitUntil(() -> text(main, R.id.tv_result_h).equals("151"));
		assertEquals("97", text(main, R.id.tv_result_l));
		// The measurement still sets AppGlobals.maxValue to the systolic value, although nothing
		// is stored.
		assertEquals(151, AppGlobals.maxValue);
		for (Object row : BpRecordStore.queryAll()) {
			assertFalse(((RecordBP) row).getSbp() == 151);
		}
	}

	@Test
	public void theTwentyFourHourViewShowsItsLabel() throws Exception {
		connected();
		// Switches the title view before starting the test, so the unit label must show that
		// view's text.
		click(main, R.id.title_button_center2);
		click(main, R.id.bp_btn_test);
		assertTrue(main.findViewById(R.id.bp_test_unit1).isShown());
		assertEquals(app.getString(R.string.main_bp_test_view2), text(main, R.id.bp_test_unit1));
	}

	@Test
	public void choosingMemberBSetsTheMonitorToUserB() throws Exception {
		connected();
		// Waits for the server's two members to arrive before opening the member list.
		waitUntil(() -> main.config.getFamilys().size() == 2);
		click(main, R.id.activity_first_family_layout2);
		Activity families = AppTestSupport.next(main, Activity.class);
		ListView list = (ListView) families.findViewById(R.id.lv_user_management);
		// Row 0 is the list's pull-to-refresh header.
		list.performItemClick(null, 2, 2);
		// A pause and resume of MainActivity follow the choice; the monitor's user and
		// AppGlobals.userModeSelect must then both become 2.
		new Instrumentation().callActivityOnPause(main);
		new Instrumentation().callActivityOnResume(main);
		waitUntil(() -> MonitorStandIn.user() == 2 && AppGlobals.userModeSelect == 2);
		Family b = (Family) main.config.getFamilys().get(1);
		waitUntil(() -> text(main, R.id.activity_family_member_text).equals(b.getName()));
		// The saved selection is 1, B's index in the family list.
		assertEquals(1, AppSettings.getFamilySetId(app));
	}
}
