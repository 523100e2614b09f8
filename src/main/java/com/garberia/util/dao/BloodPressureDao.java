/*
 * Static insert and queryAll calls over an ORMLite Dao for Breathe rows taken from
 * BPLowerDbHelper. Only the constructor fills the static Dao field, so an instance must be built
 * once before either static method is used.
 */
package com.garberia.util.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.garberia.util.db.BPLowerDbHelper;
import com.garberia.util.entity.Breathe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 血压
 */
public final class BloodPressureDao {

	public static Dao dao;
	private BPLowerDbHelper dbHelper;

	public BloodPressureDao(Context context) {
		if (dao == null) {
			dbHelper = BPLowerDbHelper.getInstance(context);
			try {
				dao = dbHelper.getBreatheDao();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	/** 插入一条内容 */
	public static void insert(Breathe breathe) {
		try {
			dao.create(breathe);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询所有内容
	 * 
	 * @return
	 */
	public static List queryAll() {
		List records = new ArrayList();
		try {
			// On SQLException the error is printed, and the empty list made above is returned
			// instead.
			records = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return records;
	}

}
