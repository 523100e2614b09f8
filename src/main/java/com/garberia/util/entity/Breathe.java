/*
 * Maps a breathing session to an ORMLite row. Code fills it through setters and persists it, since
 * it declares no getters.
 */
package com.garberia.util.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** One breathing-training session. */
@DatabaseTable(tableName = "MX_Record_Breathe")
public class Breathe {
	/**
	 * The database generates this on insert, so it stays 0 until the row is created.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String BTID;
	@DatabaseField
	private int familyId;
	@DatabaseField
	private int duration;
	/**
	 * Times and dates are kept as text, so ordering and range queries on them compare strings.
	 */
	@DatabaseField
	private String startTime;
	@DatabaseField
	private String endTime;
	@DatabaseField
	private String recordDate;
	@DatabaseField
	private String createdDate;
	@DatabaseField
	private String updatedDate;

	public void setBTID(String BTID) {
		this.BTID = BTID;
	}

	public void setFamilyId(int familyId) {
		this.familyId = familyId;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}
}
