/*
 * Exercises the app's local database through its static store classes: BpRecordStore for
 * blood-pressure rows, FamilyDb for family members, BloodPressureDao for breathing sessions and
 * BpLowerDatabase for a prepared knowledge base. Each store is constructed with the context before
 * its static methods are called, because TestDatabase.reset, run before and after every test,
 * closes the helper and clears each store's static dao. The row arrays the tests read are indexed
 * by column: 0 systolic, 1 BPID, 3 record date, 4 numeric id and 9 deletion flag.
 */
package com.garberia.util.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garberia.util.db.TestDatabase;
import com.garberia.util.entity.Breathe;
import com.garberia.util.entity.Family;
import com.garberia.util.entity.record.RecordBP;
import com.garberia.util.helper.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The local database through the app's helper and DAOs. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	private Context context;

	@Before
	public void setUp() {
		TestDatabase.reset();
		// Robolectric gives every test a fresh application, so the context is fetched again after
		// the reset.
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		TestDatabase.reset();
	}

	private static RecordBP record(int familyId, String date, int sbp) {
		RecordBP r = new RecordBP();
		// The BPID joins family and date, so the 20:00 row of family 7 is "bp-7-2024-01-24
		// 20:00:00", the id checked at the end of the first test.
		r.setBPID("bp-" + familyId + "-" + date);
		r.setFamilyId(familyId);
		r.setSbp(sbp);
		r.setDbp(80);
		r.setHr(70);
		r.setRecordDate(date);
		r.setCreatedDate(date);
		r.setUpdatedDate(date);
		return r;
	}

	@Test
	public void bpRecordsOfTheMemberNewestFirstPagedAveragedUntilSoftDeleted() {
		// queryRecords takes its family from these settings, so the family-8 row inserted below
		// must not show up.
		AppSettings.setFamilyId(context, 7);
		new BpRecordStore(context);
		for (int i = 1; i <= 24; i++) {
			BpRecordStore.insert(record(7, String.format("2024-01-%02d 08:00:00", i), 100 + i));
		}
		// Together with the 08:00 row of day 24 (sbp 100 + 24 = 124), this gives that day two
		// readings and makes it the newest row.
		BpRecordStore.insert(record(7, "2024-01-24 20:00:00", 150));
		BpRecordStore.insert(record(8, "2024-02-01 08:00:00", 200));

		List<String[]> rows = BpRecordStore.queryRecords(context);
		// 24 daily rows plus the evening row make 25; the family-8 row is left out.
		assertEquals(25, rows.size());
		assertEquals("150", rows.get(0)[0]);
		assertEquals("2024-01-24 20:00:00", rows.get(0)[3]);
		assertEquals("2024-01-01 08:00:00", rows.get(24)[3]);
		assertEquals(25, BpRecordStore.queryRecordsByFamily(7).size());

		assertEquals(20, BpRecordStore.queryRecordsPage(context, 20, 0).size());
		List<String[]> second = BpRecordStore.queryRecordsPage(context, 20, 1);
		// With 25 rows and 20 per page, page index 1 holds the last 5, ending with the oldest.
		assertEquals(5, second.size());
		assertEquals("2024-01-01 08:00:00", second.get(4)[3]);

		String[] day = (String[]) BpRecordStore.queryAverageByDate(context, "2024-01-24").get(0);
		// Averaging day 24 gives (124 + 150) / 2 = 137.
		assertEquals(137, (int) Double.parseDouble(day[0]));

		// Row 0 is the newest row, the 150 reading, and column 4 holds its numeric id.
		BpRecordStore.markDeleted(Integer.parseInt(rows.get(0)[4]));
		rows = BpRecordStore.queryRecords(context);
		assertEquals(24, rows.size());
		assertEquals("2024-01-24 08:00:00", rows.get(0)[3]);
		day = (String[]) BpRecordStore.queryAverageByDate(context, "2024-01-24").get(0);
		// Only the 08:00 reading of 124 is left in that day's average.
		assertEquals(124, (int) Double.parseDouble(day[0]));
		// the deleted row stays, marked, for the sync upload
		List<String[]> all = BpRecordStore.queryRecordsSince("1980-01-01 00:00:00");
		// queryRecordsSince spans every family and keeps deleted rows: 25 of family 7 plus 1 of
		// family 8 make 26.
		assertEquals(26, all.size());
		for (String[] r : all) {
			// The BPID is passed as the assert message so a failure names the row; only the
			// soft-deleted row carries "1".
			assertEquals(r[1], r[1].equals("bp-7-2024-01-24 20:00:00") ? "1" : "0", r[9]);
		}
	}

	private static Family family(int memberId, int familyId, String name) {
		Family f = new Family();
		f.setMemberId(memberId);
		f.setFamilyId(familyId);
		f.setName(name);
		return f;
	}

	@Test
	public void savedFamilyListReplacesTheOldOneAndIsFoundByMemberAndFamily() {
		new FamilyDb(context);
		FamilyDb.saveOrUpdateAll(Arrays.asList(family(5, 1, "A"), family(5, 2, "B")));

		FamilyDb.deleteAll();
		// Deleting everything first means family 1 must vanish, and family 2 comes back with the
		// new name.
		FamilyDb.saveOrUpdateAll(Arrays.asList(family(5, 2, "B2"), family(5, 3, "C")));

		assertEquals(2, FamilyDb.queryAll().size());
		assertNull(FamilyDb.queryByMemberAndFamily(5, 1));
		// A family id that exists under another member still gives null: both ids have to match.
		assertNull(FamilyDb.queryByMemberAndFamily(6, 3));
		assertEquals("B2", ((Family) FamilyDb.queryByMemberAndFamily(5, 2).get(0)).getName());
	}

	@Test
	public void breatheSessionIsSavedAndKnowledgeBaseShipsItsRows() {
		new BloodPressureDao(context);
		Breathe breathe = new Breathe();
		breathe.setBTID("bt-1");
		breathe.setFamilyId(7);
		breathe.setDuration(15);
		BloodPressureDao.insert(breathe);
		assertEquals(1, BloodPressureDao.queryAll().size());

		new BpLowerDatabase(context);
		List faq = BpLowerDatabase.queryAll();
		// The knowledge base ships with at least 21 rows, without any insert by the test.
		assertTrue(faq.size() >= 21);
		String title = ((com.garberia.util.entity.BPLowerS) faq.get(0)).getTitle();
		// A title taken from the shipped rows finds exactly one content row.
		assertEquals(1, BpLowerDatabase.queryContentByTitle(title).size());
	}
}
