package com.garberia.util.db;

import com.garberia.util.dao.BloodPressureDao;
import com.garberia.util.dao.BpLowerDatabase;
import com.garberia.util.dao.BpRecordStore;
import com.garberia.util.dao.FamilyDb;
import com.j256.ormlite.dao.DaoManager;

/**
 * The app opens one database helper per process and its DAOs keep their Dao in static fields.
 * Robolectric gives each test a fresh application and data folder, so a test that touches the
 * database calls reset() first to drop the previous test's connection.
 */
public final class TestDatabase {

	private TestDatabase() {
	}

	public static void reset() {
		if (BPLowerDbHelper.instance != null) {
			BPLowerDbHelper.instance.close();
			BPLowerDbHelper.instance = null;
		}
		DaoManager.clearCache();
		FamilyDb.dao = null;
		BpRecordStore.dao = null;
		BloodPressureDao.dao = null;
		BpLowerDatabase.dao = null;
	}
}
