/*
 * Maps a family member to an ORMLite row and, being Serializable, can also be serialized as one
 * object. Fields left unset keep the defaults below.
 */
package com.garberia.util.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/** One family member; familyId is the server's id and the row key. */
@DatabaseTable(tableName = "Family")
public class Family implements Serializable {
	/**
	 * Declared with id = true, not generatedId, so the database does not assign it. It must be set
	 * before a create, and two objects with the same value refer to one row.
	 */
	@DatabaseField(id = true)
	private int familyId;
	@DatabaseField
	private int memberId;
	@DatabaseField
	private String name;
	/**
	 * Defaults: avatar and birthday start empty, and height and weight start at -1. A reader gets
	 * these rather than null or 0 when no setter ran.
	 */
	@DatabaseField
	private String avatar = "";
	@DatabaseField
	private int gender;
	@DatabaseField
	private String birthday = "";
	@DatabaseField
	private int height = -1;
	@DatabaseField
	private float weight = -1;
	@DatabaseField
	private String createdDate;
	@DatabaseField
	private String updatedDate;

	public int getFamilyId() {
		return familyId;
	}

	public void setFamilyId(int familyId) {
		this.familyId = familyId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}
}
