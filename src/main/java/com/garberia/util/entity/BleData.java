/*
 * Holds four int fields that the full constructor sets once and that are only read afterwards
 * through getters. The empty constructor leaves all four at zero.
 */
package com.garberia.util.entity;

/** One queued four-field monitor command, resent until it is acknowledged. */
public class BleData {
	private int byte1;
	private int byte2;
	private int byte3;
	private int byte4;

	public BleData() {
	}

	public BleData(int byte1, int byte2, int byte3, int byte4) {
		this.byte1 = byte1;
		this.byte2 = byte2;
		this.byte3 = byte3;
		this.byte4 = byte4;
	}

	public int getByte1() {
		return byte1;
	}

	public int getByte2() {
		return byte2;
	}

	public int getByte3() {
		return byte3;
	}

	public int getByte4() {
		return byte4;
	}
}
