/*
 * Static access to Family rows through an ORMLite Dao that all instances share, set by the first
 * successful constructor call from BPLowerDbHelper. Writes go through createOrUpdate or update,
 * and each SQLException is printed and swallowed. deleteAll removes whatever queryAll returns.
 */
package com.garberia.util.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.garberia.util.db.BPLowerDbHelper;
import com.garberia.util.entity.Family;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class FamilyDb {

	public static Dao dao;
	private BPLowerDbHelper dbHelper;

	public FamilyDb(Context context) {
		if (dao ==null) {  
			dbHelper = BPLowerDbHelper.getInstance(context);  
		    try {  
		    	 dao = dbHelper.getFamilyDao();
		    } catch (SQLException e) {  
		    	e.printStackTrace();
		    }  
		} 
		
	}

	/**
	 * 根据成员id和家庭id查询内容
	 * 
	 * @return
	 */
	public static List queryByMemberAndFamily(int memberId, int familyId) {
		// Unlike queryAll, this returns null rather than an empty list, both when no row has this
		// member and family id and when the query fails. Callers must check for null.
		List families = null;
		try {
			QueryBuilder queryBuilder = dao.queryBuilder();
			Where where = queryBuilder.where();
			where.eq("memberId", memberId);
			where.and();
			where.eq("familyId", familyId);
			families = queryBuilder.query();
			if (families.size() > 0) {
				return families;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * 删除所有内容
	 * 
	 * @return
	 */
	public static void deleteAll() {
		// If queryAll fails, it yields an empty list, so the delete call is handed nothing.
		List list = queryAll();
		try {
			dao.delete(list);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入family数据
	 * 
	 * @param family
	 */
	public static void saveOrUpdate(Family family) {
		try {
			dao.createOrUpdate(family);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入List数据
	 * 
	 * @param list
	 */
	public static void saveOrUpdateAll(List<Family> list) {
		// Each family is saved on its own; a failing row is printed and skipped while the rest are
		// still written.
		for (Family family : list) {
			try {
				dao.createOrUpdate(family);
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
		List families = new ArrayList();
		try {
			families = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return families;
	}

	/** 更新一条内容 */
	public static void update(Family family) {
		try {
			dao.update(family);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
