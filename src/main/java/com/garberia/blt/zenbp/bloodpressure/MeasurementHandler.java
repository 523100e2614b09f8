/*
 * Drives the blood-pressure measurement screen from messages, switching on msg.what to update the
 * fragment's views, flags and callbacks on this handler's looper thread. State is shared through
 * static fields: AppGlobals holds the test flags (isTest, hasLoaded, testFinished), measureMode
 * and deviceStatus, and BluetoothLeService holds BTState, iserror, isDisconnect and
 * connectingDevice. Code 3 starts a BLE test only while hasLoaded and testFinished are both clear,
 * and codes 0 and 10017 clear hasLoaded when a test ends. Slower follow-ups are posted as
 * runnables through the fragment's handler: the sync-dialog dismissal after 500 ms, the
 * test-finish step after 1000 ms and the test-error step after 800 ms. The timer task sends code
 * 1000001 to refresh the connection view from BTState.
 */
package com.garberia.blt.zenbp.bloodpressure;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.garberia.blt.zenbp.MainActivity;
import com.garberia.blt.zenbp.R;
import com.garberia.util.AppGlobals;
import com.garberia.util.ble.BluetoothLeService;
import com.garberia.util.dao.BpRecordStore;
import com.garberia.util.helper.DateUtil;
import com.garberia.util.helper.AppSettings;
import com.garberia.util.omeview.SyncDialogHelper;

/**
 * The no-argument Handler constructor binds this handler to the looper of the thread that creates
 * it, so every branch below runs on that thread.
 */
final class MeasurementHandler extends Handler
{
    final BPMeasurementFragment fragment;

    MeasurementHandler(BPMeasurementFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // A message that arrives while the fragment's activity reference is null is dropped before
        // any branch runs.
        if (this.fragment.activity == null)
            return;
        switch (msg.what)
        {
        // Test-end result: obj is a String status where "0" is success. Any other value opens an
        // error dialog and returns the view to idle. isTest and hasLoaded are cleared first, so a
        // later code 3 can start a new test.
        case 0:
        {
            if (this.fragment.testCallback != null)
                this.fragment.testCallback.onTestEnd();
            // The cast expects a String in obj; any other type throws ClassCastException, and a
            // null obj throws at the equals call below.
            String str = (String) msg.obj;
            Log.e("gdtest", str + "msg.what...2...." + str);
            AppGlobals.isTest = false;
            AppGlobals.hasLoaded = false;
            if (!str.equals("0"))
            {
                BPMeasurementFragment.showErrorDialog(this.fragment, this.fragment.context, str);
                this.fragment.showIdleState();
                return;
            }
            // A successful result goes on to the sync step only while tab 1 is not selected; with
            // tab 1 selected the handler stops after clearing the flags.
            if (!this.fragment.tabSelected[1])
            {
                this.fragment.testStarted = true;
                BPMeasurementFragment.refreshMeasureState(this.fragment);
                // With no BLE error the measurement is synced. On an error, testStarted is rolled
                // back and guest mode is shown instead.
                if (!BluetoothLeService.iserror)
                {
                    this.fragment.syncData();
                    return;
                }
                this.fragment.testStarted = false;
                this.fragment.showGuestMode();
            }
            return;
        }
        // Live reading during a test. Depending on the two flags, the same message can start a BLE
        // test and also update the displayed value.
        case 3:
        {
            Log.e("lgc", "SettingUtil.isNowTestBp===" + AppGlobals.hasLoaded);
            Log.e("lgc", "SettingUtil.isNowTestBpFinish===" + AppGlobals.testFinished);
            Log.e("lgc", "SettingUtil.isTest===" + AppGlobals.isTest);
            // A BLE test is started only when neither hasLoaded nor testFinished is set. This
            // check runs whether or not isTest is set.
            if ((!AppGlobals.hasLoaded) && (!AppGlobals.testFinished))
                this.fragment.startBleTest();
            if (AppGlobals.isTest)
            {
                int value = ((Integer) msg.obj).intValue();
                // The value is shown unchanged when the unit setting is "mmHg" and through
                // AppGlobals.convertUnit otherwise. Unboxing expects a non-null Integer in obj,
                // and it happens only while isTest is set.
                if (AppSettings.getBpUnit(this.fragment.context).equals("mmHg"))
                    this.fragment.testValueText.setText(String.valueOf(value));
                else
                    this.fragment.testValueText.setText("" + AppGlobals.convertUnit(value));
            }
            return;
        }
        // Codes 12 and 305 both reload the fragment's view; 305 also logs the current measureMode.
        case 12:
            this.fragment.loadView();
            return;
        // Only tells the test callback that the test ended; no global flag changes here.
        case 301:
            Log.e("muk", "MACRO_CODE_301.............1................");
            if (this.fragment.testCallback != null)
            {
                Log.e("muk", "MACRO_CODE_301..........2...................");
                this.fragment.testCallback.onTestEnd();
            }
            return;
        case 302:
            // The dismissal runs 500 ms later through the fragment's handler field.
            this.fragment.handler.postDelayed(new DismissSyncDialogRunnable(this), 500L);
            return;
        case 303:
            SyncDialogHelper.showSyncDialog(this.fragment.context);
            return;
        case 305:
            Log.e("muk",
                    "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u501f\u5907\u951f\u94f0\u51e4\u62f7\u951f\u65a4\u62f7\u951f\u77eb\u4f19\u62f7\u951f\u65a4\u62f7APP\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u77eb\u4f19\u62f7------MACRO_CODE_305-----------"
                    + AppGlobals.measureMode);
            this.fragment.loadView();
            return;
        case 306:
            // After 1000 ms, TestFinishRunnable sets testFinished, updates the dialog text and
            // moves on to the sync step.
            this.fragment.handler.postDelayed(new TestFinishRunnable(this), 1000L);
            return;
        case 307:
            // After 800 ms, TestErrorRunnable shows the error text and sets testFinished, which
            // stops code 3 from starting another test.
            this.fragment.handler.postDelayed(new TestErrorRunnable(this), 800L);
            return;
        case 308:
            // The status is stored globally before the host callback refreshes, so the refresh
            // sees the new value. obj must be a non-null Integer.
            AppGlobals.deviceStatus = ((Integer) msg.obj).intValue();
            this.fragment.hostCallback.refreshState();
            return;
        case 401:
        {
            Log.e("muk", "MACRO_CODE_401-------msg.obj------" + msg.obj);
            // Concatenating with "" lets obj be an Integer or a numeric String: Integer 2 becomes
            // "2", which parses to 2. A null obj becomes "null" and throws NumberFormatException.
            int code = Integer.parseInt("" + msg.obj);
            Log.e("muk",
                    "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u501f\u5907\u951f\u94f0\u51e4\u62f7\u951f\u65a4\u62f7\u951f\u77eb\u4f19\u62f7\u951f\u65a4\u62f7APP\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u77eb\u4f19\u62f7----MACRO_CODE_401-------------"
                    .concat(String.valueOf(code)));
            // In guest mode the code is only logged and no user mode is applied.
            if (MainActivity.guestMode)
                return;
            BPMeasurementFragment.handleUserMode(this.fragment, code);
            return;
        }
        case 402:
            // Reloads history: sets the unit label, queries the records for the current family id,
            // and shows the first result only when the list is non-empty. An empty list leaves the
            // result area unchanged.
            this.fragment.testUnitText.setText(AppSettings.getBpUnit(this.fragment.activity));
            DateUtil.now();
            this.fragment.measureRecords = BpRecordStore.queryRecordsByFamily(AppSettings.getFamilyId(this.fragment.context));
            if (this.fragment.measureRecords.size() > 0)
                this.fragment.showFirstResult();
            return;
        // Same as code 0, except that after a successful result with no BLE error the sync also
        // needs skipSync and guestMode to be false. For example, iserror false with skipSync true
        // resets testStarted and shows guest mode, the same outcome as a BLE error.
        case 10017:
        {
            if (this.fragment.testCallback != null)
                this.fragment.testCallback.onTestEnd();
            String str = (String) msg.obj;
            Log.e("gdtest", str + "msg.what...2...." + str);
            AppGlobals.isTest = false;
            AppGlobals.hasLoaded = false;
            if (!str.equals("0"))
            {
                BPMeasurementFragment.showErrorDialog(this.fragment, this.fragment.context, str);
                this.fragment.showIdleState();
                return;
            }
            if (!this.fragment.tabSelected[1])
            {
                this.fragment.testStarted = true;
                BPMeasurementFragment.refreshMeasureState(this.fragment);
                if (!BluetoothLeService.iserror)
                {
                    if ((!AppGlobals.skipSync) && (!MainActivity.guestMode))
                    {
                        this.fragment.syncData();
                        return;
                    }
                    this.fragment.testStarted = false;
                    this.fragment.showGuestMode();
                    return;
                }
                this.fragment.testStarted = false;
                this.fragment.showGuestMode();
            }
            return;
        }
        case 1000001:
            // The test button is shown first, and cases 2 and 5 may hide it again.
            this.fragment.deviceTestBtnLayout.setVisibility(View.VISIBLE);
            // BTState picks the layout. State 1 shows the connecting or Bluetooth-off text, 2 the
            // connected text with battery icon, 3 the connecting text, 4 the unsupported text, and
            // 5 changes only the test button.
            switch (BluetoothLeService.BTState)
            {
            case 1:
                this.fragment.deviceReady = false;
                this.fragment.deviceDetailLayout.setClickable(false);
                this.fragment.deviceDetailArrow.setVisibility(View.GONE);
                // When isDisconnect is set, the status text and icons are left untouched and only
                // the shared reset below runs.
                if (!BluetoothLeService.isDisconnect)
                {
                    // With the adapter disabled, the Bluetooth-off message is shown without a
                    // spinner. With it enabled, the connecting spinner and text are shown.
                    if (!this.fragment.bluetoothAdapter.isEnabled())
                    {
                        this.fragment.deviceConnectedText.setText(this.fragment.getResources().getString(R.string.bluetooth_is_not_turned_on_the_system));
                        this.fragment.deviceConnectingProgress.setVisibility(View.INVISIBLE);
                        this.fragment.deviceConnectedIcon.setVisibility(View.INVISIBLE);
                        this.fragment.connectingText.setVisibility(View.GONE);
                        this.fragment.deviceConnectedText.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        this.fragment.deviceConnectedText.setText(this.fragment.getString(R.string.device_state_connectioning));
                        this.fragment.deviceConnectingProgress.setVisibility(View.VISIBLE);
                        this.fragment.deviceConnectedIcon.setVisibility(View.INVISIBLE);
                        this.fragment.connectingText.setVisibility(View.VISIBLE);
                        this.fragment.deviceConnectedText.setVisibility(View.GONE);
                        if (AppGlobals.enabledE)
                        {
                            Log.e("oksa",
                                    "-------------------------------1----BluetoothLeService.BTState..\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u72b6\u6001\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u4fa5\u618b\u62f7..\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7.---------------------------------------------------------------");
                            // The flag is cleared before the callback, so onConnecting fires only
                            // once until enabledE is set again.
                            AppGlobals.enabledE = false;
                            this.fragment.hostCallback.onConnecting();
                        }
                    }
                }
                // States 1 and 3 both clear the battery icon and the test flags. Then measureMode
                // 0 shows idle, and any other mode refreshes the measure state.
                this.fragment.batteryIcon.setBackgroundDrawable(null);
                AppGlobals.isTest = false;
                this.fragment.testStarted = false;
                if (AppGlobals.measureMode == 0)
                {
                    this.fragment.showIdleState();
                    return;
                }
                BPMeasurementFragment.refreshMeasureState(this.fragment);
                return;
            case 2:
                // The test button stays visible only for the two device names compared here.
                // Calling equals on the literals means a null connectingDevice hides the button
                // without throwing.
                if (("BLT_WBP".equals(BluetoothLeService.connectingDevice)) || ("GSH-BP822".equals(BluetoothLeService.connectingDevice)))
                    this.fragment.deviceTestBtnLayout.setVisibility(View.VISIBLE);
                else
                    this.fragment.deviceTestBtnLayout.setVisibility(View.GONE);
                this.fragment.deviceReady = true;
                this.fragment.deviceDetailLayout.setClickable(true);
                this.fragment.deviceDetailArrow.setVisibility(View.VISIBLE);
                this.fragment.deviceConnectedText.setText(this.fragment.getString(R.string.device_state_connected));
                this.fragment.deviceConnectedIcon.setBackgroundResource(R.drawable.device_connected);
                this.fragment.deviceConnectingProgress.setVisibility(View.INVISIBLE);
                this.fragment.deviceConnectedIcon.setVisibility(View.VISIBLE);
                this.fragment.connectingText.setVisibility(View.GONE);
                this.fragment.deviceConnectedText.setVisibility(View.VISIBLE);
                // Battery level 0 shows empty, 1 low and 2 half; any other value, including a
                // negative one, shows full.
                if (AppGlobals.batteryLevel == 0)
                    this.fragment.batteryIcon.setBackgroundResource(R.drawable.device_battery_empty);
                else if (AppGlobals.batteryLevel == 1)
                    this.fragment.batteryIcon.setBackgroundResource(R.drawable.device_battery_low);
                else if (AppGlobals.batteryLevel == 2)
                    this.fragment.batteryIcon.setBackgroundResource(R.drawable.device_battery_half);
                else
                    this.fragment.batteryIcon.setBackgroundResource(R.drawable.device_battery_full);
                return;
            case 3:
                this.fragment.deviceReady = false;
                this.fragment.deviceDetailLayout.setClickable(false);
                this.fragment.deviceConnectedText.setText(this.fragment.getString(R.string.device_state_connectioning));
                this.fragment.deviceConnectingProgress.setVisibility(View.VISIBLE);
                this.fragment.deviceConnectedIcon.setVisibility(View.INVISIBLE);
                this.fragment.connectingText.setVisibility(View.VISIBLE);
                this.fragment.deviceConnectedText.setVisibility(View.GONE);
                this.fragment.batteryIcon.setBackgroundDrawable(null);
                AppGlobals.isTest = false;
                this.fragment.testStarted = false;
                if (AppGlobals.measureMode == 0)
                {
                    this.fragment.showIdleState();
                    return;
                }
                BPMeasurementFragment.refreshMeasureState(this.fragment);
                return;
            case 4:
                // Unlike states 1 and 3, state 4 also ends any running test through the callback
                // and leaves the battery icon as it was.
                if (this.fragment.testCallback != null)
                    this.fragment.testCallback.onTestEnd();
                this.fragment.deviceReady = false;
                this.fragment.deviceDetailLayout.setClickable(false);
                this.fragment.deviceConnectedText.setText(this.fragment.getString(R.string.device_state_no_support_tooth));
                this.fragment.deviceConnectingProgress.setVisibility(View.INVISIBLE);
                this.fragment.deviceConnectedIcon.setVisibility(View.INVISIBLE);
                this.fragment.connectingText.setVisibility(View.GONE);
                this.fragment.deviceConnectedText.setVisibility(View.VISIBLE);
                AppGlobals.isTest = false;
                this.fragment.testStarted = false;
                if (AppGlobals.measureMode == 0)
                {
                    this.fragment.showIdleState();
                    return;
                }
                BPMeasurementFragment.refreshMeasureState(this.fragment);
                return;
            case 5:
                if (("BLT_WBP".equals(BluetoothLeService.connectingDevice)) || ("GSH-BP822".equals(BluetoothLeService.connectingDevice)))
                    this.fragment.deviceTestBtnLayout.setVisibility(View.VISIBLE);
                else
                    this.fragment.deviceTestBtnLayout.setVisibility(View.GONE);
                return;
            // Any other BTState keeps only the test button visibility set above.
            default:
                return;
            }
        default:
            // 1, 2, 5, 6, 9, 20 and 304 need no handling
            return;
        }
    }
}
