/*
 * Connects the app to one blood pressure monitor over Bluetooth LE as a bound service. initialize
 * fetches the adapter, registers for the GATT broadcasts and starts a scan that fills
 * AppGlobals.itemList; setBLEService then stops the scan and connects by MAC. Once services are
 * found, displayGattServices turns on notifications and schedules the clock command and the sync
 * tasks. resolveBPData parses each monitor packet, forwards results to the measuring page's
 * handler and stores readings outside guest mode; cleanTempValue and onDestroy undo the connection
 * state.
 */
package com.garberia.util.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.garberia.blt.zenbp.MainActivity;
import com.garberia.blt.zenbp.R;
import com.garberia.util.AppGlobals;
import com.garberia.util.config.Config;
import com.garberia.util.dao.BpRecordStore;
import com.garberia.util.dialog.MessageSender;
import com.garberia.util.entity.BleData;
import com.garberia.util.entity.ConnectBleServiceInfo;
import com.garberia.util.entity.Peripheral;
import com.garberia.util.entity.record.RecordBP;
import com.garberia.util.helper.AppSettings;
import com.garberia.util.helper.ConvertUtil;
import com.garberia.util.helper.DateUtil;
import com.garberia.util.helper.Validator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

/**
 * The app's Bluetooth LE service: scans for the monitor, connects it, and turns its notifications
 * (BleCommands' table) into messages for the measuring page.
 */
public class BluetoothLeService extends Service {
	public static final String TAG = "BluetoothLeService";
	public static final String EXTRA_DATA_BYTE = "com.garberia.util.ble.EXTRA_DATA_BYTE";
	/**
	 * Standard client characteristic configuration descriptor; writing it is how notifications are
	 * switched on at the monitor's side.
	 */
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/**
	 * Indexed by error code minus one; resolveBPData sends any code outside 1..7 to the first
	 * text.
	 */
	private static final int[] ERROR_TEXTS = { R.string.ble_test_error1, R.string.ble_test_error2,
			R.string.ble_test_error3, R.string.ble_test_error4, R.string.ble_test_error5,
			R.string.ble_test_error6, R.string.ble_test_error7 };

	/** 1 disconnected, 2 connected, 3 connecting, 4 no Bluetooth, 5 test button only. */
	public static int BTState = 1;
	public static boolean isDisconnect = false;
	public static boolean isconnectBle = false;
	public static String connectingDevice;
	public static boolean foundService = false;
	public static int WBPMODE = 0;
	public static boolean iserror = false;
	public static int DROPMEASURE = 0;

	Config config;
	Handler handler = new Handler();
	Handler popHandler = new ServiceHandler(this);
	BluetoothAdapter mBluetoothAdapter;
	BluetoothGatt mBluetoothGatt;
	ConnectBleServiceInfo connectServiceInfo;
	int stateCount = 0;
	int isSetBlue = 0;
	boolean isExist = false;
	boolean isOpenSetTimer = false;
	boolean mScanning = false;
	boolean isOnServiceConnected = false;
	int resendCount = 0;
	/**
	 * Fires ResendTimerTask every 2 s while the clock command waits for its 0x8F; the ack or
	 * cleanTempValue cancels it.
	 */
	Timer timerResendData;
	Timer quietTimer;
	/**
	 * Runs the two sync tasks; the first 0x89 count cancels it, which stops the repeating task.
	 */
	private Timer syncTimer;
	private final GattCallback gattCallback = new GattCallback(this);
	private final ScanCallback scanCallback = new ScanCallback(this);
	private GattEventReceiver gattEventReceiver;
	private BluetoothGattCharacteristic writeGattCharacteristic;
	/**
	 * Stored readings gathered between 0x89 and 0x8A or 0x8B; only 0x8A writes them to the store,
	 * as one batch.
	 */
	private final List<RecordBP> historyRecords = new ArrayList<RecordBP>();

	@Override
	public void onCreate() {
		super.onCreate();
		// The application object is cast, so it must be a Config or this throws
		// ClassCastException.
		config = (Config) getApplicationContext();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new BluetoothLeBinder(this);
	}

	@Override
	public void onDestroy() {
		isExist = false;
		if (mScanning) {
			scanLeDevice(false);
		}
		// Timers and the command queue go before the link is dropped; close nulls mBluetoothGatt,
		// so later writes return early.
		cleanTempValue();
		disconnect();
		close();
		if (gattEventReceiver != null) {
			unregisterReceiver(gattEventReceiver);
			gattEventReceiver = null;
		}
		super.onDestroy();
	}

	/** Gets the adapter, listens for the GATT broadcasts and starts the scan. */
	public boolean initialize() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			// No adapter means the device lacks Bluetooth: state 4 is recorded and nothing else is
			// set up.
			BTState = 4;
			return false;
		}
		new BpRecordStore(this);
		if (gattEventReceiver == null) {
			gattEventReceiver = new GattEventReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.garberia.util.ble.ACTION_GATT_CONNECTED");
			filter.addAction("com.garberia.util.ble.ACTION_GATT_DISCONNECTED");
			filter.addAction("com.garberia.util.ble.ACTION_GATT_SERVICES_DISCOVERED");
			filter.addAction("com.garberia.util.ble.ACTION_DATA_AVAILABLE");
			filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			// From API 33 a context-registered receiver must declare its export flag; not exported
			// still receives system broadcasts and this app's own.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(gattEventReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(gattEventReceiver, filter);
			}
		}
		config.setPopHandler(popHandler);
		isExist = true;
		initBLE();
		return true;
	}

	/** Starts a new scan; the devices found are collected in AppGlobals.itemList. */
	void initBLE() {
		if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
			return;
		}
		// Each scan starts from an empty list, so devices from an earlier scan are forgotten.
		AppGlobals.itemList.clear();
		isOpenSetTimer = true;
		scanLeDevice(true);
	}

	void scanLeDevice(boolean enable) {
		if (enable) {
			mScanning = true;
			mBluetoothAdapter.startLeScan(scanCallback);
		} else {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(scanCallback);
		}
	}

	/** Restarts the quiet-time timer: 1111 is sent once no monitor has been reported for 1.5 s. */
	void setTimer() {
		if (quietTimer != null) {
			// Cancelling the pending countdown means calls 0.5 s apart yield one task, 1.5 s after
			// the last call.
			quietTimer.cancel();
		}
		quietTimer = new Timer();
		quietTimer.schedule(new DelayedMessageTask(this), 1500);
	}

	/** Adds a newly found monitor, with what its advertisement tells (BleCommands 0x82 layout). */
	void addFoundDevice(BluetoothDevice device, byte[] scanRecord) {
		String mac = device.getAddress();
		for (int i = 0; i < AppGlobals.itemList.size(); i++) {
			if (mac.equals(((Peripheral) AppGlobals.itemList.get(i)).getPreipheralMAC())) {
				return;
			}
		}
		Peripheral peripheral = new Peripheral();
		byte[] info = manufacturerData(scanRecord);
		// Only manufacturer data starting with 0x82 and longer than four bytes is parsed;
		// otherwise the peripheral gets just name and MAC.
		if (info != null && info.length > 4 && (info[0] & 0xff) == BleCommands.REPLY_DEVICE_INFO) {
			peripheral = Validator.parsePeripheral(ConvertUtil.bytesToHex(info));
			peripheral.setWebMode(String.valueOf(info[2] & 0xff));
		}
		peripheral.setName(device.getName().trim());
		peripheral.setPreipheralMAC(mac);
		peripheral.setRemark(mac);
		AppGlobals.itemList.add(peripheral);
		MessageSender.sendMessage(102, config.getMyFragmentHandler(), null);
	}

	/**
	 * Walks the advertisement's AD structures, each a length byte counting type plus data, then
	 * the type byte. Example: 05 FF 82 01 02 03 has length 5 and type 0xFF, so 82 01 02 03 is
	 * returned.
	 */
	private static byte[] manufacturerData(byte[] scanRecord) {
		int i = 0;
		while (scanRecord != null && i + 1 < scanRecord.length) {
			int length = scanRecord[i] & 0xff;
			// A zero length ends the record's used part, and a structure that would run past the
			// array stops the walk rather than reading out of bounds.
			if (length == 0 || i + length >= scanRecord.length) {
				break;
			}
			if ((scanRecord[i + 1] & 0xff) == 0xFF) {
				byte[] data = new byte[length - 1];
				System.arraycopy(scanRecord, i + 2, data, 0, length - 1);
				return data;
			}
			i += length + 1;
		}
		return null;
	}

	/** Asks the activity to show the monitor picker. */
	void showWindow() {
		MessageSender.sendMessage(101, config.getMyFragmentHandler(), null);
	}

	/** Connects the monitor with this MAC. */
	void setBLEService(String mac) {
		if (mBluetoothAdapter == null || mac == null) {
			return;
		}
		// Clearing the flag and stopping the scan come before the connect; autoConnect false makes
		// one direct attempt.
		isOpenSetTimer = false;
		if (mScanning) {
			scanLeDevice(false);
		}
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mac);
		connectingDevice = device.getName() == null ? "" : device.getName().trim();
		isOnServiceConnected = true;
		mBluetoothGatt = device.connectGatt(this, false, gattCallback);
	}

	List<BluetoothGattService> getSupportedGattServices() {
		if (mBluetoothGatt == null) {
			return null;
		}
		return mBluetoothGatt.getServices();
	}

	/** Finds the monitor's characteristics, enables its notifications and starts the first sync. */
	void displayGattServices(List<BluetoothGattService> services, ConnectBleServiceInfo info) {
		if (services == null || mBluetoothGatt == null) {
			return;
		}
		for (BluetoothGattService service : services) {
			// Only the service whose UUID matches info is searched, and its characteristics are
			// looked up by info's UUIDs.
			if (!service.getUuid().equals(UUID.fromString(info.getServiceUUID()))) {
				continue;
			}
			writeGattCharacteristic = service.getCharacteristic(UUID.fromString(info.getCharateUUID()));
			BluetoothGattCharacteristic read = service.getCharacteristic(UUID.fromString(info.getCharateReadUUID()));
			if (read != null) {
				mBluetoothGatt.setCharacteristicNotification(read, true);
				BluetoothGattDescriptor descriptor = read.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
				if (descriptor != null) {
					// The value comes from info; writing it to the configuration descriptor is the
					// remote half of enabling updates.
					descriptor.setValue(info.getConectModel());
					mBluetoothGatt.writeDescriptor(descriptor);
				}
			}
		}
		if (writeGattCharacteristic == null) {
			return;
		}
		// Clock command at 0.5 s, first sync task at 1 s, then the repeating sync task every 5 s
		// from 6 s until a 0x89 count cancels syncTimer.
		new Timer().schedule(new NowDateTimeTask(this), 500);
		syncTimer = new Timer();
		syncTimer.schedule(new SyncBloodPressureTask(this), 1000);
		syncTimer.schedule(new SyncTimerTask(this), 6000, 5000);
	}

	/** Writes a command to the monitor; it may be called from timer threads. */
	public synchronized void writeCharacteristic(byte[] value) {
		if (mBluetoothGatt == null || writeGattCharacteristic == null) {
			return;
		}
		writeGattCharacteristic.setValue(value);
		mBluetoothGatt.writeCharacteristic(writeGattCharacteristic);
	}

	void broadcastUpdate(String action) {
		Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	void broadcastUpdate(String action, BluetoothGattCharacteristic characteristic) {
		Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		byte[] value = characteristic.getValue();
		// A copy goes into the intent so later changes to the characteristic's value array leave
		// it as it was.
		intent.putExtra(EXTRA_DATA_BYTE, value == null ? null : value.clone());
		sendBroadcast(intent);
	}

	public void disconnect() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}

	public void close() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
	}

	/** Forgets the connection: timers, queued commands and the sync state. */
	void cleanTempValue() {
		isOnServiceConnected = false;
		foundService = false;
		isconnectBle = false;
		writeGattCharacteristic = null;
		if (syncTimer != null) {
			syncTimer.cancel();
			syncTimer = null;
		}
		if (timerResendData != null) {
			timerResendData.cancel();
			timerResendData = null;
		}
		BleCommands.commandQueue.clear();
		resendCount = 0;
		AppGlobals.isSyncFinish = false;
	}

	/** Sets the monitor's clock: queued and resent until the monitor acknowledges it. */
	void getNowDateTime() {
		if (mBluetoothGatt == null) {
			return;
		}
		if (writeGattCharacteristic == null) {
			// The characteristic is not found yet, so the whole step is retried after 1 s by
			// NowDateTimeRetryTask.
			new Timer().schedule(new NowDateTimeRetryTask(this), 1000);
			return;
		}
		Calendar base = Calendar.getInstance();
		base.clear();
		base.set(2000, Calendar.JANUARY, 1);
		Calendar now = Calendar.getInstance();
		// Both instants are shifted by their own zone and DST offsets, giving local wall-clock
		// seconds since 2000-01-01 00:00; e.g. 2000-01-01 00:01:40 local gives 100.
		long seconds = (now.getTimeInMillis() + now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)
				- base.getTimeInMillis() - base.get(Calendar.ZONE_OFFSET) - base.get(Calendar.DST_OFFSET)) / 1000;
		// Split high byte first: 100 becomes 0, 0, 0, 100 and 300 becomes 0, 0, 1, 44.
		BleData data = new BleData((int) (seconds >> 24) & 0xff, (int) (seconds >> 16) & 0xff,
				(int) (seconds >> 8) & 0xff, (int) seconds & 0xff);
		BleCommands.commandQueue.clear();
		BleCommands.commandQueue.add(data);
		resendCount = 0;
		writeCharacteristic(BleCommands.buildCommand(data.getByte1(), data.getByte2(), data.getByte3(),
				data.getByte4()));
		timerResendData = new Timer();
		// First resend 2 s after the initial write, then every 2 s until 0x8F 0x06 cancels the
		// timer.
		timerResendData.schedule(new ResendTimerTask(this), 2000, 2000);
	}

	/** The monitor did not acknowledge the queued command after three resends: drop it. */
	void finishToResendData() {
		Log.e(TAG, "no acknowledgement, command dropped");
		BleCommands.commandQueue.clear();
	}

	/** Parses one packet from the monitor (BleCommands' table); the app's own writes are ignored. */
	void resolveBPData(byte[] data) {
		if (data.length == 0) {
			return;
		}
		// May be null; only the history end and error cases check it themselves before posting
		// 302.
		Handler bpHandler = config.getBPMeasurementFragment();
		switch (data[0] & 0xff) {
		case BleCommands.REPLY_STATUS:
			AppGlobals.batteryLevel = data[1] & 0xff;
			// Message 401 carries the user byte: 0 guest, 1 user A, 2 user B.
			MessageSender.sendMessage(401, bpHandler, Integer.valueOf(data[2] & 0xff));
			break;
		case BleCommands.REPLY_DEVICE_INFO: {
			Peripheral info = Validator.parsePeripheral(ConvertUtil.bytesToHex(data));
			for (int i = 0; i < AppGlobals.itemList.size(); i++) {
				Peripheral peripheral = (Peripheral) AppGlobals.itemList.get(i);
				if (peripheral.getPreipheralMAC().equals(AppGlobals.currentDate)) {
					peripheral.setModel(info.getModel());
					peripheral.setPreipheralSN(info.getPreipheralSN());
					// Protocol version is the second byte, from hex characters 2 and 3, e.g. a
					// packet 82 05 ... gives 5.
					peripheral.setProtocolVer(ConvertUtil.parseHexToLong(ConvertUtil.bytesToHex(data).substring(2, 4)));
				}
			}
			break;
		}
		case BleCommands.REPLY_PRESSURE:
			// Two bytes, high first: 0x01 0x2C gives 300 mmHg.
			MessageSender.sendMessage(3, bpHandler, Integer.valueOf(((data[1] & 0xff) << 8) | (data[2] & 0xff)));
			break;
		case BleCommands.REPLY_RESULT: {
			int sbp = ((data[1] & 0xff) << 8) | (data[2] & 0xff);
			int dbp = data[3] & 0xff;
			int pulse = data[4] & 0xff;
			String time = DateUtil.now();
			// In guest mode the reading only goes to AppGlobals; otherwise it is stored under a
			// fresh timestamp id.
			if (MainActivity.guestMode || AppGlobals.isGuestMode) {
				AppGlobals.maxValue = sbp;
				AppGlobals.minValue = dbp;
				AppGlobals.midValue = pulse;
				AppGlobals.testTime = time;
			} else {
				RecordBP record = newRecord(sbp, dbp, pulse, time, ConvertUtil.createTimestampId());
				BpRecordStore.insert(record);
			}
			// what 0 with "0" marks a normal end; the error case sends what 0 with the error text
			// instead.
			MessageSender.sendMessage(0, bpHandler, "0");
			break;
		}
		case BleCommands.REPLY_ERROR: {
			int code = data[1] & 0xff;
			iserror = true;
			// Codes 1..7 pick their own text, e.g. 3 gives ble_test_error3; 0 or 9 fall back to
			// ble_test_error1.
			String text = getString(ERROR_TEXTS[code >= 1 && code <= 7 ? code - 1 : 0]);
			MessageSender.sendMessage(0, bpHandler, text);
			new Timer().schedule(new ErrorResetTask(this), 3000);
			break;
		}
		case BleCommands.REPLY_STOPPED:
			MessageSender.sendMessage(0, bpHandler, "0");
			break;
		case BleCommands.REPLY_FIRMWARE:
			AppGlobals.lastText = new String(data, 1, data.length - 1);
			break;
		case BleCommands.REPLY_HISTORY_COUNT:
			if (syncTimer != null) {
				syncTimer.cancel();
				syncTimer = null;
			}
			historyRecords.clear();
			// Guest mode keeps no records, so the stored readings stay on the monitor.
			if ((data[1] & 0xff) == 0 || MainActivity.guestMode || AppGlobals.isGuestMode) {
				AppGlobals.isSyncFinish = true;
			} else {
				MessageSender.sendMessage(303, bpHandler, null);
				new Timer().schedule(new WriteCharacteristicTask(this), 300);
			}
			break;
		case BleCommands.REPLY_HISTORY_RECORD: {
			// Four bytes, high first; the first is widened to long so a top bit set does not make
			// the value negative.
			long seconds = ((long) (data[5] & 0xff) << 24) | ((data[6] & 0xff) << 16) | ((data[7] & 0xff) << 8)
					| (data[8] & 0xff);
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(2000, Calendar.JANUARY, 1);
			// Added to 2000-01-01 00:00 local, e.g. 86400 gives 2000-01-02 00:00:00.
			calendar.add(Calendar.SECOND, (int) seconds);
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
			// The id is made of the monitor and the reading's time, so a second sync stores it once.
			historyRecords.add(newRecord(((data[1] & 0xff) << 8) | (data[2] & 0xff), data[3] & 0xff,
					data[4] & 0xff, time, String.valueOf(AppGlobals.currentDate).replace(":", "") + seconds));
			break;
		}
		case BleCommands.REPLY_HISTORY_END:
			if (!MainActivity.guestMode) {
				// A copy is saved, so clearing the list next cannot touch what was handed over.
				BpRecordStore.saveOrUpdateAll(new ArrayList<RecordBP>(historyRecords));
			}
			historyRecords.clear();
			AppGlobals.isSyncFinish = true;
			MessageSender.sendMessage(306, bpHandler, null);
			if (bpHandler != null) {
				bpHandler.sendMessageDelayed(bpHandler.obtainMessage(302), 1500);
			}
			break;
		case BleCommands.REPLY_HISTORY_ERROR:
			historyRecords.clear();
			AppGlobals.isSyncFinish = true;
			MessageSender.sendMessage(307, bpHandler, null);
			if (bpHandler != null) {
				bpHandler.sendMessageDelayed(bpHandler.obtainMessage(302), 1500);
			}
			break;
		case BleCommands.REPLY_ACK:
			// Only an acknowledgement of the clock command (0x06) ends its resends; other acks
			// change nothing.
			if (data[1] == BleCommands.CMD_SET_TIME && timerResendData != null) {
				timerResendData.cancel();
				timerResendData = null;
				BleCommands.commandQueue.clear();
				resendCount = 0;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a not-deleted record for the current family, with created and updated times set to
	 * now and the reading's time as record date.
	 */
	private RecordBP newRecord(int sbp, int dbp, int pulse, String time, String id) {
		RecordBP record = new RecordBP();
		record.setBPID(id);
		record.setFamilyId(AppSettings.getFamilyId(this));
		record.setSbp(sbp);
		record.setDbp(dbp);
		record.setHr(pulse);
		record.setRecordDate(time);
		record.setCreatedDate(DateUtil.now());
		record.setUpdatedDate(DateUtil.now());
		record.setIsDeleted(0);
		return record;
	}
}
