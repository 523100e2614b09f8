package com.garberia.util.db;

import com.garberia.util.dao.BloodPressureDao;
import com.garberia.util.dao.BpLowerDatabase;
import com.garberia.util.dao.BpRecordStore;
import com.garberia.util.dao.FamilyDb;
import com.j256.ormlite.dao.DaoManager;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app opens one database helper per process and its DAOs keep their Dao in static fields.
 * Robolectric gives each test a fresh application and data folder, so a test that touches the
 * database calls reset() first to drop the previous test's connection.
 */
public final class TestDatabase {

	private TestDatabase() {
	}

	public static void reset() {
		// A worker of the previous test (a sync) may still post to its screens: let it end and its
		// messages run while the old connection is open.
		long end = System.currentTimeMillis() + 10000;
		while (appWorkerRunning() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		try {
			// The helper keeps its one instance private: close it and let the next test open a new one.
			java.lang.reflect.Field instance = BPLowerDbHelper.class.getDeclaredField("instance");
			instance.setAccessible(true);
			if (instance.get(null) != null) {
				((BPLowerDbHelper) instance.get(null)).close();
				instance.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		DaoManager.clearCache();
		FamilyDb.dao = null;
		BpRecordStore.dao = null;
		BloodPressureDao.dao = null;
		BpLowerDatabase.dao = null;
	}

	private static boolean appWorkerRunning() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith("com.garberia.")) {
					return true;
				}
			}
		}
		return false;
	}
}
