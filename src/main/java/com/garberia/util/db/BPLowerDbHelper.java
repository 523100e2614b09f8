package com.garberia.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garberia.util.entity.BPLowerS;
import com.garberia.util.entity.Breathe;
import com.garberia.util.entity.Family;
import com.garberia.util.entity.record.RecordBP;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's database: families, blood-pressure records, breathing sessions and the knowledge base
 * (BPLower_S, filled when the database is created). One helper serves the whole process and is
 * never closed, because the DAOs keep their Dao in static fields for good; it is not taken from
 * OpenHelperManager, so BpLowerDatabase.release() only counts that manager down.
 */
public class BPLowerDbHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "garberia.db";
	private static final int DATABASE_VERSION = 1;

	private static BPLowerDbHelper instance;

	private BPLowerDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized BPLowerDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new BPLowerDbHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Family.class);
			TableUtils.createTable(connectionSource, RecordBP.class);
			TableUtils.createTable(connectionSource, Breathe.class);
			TableUtils.createTable(connectionSource, BPLowerS.class);
			// Placeholder rows: the question lists read rows 0 to 20 by position, the answer by title.
			for (int i = 1; i <= 21; i++) {
				database.execSQL("insert into BPLower_S (title, content) values (?, ?)",
						new Object[] { "Question " + i, "Answer to question " + i });
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
	}

	public Dao getFamilyDao() throws SQLException {
		return getDao(Family.class);
	}

	public Dao getRecordBpDao() throws SQLException {
		return getDao(RecordBP.class);
	}

	public Dao getBreatheDao() throws SQLException {
		return getDao(Breathe.class);
	}

	public Dao getBPLowerSDao() throws SQLException {
		return getDao(BPLowerS.class);
	}
}
