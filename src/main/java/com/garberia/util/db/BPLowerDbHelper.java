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

	/** Title and answer of each knowledge-base row, in the order the question lists read them. */
	private static final String[][] FAQ = {
			{ "What is blood pressure?",
					"The force of the blood on the artery walls. It is written as systolic over diastolic, in mmHg." },
			{ "What do systolic and diastolic mean?",
					"Systolic is the pressure while the heart beats; diastolic is the pressure while it rests between beats." },
			{ "What is a normal blood pressure?",
					"For adults, below 120 systolic and below 80 diastolic (mmHg)." },
			{ "When is blood pressure high?",
					"From 140/90 mmHg measured on several days. 120-139/80-89 is raised and worth watching." },
			{ "Why does high blood pressure matter?",
					"Over the years it strains the heart, vessels, kidneys and eyes and raises the risk of stroke and heart attack." },
			{ "Does high blood pressure cause symptoms?",
					"Mostly not. Many people feel nothing, which is why regular measuring matters." },
			{ "When should I measure?",
					"At the same times each day, for example in the morning before medicine and in the evening." },
			{ "How do I prepare for a measurement?",
					"Sit quietly for 5 minutes, feet flat, back supported, no coffee, smoking or exercise in the 30 minutes before." },
			{ "How should the cuff sit?",
					"On the bare upper arm, 2-3 cm above the elbow, at heart height, snug enough for one finger to slip under." },
			{ "Why do two readings differ?",
					"Blood pressure changes from beat to beat. Take two readings a minute apart and use the average." },
			{ "Does slow breathing lower blood pressure?",
					"Studies show that slow, paced breathing of about 6 breaths a minute can lower blood pressure for a while." },
			{ "How long should breathing training last?",
					"Studies used about 15 minutes a day, most days of the week, over several weeks." },
			{ "Does salt affect blood pressure?",
					"Yes. Cutting salt to under 5 g a day lowers blood pressure in most people." },
			{ "Does exercise help?",
					"Regular activity such as 30 minutes of brisk walking on most days lowers blood pressure by a few mmHg." },
			{ "Does weight loss help?",
					"Yes. Each kilogram lost lowers systolic pressure by about 1 mmHg in people who are overweight." },
			{ "What is the pulse rate?",
					"The number of heartbeats a minute. At rest it is usually 60 to 100." },
			{ "Why is my reading higher at the doctor's?",
					"Many people are tense at the clinic (white-coat effect). Readings at home are often lower." },
			{ "Which arm should I use?",
					"Measure both arms once; then always use the arm with the higher reading." },
			{ "Can I stop my medicine when the readings are normal?",
					"No. Normal readings often come from the medicine. Talk to your doctor before changing it." },
			{ "What is low blood pressure?",
					"Below 90/60 mmHg. It is a concern when it brings dizziness or fainting." },
			{ "When should I see a doctor?",
					"When readings stay at 140/90 or higher, or at once if above 180/120 with chest pain, headache or weakness." } };

	static BPLowerDbHelper instance;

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
			for (String[] row : FAQ) {
				database.execSQL("insert into BPLower_S (title, content) values (?, ?)", row);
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
