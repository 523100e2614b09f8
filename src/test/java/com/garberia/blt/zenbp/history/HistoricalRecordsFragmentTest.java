package com.garberia.blt.zenbp.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garberia.blt.zenbp.AppTestSupport;
import com.garberia.blt.zenbp.MainActivity;
import com.garberia.blt.zenbp.R;
import com.garberia.blt.zenbp.history.view.HistoryUnitView;
import com.garberia.blt.zenbp.history.view.HistroyCurveView;
import com.garberia.util.AppGlobals;
import com.garberia.util.config.Config;
import com.garberia.util.dao.BpRecordStore;
import com.garberia.util.entity.Family;
import com.garberia.util.entity.record.RecordBP;
import com.garberia.util.helper.AppSettings;
import com.garberia.util.net.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * J25-J27: the history tab of MainActivity, reached from the launcher with a signed-in member
 * whose local store holds records of two family members. The chart and axis are read from the
 * legacy canvas's record of what was drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class HistoricalRecordsFragmentTest {
	private Context context;
	private Config config;
	private int memberId;
	private String clientKey;
	private int familyA;
	private int familyB;
	private MainActivity main;
	private HistoricalRecordsFragment fragment;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		config = (Config) context;
		AppTestSupport.startWebService();
		// A member of the web-service stand-in; it gives every new account two family members.
		Map<String, String> params = new HashMap<String, String>();
		params.put("dataJson", new JSONObject().put("type", 3).put("email", "h" + System.nanoTime() + "@test.org")
				.put("password", "secret").toString());
		JSONObject account = new JSONObject(WebServiceClient.callWebService("Register2", params)).getJSONObject("data");
		memberId = account.getInt("id");
		clientKey = account.getString("clientKey");
		JSONArray families = call("GetFamiliesByMemberId", new HashMap<String, String>()).getJSONArray("families");
		familyA = families.getJSONObject(0).getInt("id");
		familyB = families.getJSONObject(1).getInt("id");
		Family family = new Family();
		family.setFamilyId(familyA);
		family.setName("User A");
		family.setBirthday("1980-1-1");
		AppTestSupport.saveSession(context, memberId, clientKey, "member", family);

		// A: 26 records on 25 days (two today, the newest 150/95); B: three records on other days.
		new BpRecordStore(context);
		insert("a0", familyA, 0, 10, 150, 95, 70);
		insert("a0b", familyA, 0, 8, 110, 75, 64);
		for (int day = 1; day < 25; day++) {
			insert("a" + day, familyA, day, 9, 120 + day, 80, 60 + day);
		}
		for (int day = 25; day < 28; day++) {
			insert("b" + day, familyB, day, 9, 100, 60, 55);
		}
	}

	private JSONObject call(String method, Map<String, String> params) throws Exception {
		params.put("clientKey", clientKey);
		params.put("memberId", String.valueOf(memberId));
		return new JSONObject(WebServiceClient.callWebService(method, params)).getJSONObject("data");
	}

	private static String daysAgo(int days, int hour) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -days);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
	}

	private static void insert(String bpId, int familyId, int days, int hour, int sbp, int dbp, int hr) {
		RecordBP record = new RecordBP();
		record.setBPID(bpId);
		record.setFamilyId(familyId);
		record.setSbp(sbp);
		record.setDbp(dbp);
		record.setHr(hr);
		record.setRecordDate(daysAgo(days, hour));
		record.setCreatedDate(daysAgo(days, hour));
		record.setUpdatedDate(daysAgo(days, hour));
		BpRecordStore.insert(record);
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Launcher -> MainActivity -> history tab, once the start's family and record sync is done. */
	private void openTab() throws InterruptedException {
		main = AppTestSupport.launchMain();
		AppTestSupport.waitUntil(() -> !"0".equals(context.getSharedPreferences("garberia", 0).getString("time", "0")));
		// The sync's worker thread sends its reload (12) just after it stores the time.
		Thread.sleep(300);
		idle(500);
		main.findViewById(R.id.lin_history).performClick();
		idle(100);
		fragment = ((HistoricalRecordsHandler) config.getHistoryFragmentHandler()).fragment;
	}

	private ListAdapter list() {
		return fragment.recordListView.getAdapter();
	}

	/** Data row i of the list as shown: time, sbp, dbp, pulse. */
	private String row(int i) {
		View row = list().getView(i + fragment.recordListView.getHeaderViewsCount(), null, fragment.recordListView);
		return text(row, R.id.lv_recordbp_time) + " " + text(row, R.id.lv_recordbp_sbp) + " "
				+ text(row, R.id.lv_recordbp_fbp) + " " + text(row, R.id.lv_recordbp_hp);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private TextView loadMore() {
		ViewGroup footer = (ViewGroup) list().getView(list().getCount() - 1, null, fragment.recordListView);
		return (TextView) footer.getChildAt(0);
	}

	/** Makes another member the current one, as the family list does, and lets the tab reload. */
	private void chooseMember(int familyId) {
		AppSettings.setFamilyId(context, familyId);
		config.sendhistoryHandler(12);
		idle(100);
	}

	@Test
	public void listShowsCurrentMembersRecordsNewestFirstTwentyThenMore() throws Exception {
		// The tab's own tap loads every row of the current member at once.
		openTab();
		assertEquals(26, fragment.recordAdapter.getCount());
		assertEquals(daysAgo(0, 10).substring(0, 16) + " 150 95 70", row(0));
		assertEquals(daysAgo(0, 8).substring(0, 16) + " 110 75 64", row(1));
		assertEquals(daysAgo(24, 9).substring(0, 16) + " 144 80 84", row(25));
		assertEquals(View.GONE, loadMore().getVisibility());

		// Another member: only B's rows, and the next page is empty.
		chooseMember(familyB);
		assertEquals(3, fragment.recordAdapter.getCount());
		assertEquals(daysAgo(25, 9).substring(0, 16) + " 100 60 55", row(0));
		loadMore().performClick();
		idle(1100);
		assertEquals(3, fragment.recordAdapter.getCount());
		assertEquals(context.getString(R.string.history_no_more), loadMore().getText().toString());

		// Back to A: a first page of 20, then the rest on load-more.
		chooseMember(familyA);
		assertEquals(20, fragment.recordAdapter.getCount());
		assertEquals(daysAgo(18, 9).substring(0, 16) + " 138 80 78", row(19));
		loadMore().performClick();
		idle(1100);
		assertEquals(26, fragment.recordAdapter.getCount());
		assertEquals(View.GONE, loadMore().getVisibility());
	}

	@Test
	public void chartDrawsOneDailyAverageBarPerDayOfTheMember() throws Exception {
		// Yesterday's two records average to 130/85, as do today's.
		insert("a1x", familyA, 1, 7, 139, 90, 70);
		openTab();
		main.findViewById(R.id.history_fl_curve_tv).performClick();
		View chart = main.findViewById(R.id.history_curve_view2);
		chart.draw(new Canvas());
		Canvas canvas = new Canvas();
		chart.draw(canvas);

		Map<Float, String> bars = bars(canvas);
		assertEquals(25, bars.size());
		Set<String> spans = new HashSet<String>(bars.values());
		assertEquals(24, spans.size());

		// Dragging right by 3.5 days moves the days along by whole steps (3).
		long t = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		int step = chart.getWidth() / 12;
		for (int i = 1; i <= 7; i++) {
			chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100 + i * step / 2, 50, 0));
		}
		canvas = new Canvas();
		chart.draw(canvas);
		float oldFirst = new TreeSet<Float>(bars.keySet()).first();
		assertEquals(oldFirst + 3 * step, new TreeSet<Float>(bars(canvas).keySet()).first(), 0);
	}

	@Test
	public void unitAndCurveViewsMeasureAndDraw() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HistroyCurveView curve = new HistroyCurveView(activity, null);
		int height = View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY);
		curve.measure(height, height);
		assertEquals(240, curve.getMeasuredHeight());
		Canvas canvas = new Canvas();
		curve.draw(canvas);
		assertEquals("24:00", shadowOf(canvas).getDrawnTextEvent(23).text);
		canvas = new Canvas();
		new HistoryUnitView(activity, null).draw(canvas);
		// A device throws on text drawn with no paint.
		assertNotNull(shadowOf(canvas).getDrawnTextEvent(0).paint);
	}

	/** The day bars drawn: the first vertical line of the bar paint at each x, with its span. */
	private static Map<Float, String> bars(Canvas canvas) {
		ShadowCanvas shadow = shadowOf(canvas);
		Map<Float, String> bars = new HashMap<Float, String>();
		for (int i = 0; i < shadow.getLinePaintHistoryCount(); i++) {
			ShadowCanvas.LinePaintHistoryEvent line = shadow.getDrawnLine(i);
			if (line.paint.getAlpha() == 71 && line.startX == line.stopX && !bars.containsKey(line.startX)) {
				bars.put(line.startX, Math.min(line.startY, line.stopY) + "-" + Math.max(line.startY, line.stopY));
			}
		}
		return bars;
	}

	@Test
	public void kPaConvertsListValuesAndAxisLabels() throws Exception {
		openTab();
		AppSettings.setBpUnit(context, "kPa");
		config.sendhistoryHandler(10016);
		idle(100);
		assertEquals("kPa", ((TextView) main.findViewById(R.id.history_tv_list_unit)).getText().toString());
		assertEquals(daysAgo(0, 10).substring(0, 16) + " 20.0 12.7 70", row(0));

		Canvas canvas = new Canvas();
		main.findViewById(R.id.my_view).draw(canvas);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			labels.add(shadowOf(canvas).getDrawnTextEvent(i).text);
		}
		assertEquals("[5.3, 8.0, 10.7, 13.3, 16.0, 18.7, 21.3, 24.0, 26.7, kPa]", labels.toString());
	}

	@Test
	public void tapShowsDetailPopupAndLongPressConfirmDeletesAndSyncs() throws Exception {
		openTab();
		fragment.recordListView.performItemClick(null, fragment.recordListView.getHeaderViewsCount(), 0);
		assertTrue(fragment.resultPopup.isShowing());
		View popup = fragment.resultPopup.getContentView();
		assertEquals("150", text(popup, R.id.tv_result_h));
		assertEquals("95", text(popup, R.id.tv_result_l));
		assertEquals("70", text(popup, R.id.tv_result_n));
		assertEquals("mmHg", text(popup, R.id.tv_result_unit1));
		// 150/95 is level 4 of 7: its title, tip and colour.
		assertEquals(4, AppGlobals.getLevel(150, 95));
		assertEquals(context.getString(R.string.first_bp_test_tip4_1), text(popup, R.id.tv_result_title2));
		assertEquals(context.getString(R.string.first_bp_test_tip4), text(popup, R.id.tv_result_tips));
		assertEquals(context.getResources().getColor(R.color.first_result_topbar_4),
				((TextView) popup.findViewById(R.id.tv_result_type)).getCurrentTextColor());

		// Closed with Back, not its X: a long press still opens the delete dialog.
		fragment.resultPopup.dismiss();
		deleteFirstRow();
		assertEquals(25, fragment.recordAdapter.getCount());
		assertEquals(daysAgo(0, 8).substring(0, 16) + " 110 75 64", row(0));
		// The sync sends the deletion: the stand-in now holds a0 as deleted.
		AppTestSupport.waitUntil(() -> deletedOnServer("a0"));
		// The sync's worker stores the rows it brought back just after the server answers.
		Thread.sleep(300);
		idle(500);

		// A second delete from the same list, after that sync brought the rows back, goes as well.
		deleteFirstRow();
		assertEquals(24, fragment.recordAdapter.getCount());
		AppTestSupport.waitUntil(() -> deletedOnServer("a0b"));
	}

	/** Long-presses the list's first record and confirms the delete dialog. */
	private void deleteFirstRow() {
		fragment.recordListView.getOnItemLongClickListener().onItemLongClick(fragment.recordListView, null,
				fragment.recordListView.getHeaderViewsCount(), 0);
		assertTrue(fragment.dialog.isShowing());
		fragment.dialog.findViewById(R.id.negativeButton).performClick();
		idle(100);
		assertFalse(fragment.dialog.isShowing());
	}

	private boolean deletedOnServer(String bpId) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("data", new JSONObject().put("timestamp", "0").put("bp", new JSONArray()).toString());
			JSONArray rows = call("Sync", params).getJSONArray("bp");
			for (int i = 0; i < rows.length(); i++) {
				if (bpId.equals(rows.getJSONObject(i).getString("bp_id"))) {
					return rows.getJSONObject(i).getBoolean("is_deleted");
				}
			}
			return false;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
