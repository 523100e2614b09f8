/*
 * Read-only access to the BPLower_S table through a static ORMLite Dao, which the first
 * constructor call fills and later instances reuse.
 */
package com.garberia.util.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.garberia.util.db.BPLowerDbHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class BpLowerDatabase {

	public static Dao dao;
	private BPLowerDbHelper dbHelper;

	public BpLowerDatabase(Context context) {
		if (dao ==null) {  
			dbHelper = BPLowerDbHelper.getInstance(context);  
		    try {  
		      dao = dbHelper.getBPLowerSDao(); 
		    } catch (SQLException e) {  
		      e.printStackTrace();
		    }  
		} 
		
	}

	/**
	 * 查询所有内容
	 * 
	 * @return
	 */
	public static List queryAll() {
		List rows = new ArrayList();
		try {
			rows = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rows;
	}

	/**
	 * 根据标题查询内容 返回List 其下标位0 list.get(0) 为标题内容
	 * 
	 * @return
	 */
	public static List queryContentByTitle(String title) {
		String sql = "select content from BPLower_S where"
				+ " title=?";
		GenericRawResults<?> rawResults = null;
		List rows = new ArrayList();
		try {
			// The raw Dao returns each row as a String array in select order. Each element is
			// therefore a one-entry array holding content, and an unknown title yields an empty
			// list.
			rawResults = dao.queryRaw(sql, title);
			rows = rawResults.getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rows;
	}

	public final void release() {
		// Only the helper is released; the static dao stays set, so later constructors skip setup.
		OpenHelperManager.releaseHelper();
		dbHelper = null;
	}
}
