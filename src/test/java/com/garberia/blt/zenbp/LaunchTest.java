/*
 * Robolectric tests that start the app from its manifest launcher through AppTestSupport and check
 * which screen the splash opens and how it behaves. Without a saved session the guide is expected.
 * With one, savedSession registers a fresh account through the app's web-service client and stores
 * it, so MainActivity opens and syncs the family list. The helpers read the local Family table and
 * the captured log to check effects the screens leave behind.
 */
package com.garberia.blt.zenbp;

import static com.garberia.blt.zenbp.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garberia.blt.zenbp.bloodpressure.BPMeasurementFragment;
import com.garberia.util.adapter.MyFragmentPagerAdapter;
import com.garberia.util.dao.FamilyDb;
import com.garberia.util.entity.Family;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** J1-J5, J12: the splash, the guide, guest mode, the main shell and what it starts. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** Family names stored locally, in table order. */
	static List<String> familyNames() {
		// The new instance is discarded; the static queryAll runs after it, in the same order
		// saveSession uses.
		new FamilyDb(RuntimeEnvironment.getApplication());
		List<String> names = new ArrayList<String>();
		for (Object family : FamilyDb.queryAll()) {
			names.add(((Family) family).getName());
		}
		return names;
	}

	/**
	 * True if any message logged under the tag contains the text as a substring, so longer
	 * messages also match.
	 */
	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** A session saved for a new stand-in account whose own member has a birthday set. */
	private static void savedSession(String email) throws Exception {
		// register asserts err_code 0; the returned id becomes the member id and, offset by
		// 900000, the family id, e.g. id 17 gives family 900017.
		JSONObject account = AppTestSupport.register(email, "abc123");
		Family me = new Family();
		me.setFamilyId(900000 + account.getInt("id"));
		me.setName("Me");
		me.setBirthday("1980-5-1");
		AppTestSupport.saveSession(RuntimeEnvironment.getApplication(), account.getInt("id"),
				account.getString("clientKey"), email, me);
	}

	@Test
	public void withoutSessionTheGuideOpensAsksPermissionsAndItsPagesAdvance() {
		// Granted beforehand, so the guide is expected to log both permissions as granted.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity screen = AppTestSupport.launch();
		assertEquals(GuideActivity.class, screen.getClass());
		GuideActivity guide = (GuideActivity) screen;
		assertTrue(logged("ok", Manifest.permission.ACCESS_FINE_LOCATION + " is granted."));
		assertTrue(logged("ok", Manifest.permission.WRITE_EXTERNAL_STORAGE + " is granted."));
		// Page 0 shows first; the wait below relies on the guide's own timer to bring up page 1,
		// and page 0 must be hidden by then.
		assertEquals(View.VISIBLE, guide.guideLayouts[0].getVisibility());
		assertEquals(View.GONE, guide.guideLayouts[1].getVisibility());
		AppTestSupport.waitUntil(() -> guide.guideLayouts[1].getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, guide.guideLayouts[0].getVisibility());
		// Once the guide is destroyed its pages stop advancing.
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnDestroy(guide);
		// A 5 s wall-clock wait during which waitUntil keeps running the main looper in 100 ms
		// steps, so a page timer still running after destroy would have shown page 2.
		long end = System.currentTimeMillis() + 5000;
		AppTestSupport.waitUntil(() -> System.currentTimeMillis() > end);
		assertEquals(View.VISIBLE, guide.guideLayouts[1].getVisibility());
		assertEquals(View.GONE, guide.guideLayouts[2].getVisibility());
	}

	@Test
	public void guestModeOpensTheMeasuringPageAlone() {
		// Nothing is saved first, so the launch is expected to reach the guide, whose guest button
		// is then clicked.
		Activity guide = AppTestSupport.launch();
		click(guide, R.id.guide_custom_mode);
		MainActivity main = AppTestSupport.next(guide, MainActivity.class);
		assertTrue(MainActivity.guestMode);
		assertEquals(View.GONE, main.findViewById(R.id.hsv_content).getVisibility());
		// In guest mode the pager adapter holds a single page, the measuring fragment, and the tab
		// strip is gone.
		MyFragmentPagerAdapter pages = (MyFragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
		assertEquals(1, pages.getCount());
		assertTrue(pages.getItem(0) instanceof BPMeasurementFragment);
	}

	@Test
	public void savedSessionSkipsTheGuideChecksForUpdatesAndSyncsTheFamilies() throws Exception {
		// System.nanoTime in the address keeps each registration new across tests and runs.
		savedSession("saved" + System.nanoTime() + "@example.com");
		MainActivity main = AppTestSupport.launchMain();
		assertFalse(MainActivity.guestMode);
		// The update check must leave its no-update line in the log.
		assertTrue(logged("UmengUpdateAgent", "no update"));
		// The server's list (a new account's users A and B) replaces the local one.
		AppTestSupport.waitUntil(() -> familyNames().contains("User A"));
		// Exactly two rows remain, so the locally saved member was replaced rather than kept
		// beside them; the config's list must agree.
		assertEquals(2, familyNames().size());
		assertEquals(2, main.config.getFamilys().size());
	}

	@Test
	public void theFourTabsSwitchPagesAndBackAsksBeforeExit() throws Exception {
		savedSession("tabs" + System.nanoTime() + "@example.com");
		MainActivity main = AppTestSupport.launchMain();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		int[] tabs = {R.id.lin_monitor, R.id.lin_biofeedback, R.id.lin_history, R.id.lin_setting};
		// Goes from the last tab to the first, so every click changes the page; the inner loop
		// requires exactly the clicked tab to be selected.
		for (int i = tabs.length - 1; i >= 0; i--) {
			click(main, tabs[i]);
			assertEquals(i, pager.getCurrentItem());
			for (int j = 0; j < tabs.length; j++) {
				assertEquals(i == j, main.findViewById(tabs[j]).isSelected());
			}
		}
		// The measuring page's view, taken down and built again, starts its refresh anew.
		Fragment measuring = ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(0);
		// Each commit is followed by executePendingTransactions, so the detach finishes before the
		// attach and the rebuilt view exists when it is checked.
		main.getSupportFragmentManager().beginTransaction().detach(measuring).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		main.getSupportFragmentManager().beginTransaction().attach(measuring).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		assertTrue(measuring.getView() != null);
		// Back must only open the exit dialog, leaving the activity running.
		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.exit_dialog_title), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertFalse(main.isFinishing());
	}
}
