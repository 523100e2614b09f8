/*
 * Holds what a scan reports about one monitor. Each field is a bare value with no checks, and
 * protocolVer can be set but has no getter.
 */
package com.garberia.util.entity;

/** A blood-pressure monitor found by the scan. */
public class Peripheral {
	private String name;
	private String preipheralMAC;
	private String remark;
	/**
	 * Starts as the string "0" rather than null, so getWebMode returns "0" for a peripheral whose
	 * mode was never set.
	 */
	private String webMode = "0";
	private String model;
	private String preipheralSN;
	private long protocolVer;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPreipheralMAC() {
		return preipheralMAC;
	}

	public void setPreipheralMAC(String preipheralMAC) {
		this.preipheralMAC = preipheralMAC;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getWebMode() {
		return webMode;
	}

	public void setWebMode(String webMode) {
		this.webMode = webMode;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getPreipheralSN() {
		return preipheralSN;
	}

	public void setPreipheralSN(String preipheralSN) {
		this.preipheralSN = preipheralSN;
	}

	public void setProtocolVer(long protocolVer) {
		this.protocolVer = protocolVer;
	}
}
