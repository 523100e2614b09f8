/*
 * ORMLite-mapped row of the MX_Record_BP table holding one reading of three ints, sbp, dbp and hr,
 * for a family id, with date strings, a deleted flag and a timestamp. ORMLite fills and reads the
 * annotated private fields directly, while the plain getters and setters serve other code.
 */
package com.garberia.util.entity.record;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "MX_Record_BP")
public class RecordBP implements Serializable {
	/**
	 * Row id the database generates on insert.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * With SQLite's ON CONFLICT REPLACE, inserting a second row with the same BPID deletes the old
	 * row and keeps the new one instead of failing.
	 */
	@DatabaseField(columnName = "BPID", columnDefinition = "VARCHAR UNIQUE ON CONFLICT REPLACE")
	private String bpId;
	/**
	 * Fields without a columnName use their Java field name as the column name.
	 */
	@DatabaseField
	private int familyId;
	@DatabaseField
	private String recordDate;
	@DatabaseField
	private int sbp;
	@DatabaseField
	private int dbp;
	@DatabaseField
	private int hr;
	@DatabaseField
	private String createdDate;
	@DatabaseField
	private String updatedDate;
	@DatabaseField(columnName = "IsDeleted")
	private int isDeleted;
	@DatabaseField
	private String timestamp;

	public String getBpId() {
		return bpId;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public int getDbp() {
		return dbp;
	}

	public int getFamilyId() {
		return familyId;
	}

	public int getHr() {
		return hr;
	}

	public int getId() {
		return id;
	}

	public int getIsDeleted() {
		return isDeleted;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public int getSbp() {
		return sbp;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getUpdatedDate() {
		return updatedDate;
	}

	/**
	 * This is the only setter for bpId; it is named setBPID, and no setBpId exists.
	 */
	public void setBPID(String bpId) {
		this.bpId = bpId;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setDbp(int dbp) {
		this.dbp = dbp;
	}

	public void setFamilyId(int familyId) {
		this.familyId = familyId;
	}

	public void setHr(int hr) {
		this.hr = hr;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public void setSbp(int sbp) {
		this.sbp = sbp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}

	/**
	 * Leaves out the dates, the deleted flag and the timestamp.
	 */
	@Override
	public String toString() {
		return "id=" + id + ",bpId=" + bpId + ",familyId=" + familyId
				+ ",sbp=" + sbp + ",dbp=" + dbp + ",hr=" + hr;
	}
}
