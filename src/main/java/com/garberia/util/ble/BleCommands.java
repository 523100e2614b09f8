package com.garberia.util.ble;

import java.util.ArrayList;
import java.util.List;

/**
 * The monitor's GATT service and characteristics, and the one protocol table that the parser
 * (BluetoothLeService.resolveBPData) and the monitor follow.
 *
 * Every packet starts with its code byte. Values are unsigned bytes; two-byte values are high
 * byte first. A time is four bytes: seconds since 2000-01-01 00:00:00 local time.
 *
 * App to monitor (written to CHARACTERISTIC_UUID):
 *   0x01 START_MEASURE
 *   0x02 STOP_MEASURE
 *   0x03 QUERY_STATUS_COMMAND (= syncStatusCommand): asks how many readings are stored
 *   0x04 START_HISTORY_COMMAND: asks for the stored readings
 *   0x05 user: SELECT_USER_A (user 1) / SELECT_USER_B (user 2)
 *   0x06 t1 t2 t3 t4: set the monitor clock (buildCommand, queued and resent until 0x8F)
 *
 * Monitor to app (notified on CHARACTERISTIC_READ_UUID):
 *   0x81 battery user          battery 0 empty .. 3 full; user 0 guest, 1 user A, 2 user B
 *   0x82 ver webMode model SN.. 00   device info (Validator.parsePeripheral layout); the same
 *                              bytes are the advertisement's manufacturer data (AD type 0xFF)
 *   0x83 pH pL                 live cuff pressure (mmHg)
 *   0x84 sH sL dbp pulse       measurement result
 *   0x85 code                  measurement error 1..7 (R.string.ble_test_error1..7)
 *   0x86                       measurement stopped
 *   0x87 ASCII..               firmware version
 *   0x88 sH sL dbp pulse t1 t2 t3 t4   one stored reading
 *   0x89 count                 number of stored readings (reply to 0x03)
 *   0x8A                       end of stored readings
 *   0x8B                       stored readings could not be read
 *   0x8F code                  acknowledges command code (0x05, 0x06)
 */
public final class BleCommands {
	public static final String SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
	public static final String CHARACTERISTIC_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";
	public static final String CHARACTERISTIC_READ_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";

	public static final byte CMD_START_MEASURE = 0x01;
	public static final byte CMD_STOP_MEASURE = 0x02;
	public static final byte CMD_QUERY_STATUS = 0x03;
	public static final byte CMD_START_HISTORY = 0x04;
	public static final byte CMD_SELECT_USER = 0x05;
	public static final byte CMD_SET_TIME = 0x06;

	public static final int REPLY_STATUS = 0x81;
	public static final int REPLY_DEVICE_INFO = 0x82;
	public static final int REPLY_PRESSURE = 0x83;
	public static final int REPLY_RESULT = 0x84;
	public static final int REPLY_ERROR = 0x85;
	public static final int REPLY_STOPPED = 0x86;
	public static final int REPLY_FIRMWARE = 0x87;
	public static final int REPLY_HISTORY_RECORD = 0x88;
	public static final int REPLY_HISTORY_COUNT = 0x89;
	public static final int REPLY_HISTORY_END = 0x8A;
	public static final int REPLY_HISTORY_ERROR = 0x8B;
	public static final int REPLY_ACK = 0x8F;

	public static final byte[] START_MEASURE = { CMD_START_MEASURE };
	public static final byte[] STOP_MEASURE = { CMD_STOP_MEASURE };
	public static final byte[] QUERY_STATUS_COMMAND = { CMD_QUERY_STATUS };
	public static final byte[] syncStatusCommand = QUERY_STATUS_COMMAND;
	public static final byte[] START_HISTORY_COMMAND = { CMD_START_HISTORY };
	public static final byte[] SELECT_USER_A = { CMD_SELECT_USER, 1 };
	public static final byte[] SELECT_USER_B = { CMD_SELECT_USER, 2 };

	/** Queued commands (BleData), the head resent by ResendTimerTask until acknowledged. */
	public static List commandQueue = new ArrayList();

	private static final String[] TARGET_NAMES = { "BLT_WBP", "GSH-BP822", "AL_WBP" };

	public static boolean isTargetName(String name) {
		for (String target : TARGET_NAMES) {
			if (target.equals(name))
				return true;
		}
		return false;
	}

	/** The clock command with the four bytes of its time. */
	public static byte[] buildCommand(int b1, int b2, int b3, int b4) {
		return new byte[] { CMD_SET_TIME, (byte) b1, (byte) b2, (byte) b3, (byte) b4 };
	}
}
