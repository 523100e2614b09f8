/*
 * Static access to the MX_Record_BP blood-pressure table through one ORMLite Dao shared by all
 * instances, set by the first successful constructor call. Deletion is soft: markDeleted sets
 * IsDeleted to "1". The family list, page and average queries keep only rows with IsDeleted '0',
 * while queryAll and queryRecordsSince return every row. On SQLException, each list query prints
 * the error and returns an empty list.
 */
package com.garberia.util.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.garberia.util.db.BPLowerDbHelper;
import com.garberia.util.entity.record.RecordBP;
import com.garberia.util.helper.AppSettings;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class BpRecordStore {
	// 所有对于表的操作都放在这里
	public static Dao dao;
	private BPLowerDbHelper dbHelper;

	public BpRecordStore(Context context) {
		if (dao ==null) {  
			dbHelper = BPLowerDbHelper.getInstance(context);  
		    try {  
		    	dao = dbHelper.getRecordBpDao();
		    } catch (SQLException e) {  
		      e.printStackTrace();
		    }  
		} 
		
	}

	/** 插入一条内容 */
	public static void insert(RecordBP recordBP) {
		try {
			dao.create(recordBP);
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
			records = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return records;
	}

	/**
	 * 查询当前家庭的所有未删除记录
	 * 
	 * @return
	 */
	public static List queryRecords(Context context) {
		GenericRawResults<?> rawResults = null;
		// Rows come back as String arrays of sbp, dbp, hr, recordDate and id, newest first. The
		// family id is read from AppSettings at call time.
		String sql = "select sbp,dbp,hr,recordDate,id from MX_Record_BP where familyId="
				+ AppSettings.getFamilyId(context) + " and IsDeleted = '0' order by recordDate desc";
		List records = new ArrayList();
		try {
			rawResults = dao.queryRaw(sql); 
			records = rawResults.getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return records;
	}

	/**
	 * 查询内容[分页]
	 * 
	 * @return
	 */
	public static List queryRecordsPage(Context context, int pageSize, int num) {
		// 按记录时间倒序
		GenericRawResults<?> rawResults = null;
		// num is a zero-based page index. With pageSize 20 and num 2, the query ends "Limit 20
		// Offset 40" and returns rows 41 to 60 of the newest-first list.
		String sql = "select sbp,dbp,hr,recordDate,id from MX_Record_BP where familyId="
				+ AppSettings.getFamilyId(context)
				+ " and IsDeleted = '0' "
				+ " order by recordDate desc Limit "
				+ String.valueOf(pageSize)
				+ " Offset "
				+ String.valueOf((num) * pageSize);
		List records = new ArrayList();
		try {
			rawResults = dao.queryRaw(sql);
			records = rawResults.getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return records;
	}

	/**
	 * 查询当前家庭下的血压测量平均值(根据时间)
	 * 
	 * @return
	 */
	public static List queryAverageByDate(Context context, String date) {
		GenericRawResults<?> rawResults = null;
		// With no GROUP BY this yields exactly one row. The date argument matches anywhere inside
		// recordDate, and when nothing matches, the averages in that row are null.
		String sql = "select avg(sbp) as sbp,avg(dbp) as dbp,avg(hr) as hr,recordDate from MX_Record_BP"
				+ " where recordDate like ?"
				+ " and familyId = '"
				+ AppSettings.getFamilyId(context) + "' and IsDeleted = '0' order by recordDate DESC";
		List records = new ArrayList();
		try {
			rawResults = dao.queryRaw(sql, "%" + date + "%");
			records = rawResults.getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return records;
	}

	/**
	 * 查询创建时间(精确到分钟)不早于给定时间的血压记录
	 * 
	 * @return
	 */
	public static List queryRecordsSince(String createTime) {
		// createTime needs at least one colon, or args[1] throws. For a value shaped "yyyy-MM-dd
		// HH:mm:ss", the first two parts are "yyyy-MM-dd HH" and "mm", so minute reads "yyyy-MM-dd
		// HH:mm".
		String[] args= createTime.split(":");
		// The two conditions together mean "at or after that minute". The comparison is on text,
		// which orders correctly while both sides use this fixed-width format.
		String sql = "select id,BPID,familyId,sbp,dbp,hr,createdDate,recordDate,updatedDate,IsDeleted,timestamp from MX_Record_BP where strftime('%Y-%m-%d %H:%M',createdDate) >?"
				+ " or strftime('%Y-%m-%d %H:%M',createdDate)=?";
		String minute = args[0] + ":" + args[1];
		Log.e("muk","........sql/...." + sql);
		GenericRawResults<?> rawResults = null;
		List records = new ArrayList();
		try {
			rawResults = dao.queryRaw(sql, minute, minute);
			records = rawResults.getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return records;
	}

	/** 将记录标记为已删除 */
	public static void markDeleted(int id) {
		UpdateBuilder ub = dao.updateBuilder();
		try {
			Where where = ub.where();
			where.eq("id", id);
			// An id with no row updates nothing and raises no error.
			ub.updateColumnValue("IsDeleted", "1");
			ub.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入List数据
	 * 
	 * @param list
	 */
	public static void saveOrUpdateAll(List<RecordBP> list) {
		for (RecordBP record : list) {
			try {
				// A row the store holds already (same BPID) keeps its local id, which the lists hold.
				List stored = dao.queryForEq("BPID", new SelectArg(record.getBpId()));
				if (!stored.isEmpty())
					record.setId(((RecordBP) stored.get(0)).getId());
				// createOrUpdate updates when that id exists and inserts otherwise. A failure on
				// one record is printed, and the loop goes on with the next.
				dao.createOrUpdate(record);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/** 根据家庭id查询所有血压值并根据时间排序 */
	public static List queryRecordsByFamily(int familyId) {
		GenericRawResults<?> rawResults = null;
		// Same columns and order as queryRecords, but for a family id passed in rather than read
		// from AppSettings.
		String sql = "select sbp,dbp,hr,recordDate,id from MX_Record_BP where"
				+ "  familyId=" + familyId
				+ " and IsDeleted = '0' order by recordDate desc";
		List records = new ArrayList();
		try {
			rawResults = dao.queryRaw(sql);
			records = rawResults.getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return records;
	}
}
