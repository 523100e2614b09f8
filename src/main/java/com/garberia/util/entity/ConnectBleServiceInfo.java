/*
 * A plain holder for the GATT identifiers and notification bytes of the monitor in use. Values are
 * only stored and handed back; nothing is checked or parsed.
 */
package com.garberia.util.entity;

/** The GATT service, characteristics and notification value of the connected monitor. */
public class ConnectBleServiceInfo {
	private String deviceName;
	private String serviceUUID;
	private String charateUUID;
	private String charateReadUUID;
	/**
	 * Stored and returned by reference: the setter keeps the caller's array and the getter hands
	 * back that same array, so later edits to it are seen by every holder.
	 */
	private byte[] conectModel;

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getServiceUUID() {
		return serviceUUID;
	}

	public void setServiceUUID(String serviceUUID) {
		this.serviceUUID = serviceUUID;
	}

	public String getCharateUUID() {
		return charateUUID;
	}

	public void setCharateUUID(String charateUUID) {
		this.charateUUID = charateUUID;
	}

	public String getCharateReadUUID() {
		return charateReadUUID;
	}

	public void setCharateReadUUID(String charateReadUUID) {
		this.charateReadUUID = charateReadUUID;
	}

	public byte[] getConectModel() {
		return conectModel;
	}

	public void setConectModel(byte[] conectModel) {
		this.conectModel = conectModel;
	}
}
