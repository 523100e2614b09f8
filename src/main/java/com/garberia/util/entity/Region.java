/*
 * A plain value holder for one region entry. getRegex returns the pattern as text, so callers
 * compile or match it themselves.
 */
package com.garberia.util.entity;

/** A region of assets/regions.xml: name, phone-number pattern and dial code. */
public class Region {
	private int id;
	private String name;
	private String regex;
	private String code;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRegex() {
		return regex;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
