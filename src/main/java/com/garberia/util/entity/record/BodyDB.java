/*
 * Mutable, serializable holder for one body-measurement record tied to a family id: resistance,
 * weight, height, age, gender, waistline and hipline, plus record, created and updated dates kept
 * as plain strings, a deleted flag and a timestamp. Each getter and setter copies its field
 * straight through, with no range or format checks. The class carries no ORM annotations, so
 * nothing in it maps to a table by itself.
 */
package com.garberia.util.entity.record;

import java.io.Serializable;

public class BodyDB implements Serializable {
	/**
	 * Numeric key kept apart from the String BodyID; nothing here ties the two together.
	 */
	private int ID;
	private int FamilyID;
	private String BodyID;
	private int Resistance;// 阻力
	private float Weight;// 体重
	private int Height;// 身高
	private int Age;
	private int Gender;// 性别
	private int Waistline;// 腰围
	private int Hipline;// 臀围
	private String RecordDate;
	private String CreatedDate;
	private String UpdatedDate;
	/**
	 * Any int is accepted; which values mean deleted is left to callers.
	 */
	private int IsDeleted;
	private String Timestamp;

	/**
	 * Weight alone starts at -1 and the other measurements start at 0. ID, FamilyID and IsDeleted
	 * get Java's default 0, and every String field stays null until set.
	 */
	public BodyDB() {
		super();
		this.Resistance = 0;
		this.Weight = (float) -1;
		this.Height = 0;
		this.Age = 0;
		this.Gender = 0;
		this.Waistline = 0;
		this.Hipline = 0;
	}
	
	public int getAge() {
		return Age;
	}

	public String getBodyID() {
		return BodyID;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public int getFamilyID() {
		return FamilyID;
	}

	public int getGender() {
		return Gender;
	}

	public int getHeight() {
		return Height;
	}

	public int getHipline() {
		return Hipline;
	}

	public int getID() {
		return ID;
	}

	public int getIsDeleted() {
		return IsDeleted;
	}

	public String getRecordDate() {
		return RecordDate;
	}

	public int getResistance() {
		return Resistance;
	}

	public String getTimestamp() {
		return Timestamp;
	}

	public String getUpdatedDate() {
		return UpdatedDate;
	}

	public int getWaistline() {
		return Waistline;
	}

	public float getWeight() {
		return Weight;
	}

	public void setAge(int age) {
		Age = age;
	}

	public void setBodyID(String bodyID) {
		BodyID = bodyID;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	public void setFamilyID(int familyID) {
		FamilyID = familyID;
	}

	public void setGender(int gender) {
		Gender = gender;
	}

	public void setHeight(int height) {
		Height = height;
	}

	public void setHipline(int hipline) {
		Hipline = hipline;
	}

	public void setID(int id) {
		ID = id;
	}

	public void setIsDeleted(int isDeleted) {
		IsDeleted = isDeleted;
	}

	public void setRecordDate(String recordDate) {
		RecordDate = recordDate;
	}

	public void setResistance(int resistance) {
		Resistance = resistance;
	}

	public void setTimestamp(String timestamp) {
		Timestamp = timestamp;
	}

	public void setUpdatedDate(String updatedDate) {
		UpdatedDate = updatedDate;
	}

	public void setWaistline(int waistline) {
		Waistline = waistline;
	}

	public void setWeight(float weight) {
		Weight = weight;
	}

	/**
	 * Prints every field, with BodyID placed before FamilyID; a null string shows as the text
	 * null.
	 */
	@Override
	public String toString() {
		return "BodyDB [ID=" + ID + ", BodyID=" + BodyID + ", FamilyID="
				+ FamilyID + ", Resistance=" + Resistance + ", Weight="
				+ Weight + ", Height=" + Height + ", Age=" + Age + ", Gender="
				+ Gender + ", Waistline=" + Waistline + ", Hipline=" + Hipline
				+ ", RecordDate=" + RecordDate + ", CreatedDate=" + CreatedDate
				+ ", UpdatedDate=" + UpdatedDate + ", IsDeleted=" + IsDeleted
				+ ", Timestamp=" + Timestamp + "]";
	}
}
