package com.garberia.util.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** One question of the knowledge base (table BPLower_S). */
@DatabaseTable(tableName = "BPLower_S")
public class BPLowerS {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String title;
	@DatabaseField
	private String content;

	public String getTitle() {
		return title;
	}

}
