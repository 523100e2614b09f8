package com.garberia.util.entity.record;

import java.io.Serializable;

/**
 * There is no constructor, so ints start at 0 and strings at null until set. An unfilled record
 * reads sbp, dbp and hr as 0.
 */
public class RecordBP implements Serializable {
	private int id;
	private String bpId;
	private int familyId;
	private String recordDate;
	private int sbp;
	private int dbp;
	private int hr;
	private String createdDate;
	private String updatedDate;
	private int isDeleted;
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

	public void setBpId(String bpId) {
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
	 * Only the ids and the three readings appear here. The dates, isDeleted and timestamp are left
	 * out of the text.
	 */
	@Override
	public String toString() {
		return "id=" + id + ",bpId=" + bpId + ",familyId=" + familyId
				+ ",sbp=" + sbp + ",dbp=" + dbp + ",hr=" + hr;
	}
}
