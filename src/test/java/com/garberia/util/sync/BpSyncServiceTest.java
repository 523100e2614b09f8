package com.garberia.util.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.garberia.standin.WebServiceStandIn;
import com.garberia.util.config.Config;
import com.garberia.util.dao.BpRecordStore;
import com.garberia.util.db.TestDatabase;
import com.garberia.util.entity.record.RecordBP;
import com.garberia.util.net.WebServiceClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

/** Blood-pressure sync with the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BpSyncServiceTest {

	/** Runs the app's sync and waits for it to store its local time. */
	private static void syncAndWait(Config config, SharedPreferences prefs) throws InterruptedException {
		// Removing the old value first makes the loop wait for this sync's write rather than the
		// previous one; commit finishes the removal before the sync starts.
		prefs.edit().remove("local_time").commit();
		new BpSyncService().sync(config, null, config, 1);
		long end = System.currentTimeMillis() + 15000;
		// Polls every 50 ms and gives up after 15 s.
		while (prefs.getString("local_time", null) == null) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(50);
		}
	}

	@After
	public void tearDown() {
		TestDatabase.reset();
	}

	@Test
	public void syncUploadsTheLocalRowsAndStoresTheServersOnes() throws Exception {
		// The service is not reset here, so accounts from earlier tests remain.
		TestDatabase.reset();
		WebServiceStandIn.start();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("dataJson", new JSONObject().put("type", 3).put("email", "sync" + System.nanoTime() + "@example.com")
				.put("password", "secret1").put("appid", 203).toString());
		// A successful reply wraps the id and clientKey in "data".
		JSONObject account = new JSONObject(WebServiceClient.callWebService("Register2", params))
				.getJSONObject("data");
		Config config = (Config) RuntimeEnvironment.getApplication();
		config.setMemberId(account.getInt("id"));
		config.setClientKey(account.getString("clientKey"));
		SharedPreferences prefs = config.getSharedPreferences("garberia", Context.MODE_PRIVATE);

		new BpRecordStore(config);
		RecordBP record = new RecordBP();
		record.setBPID("bp-1");
		record.setFamilyId(7);
		record.setSbp(128);
		record.setDbp(84);
		record.setHr(66);
		record.setRecordDate("2024-03-01 09:30:00");
		record.setCreatedDate("2024-03-01 09:30:00");
		record.setUpdatedDate("2024-03-01 09:30:00");
		BpRecordStore.insert(record);
		syncAndWait(config, prefs);
		assertNotNull(prefs.getString("time", null));

		// the same account on a phone with no rows gets the uploaded row back, once
		BpRecordStore.dao.delete(BpRecordStore.queryAll());
		// Clearing all preferences also drops the "time" the first sync stored.
		prefs.edit().clear().commit();
		syncAndWait(config, prefs);
		// A second sync in a row must not store the returned row again, which the size check below
		// confirms.
		syncAndWait(config, prefs);
		List<String[]> rows = BpRecordStore.queryRecordsByFamily(7);
		assertEquals(1, rows.size());
		// Columns 0, 1 and 3 are systolic, diastolic and record date.
		assertEquals("128", rows.get(0)[0]);
		assertEquals("84", rows.get(0)[1]);
		assertEquals("2024-03-01 09:30:00", rows.get(0)[3]);
	}
}
