/*
 * Stands in for the Bluetooth LE blood-pressure monitor, which these machines lack, over
 * Robolectric's Bluetooth shadows. It advertises as "BLT_WBP", offers the GATT service and
 * characteristics of BleCommands, and answers the app's writes with notifications per the protocol
 * table in BleCommands. It also does what the phone's system would: Bluetooth on, and the app's
 * BluetoothLeService created at install() and handed to bindService (Robolectric creates no bound services).
 *
 * API (tests and the start):
 * - install(Context): Bluetooth on, one monitor (MAC_1, user A, battery full, no stored readings).
 *   Each new LE scan of the app is answered with an advertisement of every monitor.
 * - uninstall(): ends the app's BluetoothLeService, as the phone does when the app goes away.
 * - addSecondMonitor(): a second monitor "GSH-BP822" at MAC_2.
 * - setReading(sbp, dbp, pulse): the result of the next measurements (default 120/80/70).
 *   A measurement notifies rising cuff pressures every 300 ms, then the result.
 * - failNext(code): the next measurement ends with error code 1..7 instead.
 * - storeHistory(sbp, dbp, pulse, "yyyy-MM-dd HH:mm"): a reading stored on the monitor, sent on a sync.
 * - failHistory(): the next read of the stored readings breaks off with 0x8B.
 * - user(): the user the first monitor is set to (the app selects it with SELECT_USER).
 * - MODEL, SERIAL_1, SERIAL_2, FIRMWARE: what the monitors report about themselves.
 */
package com.garberia.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.garberia.util.ble.BleCommands;
import com.garberia.util.ble.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class MonitorStandIn {
	public static final String MAC_1 = "00:11:22:33:44:55";
	public static final String MAC_2 = "00:11:22:33:44:66";
	public static final int MODEL = 21;
	public static final String SERIAL_1 = "WC0001";
	public static final String SERIAL_2 = "WC0002";
	public static final String FIRMWARE = "V1.2";

	private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	private static final Object MEASURING = new Object();

	private static Handler main;
	private static ServiceController<BluetoothLeService> service;
	private static final List<Monitor> monitors = new ArrayList<Monitor>();
	private static final Set<BluetoothAdapter.LeScanCallback> served = new HashSet<BluetoothAdapter.LeScanCallback>();
	private static int[] reading = { 120, 80, 70 };
	private static int failCode;
	private static boolean failHistory;
	private static final List<byte[]> history = new ArrayList<byte[]>();

	private MonitorStandIn() {
	}

	public static void install(Context context) {
		main = new Handler(Looper.getMainLooper());
		monitors.clear();
		served.clear();
		history.clear();
		reading = new int[] { 120, 80, 70 };
		failCode = 0;
		failHistory = false;
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		service = Robolectric.buildService(BluetoothLeService.class).create();
		shadowOf((android.app.Application) context.getApplicationContext()).setComponentNameAndServiceForBindService(
				new ComponentName(context, BluetoothLeService.class), service.get().onBind(null));
		monitors.add(new Monitor("BLT_WBP", MAC_1, SERIAL_1));
		main.post(new Runnable() {
			@Override
			public void run() {
				advertise();
				main.postDelayed(this, 200);
			}
		});
	}

	/** The phone shuts the app's BluetoothLeService down (its timers and connection end). */
	public static void uninstall() {
		service.destroy();
	}

	public static void addSecondMonitor() {
		monitors.add(new Monitor("GSH-BP822", MAC_2, SERIAL_2));
	}

	public static void setReading(int sbp, int dbp, int pulse) {
		reading = new int[] { sbp, dbp, pulse };
	}

	public static void failNext(int code) {
		failCode = code;
	}

	/** The next read of the stored readings fails (0x8B) after the first reading. */
	public static void failHistory() {
		failHistory = true;
	}

	/** The user the first monitor is set to (1 user A, 2 user B). */
	public static int user() {
		return monitors.get(0).user;
	}

	public static void storeHistory(int sbp, int dbp, int pulse, String time) {
		Calendar base = Calendar.getInstance();
		base.clear();
		base.set(2000, Calendar.JANUARY, 1);
		Calendar at = Calendar.getInstance();
		at.clear();
		at.set(Integer.parseInt(time.substring(0, 4)), Integer.parseInt(time.substring(5, 7)) - 1,
				Integer.parseInt(time.substring(8, 10)), Integer.parseInt(time.substring(11, 13)),
				Integer.parseInt(time.substring(14, 16)));
		long s = (at.getTimeInMillis() - base.getTimeInMillis()) / 1000;
		history.add(new byte[] { (byte) BleCommands.REPLY_HISTORY_RECORD, (byte) (sbp >> 8), (byte) sbp, (byte) dbp,
				(byte) pulse, (byte) (s >> 24), (byte) (s >> 16), (byte) (s >> 8), (byte) s });
	}

	/** Answers each LE scan the app has started since the last call. */
	private static void advertise() {
		Set<BluetoothAdapter.LeScanCallback> scans = shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks();
		served.retainAll(scans);
		for (BluetoothAdapter.LeScanCallback scan : scans) {
			if (served.add(scan)) {
				for (Monitor monitor : monitors) {
					scan.onLeScan(monitor.device, -60, monitor.scanRecord());
				}
			}
		}
	}

	private static final class Monitor {
		final String name;
		final String serial;
		final BluetoothDevice device;
		int user = 1;
		int battery = 3;
		BluetoothGatt gatt;
		BluetoothGattCallback app;
		BluetoothGattCharacteristic notify;

		Monitor(String name, String mac, String serial) {
			this.name = name;
			this.serial = serial;
			device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
			shadowOf(device).setName(name);
			shadowOf(device).setGattConnectionInterceptor(this::connected);
		}

		/** Device info (BleCommands 0x82), also sent as the advertisement's manufacturer data. */
		byte[] info() {
			byte[] info = new byte[serial.length() + 5];
			info[0] = (byte) BleCommands.REPLY_DEVICE_INFO;
			info[1] = 1;
			info[2] = 0;
			info[3] = (byte) MODEL;
			System.arraycopy(serial.getBytes(), 0, info, 4, serial.length());
			return info;
		}

		byte[] scanRecord() {
			byte[] info = info();
			byte[] record = new byte[3 + 2 + info.length + 2 + name.length()];
			int i = 0;
			record[i++] = 2;
			record[i++] = 0x01;
			record[i++] = 0x06;
			record[i++] = (byte) (info.length + 1);
			record[i++] = (byte) 0xFF;
			System.arraycopy(info, 0, record, i, info.length);
			i += info.length;
			record[i++] = (byte) (name.length() + 1);
			record[i++] = 0x09;
			System.arraycopy(name.getBytes(), 0, record, i, name.length());
			return record;
		}

		/** The app called connectGatt: offer the service, then connect once the app holds the gatt. */
		void connected(BluetoothGatt newGatt) {
			gatt = newGatt;
			ShadowBluetoothGatt shadow = shadowOf(gatt);
			BluetoothGattService service = new BluetoothGattService(UUID.fromString(BleCommands.SERVICE_UUID),
					BluetoothGattService.SERVICE_TYPE_PRIMARY);
			BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(
					UUID.fromString(BleCommands.CHARACTERISTIC_UUID), BluetoothGattCharacteristic.PROPERTY_WRITE,
					BluetoothGattCharacteristic.PERMISSION_WRITE);
			notify = new BluetoothGattCharacteristic(UUID.fromString(BleCommands.CHARACTERISTIC_READ_UUID),
					BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
			notify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
			service.addCharacteristic(write);
			service.addCharacteristic(notify);
			shadow.addDiscoverableService(service);
			shadow.allowCharacteristicNotification(notify);
			app = shadow.getGattCallback();
			shadow.setGattCallback(new Link(this));
			main.post(gatt::connect);
		}

		void send(byte... packet) {
			notify.setValue(packet);
			app.onCharacteristicChanged(gatt, notify);
		}

		void sendLater(long delay, byte... packet) {
			main.postAtTime(() -> send(packet), MEASURING, SystemClock.uptimeMillis() + delay);
		}

		/** One command of the app (BleCommands' table), on the main thread. */
		void command(byte[] c) {
			switch (c[0]) {
			case BleCommands.CMD_START_MEASURE: {
				int[] r = reading;
				int code = failCode;
				failCode = 0;
				int[] cuff = { 20, 60, 100, 140, r[0] + 30 };
				for (int i = 0; i < cuff.length; i++) {
					sendLater(300L * (i + 1), (byte) BleCommands.REPLY_PRESSURE, (byte) (cuff[i] >> 8), (byte) cuff[i]);
				}
				long end = 300L * (cuff.length + 1);
				if (code != 0) {
					sendLater(end, (byte) BleCommands.REPLY_ERROR, (byte) code);
				} else {
					sendLater(end, (byte) BleCommands.REPLY_RESULT, (byte) (r[0] >> 8), (byte) r[0], (byte) r[1],
							(byte) r[2]);
				}
				break;
			}
			case BleCommands.CMD_STOP_MEASURE:
				main.removeCallbacksAndMessages(MEASURING);
				send((byte) BleCommands.REPLY_STOPPED);
				break;
			case BleCommands.CMD_QUERY_STATUS:
				send((byte) BleCommands.REPLY_HISTORY_COUNT, (byte) history.size());
				break;
			case BleCommands.CMD_START_HISTORY:
				for (byte[] record : history) {
					send(record);
					if (failHistory) {
						break;
					}
				}
				send((byte) (failHistory ? BleCommands.REPLY_HISTORY_ERROR : BleCommands.REPLY_HISTORY_END));
				failHistory = false;
				break;
			case BleCommands.CMD_SELECT_USER:
				user = c[1];
				send((byte) BleCommands.REPLY_ACK, c[0]);
				send((byte) BleCommands.REPLY_STATUS, (byte) battery, (byte) user);
				break;
			case BleCommands.CMD_SET_TIME:
				send((byte) BleCommands.REPLY_ACK, c[0]);
				break;
			default:
				break;
			}
		}
	}

	/** Passes the GATT events to the app and answers its writes. */
	private static final class Link extends BluetoothGattCallback {
		final Monitor monitor;

		Link(Monitor monitor) {
			this.monitor = monitor;
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			monitor.app.onConnectionStateChange(gatt, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			monitor.app.onServicesDiscovered(gatt, status);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
			monitor.app.onCharacteristicRead(gatt, c, status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
			monitor.app.onCharacteristicChanged(gatt, c);
		}

		/** Notifications enabled: the monitor reports its status, device info and firmware. */
		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
			monitor.app.onDescriptorWrite(gatt, d, status);
			main.post(() -> {
				monitor.send((byte) BleCommands.REPLY_STATUS, (byte) monitor.battery, (byte) monitor.user);
				monitor.send(monitor.info());
				byte[] firmware = new byte[FIRMWARE.length() + 1];
				firmware[0] = (byte) BleCommands.REPLY_FIRMWARE;
				System.arraycopy(FIRMWARE.getBytes(), 0, firmware, 1, FIRMWARE.length());
				monitor.send(firmware);
			});
		}

		/** The app's write (on any thread): echoed to the app, then answered on the main thread. */
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
			byte[] written = c.getValue() == null ? new byte[0] : c.getValue().clone();
			monitor.app.onCharacteristicWrite(gatt, c, status);
			if (written.length > 0) {
				main.post(() -> monitor.command(written));
			}
		}
	}
}
