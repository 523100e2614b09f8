/*
 * Base fragment activity for the blood-pressure screens. It owns the binding to the Bluetooth LE
 * service and turns host calls into characteristic writes such as start, stop, status query and
 * user select. It prompts for Bluetooth on create, confirms exit on back, and rebinds the service
 * two seconds after onConnecting. Package helpers share its fields: ActivityHandler uses the
 * popup, adapter and inflater; the dialog listeners use dialog and bluetoothAdapter;
 * BluetoothServiceConnection sets bleService.
 */
package com.garberia.util.myactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.PopupWindow;

import com.garberia.blt.zenbp.MainActivity;
import com.garberia.blt.zenbp.R;
import com.garberia.blt.zenbp.bloodpressure.BPActivityHost;
import com.garberia.blt.zenbp.bloodpressure.device.adapter.DeviceListAdapter;
import com.garberia.util.AppGlobals;
import com.garberia.util.ble.BleCommands;
import com.garberia.util.ble.BluetoothLeService;
import com.garberia.util.config.Config;
import com.garberia.util.executor.ThreadPoolManager;
import com.garberia.util.dialog.DialogBuilder;
import com.garberia.util.dialog.MessageSender;

import java.util.Timer;

@SuppressLint("NewApi")
public class MyFragmentActivity extends FragmentActivity implements
        BPActivityHost {
    /* 上下文 */
    public Context context;
    /**
     * Set to this in onCreate.
     */
    protected Activity activity;
    public Handler handler;
    LayoutInflater inflater;
    /**
     * Built by ActivityHandler with the popup and refreshed by message 102.
     */
    DeviceListAdapter deviceAdapter;
    /*绑定服务 */
    final ServiceConnection serviceConnection = new BluetoothServiceConnection(
            this);
    /**
     * Null until the service connects; each command method checks it first.
     */
    BluetoothLeService bleService;
    /**
     * Holds whichever dialog was shown last, the Bluetooth prompt or the exit confirmation, for
     * its button listeners to dismiss.
     */
    Dialog dialog;
    protected int currentState = -1;
    public Config config;
    public BluetoothAdapter bluetoothAdapter = null;
    private Timer timer;
    private long lastClickTime = 0;
    private boolean exitConfirmEnabled = true;
    private int pressState = 0;
    PopupWindow devicePopup = null;

    /**
     * Each call creates a new prompt and replaces the dialog field.
     */
    private void showBluetoothDialog() {
        // 显示提示框
        DialogBuilder builder = new DialogBuilder(MyFragmentActivity.this);
        builder.setTitle(getString(R.string.homepage_dialog_title_open_blue_tooth));
        // 点击事件监听
        builder.setPositiveButton(
                getString(R.string.tv_button_ensure),
                new EnableBluetoothListener(this));
        builder.setNegativeButton(
                getString(R.string.tv_button_cancel),
                new DisableBluetoothListener(this));

        dialog = builder.create();
        dialog.show();

    }

    /**
     * Registering the handler in config lets other components post messages 1, 99, 101 and 102 to
     * this activity.
     */
    protected void initHandler() {

        handler = new ActivityHandler(this);
        config.setMyFragmentHandler(handler);

    }

    /**
     * A start failure is only printed, and the manager is still stored in config.
     */
    protected void initWorkerPool() {
        ThreadPoolManager mgr = new ThreadPoolManager();
        try {
            ThreadPoolManager.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        config.setWorkerPool(mgr);

    }

    /**
     * Resets the counters and then writes the stop command only if the service is bound.
     */
    @Override
    public final void stopMeasurement() {
        // 停止测量
        AppGlobals.counterE = 0;
        BluetoothLeService.DROPMEASURE = 0;
        if (bleService != null) {
            bleService.writeCharacteristic(BleCommands.STOP_MEASURE);
        }
    }

    @Override
    public final void startMeasurement() {
        Log.e("", "" + BluetoothLeService.BTState);
        Log.e("", "");

        if (bleService != null) {
            // 发送开始测量的指令
            AppGlobals.flagS = true;
            // flagS and DROPMEASURE are set before the start command is written.
            BluetoothLeService.DROPMEASURE = 8;
            bleService.writeCharacteristic(BleCommands.START_MEASURE);
        }
    }

    @Override
    public final void startSync() {
        if (bleService != null) {
            bleService.writeCharacteristic(BleCommands.QUERY_STATUS_COMMAND);
        }
    }

    /***
     * First data after connecting (308): sends the setting command.
     */
    @Override
    public final void refreshState() {
        onUserModeChanged();
    }

    /**
     * The order matters: animation, then an optional start command while bleService is still
     * usable, then unbind, timer cancel and service stop.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_lefttoright,// Activity消失的Animation
                R.anim.out_lefttoright);// Activity消还是显示的Animation
        if (AppGlobals.flagL) {
            // 如果下位机设置开启
            // 发送开始测量的指令
            startMeasurement();
        }
        // Unbinding only when bleService is set avoids unbinding a connection that never
        // completed.
        if (bleService != null) {
            context.unbindService(serviceConnection);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // 服务停止
        stopService(new Intent(MyFragmentActivity.this, BluetoothLeService.class));
    }

    @Override
    public final void onTitleBack() {
        finish();
    }

    @Override
    public final void requestEnableBluetooth() {
        showBluetoothDialog();
    }

    /***
     * 连接设备后，把发送设置的指令
     */
    @Override
    public final void onUserModeChanged() {
        if (bleService != null) {
            Log.e("",
                    "" + AppGlobals.userModeSelect);
            // 1 selects user A, 2 selects user B; any other value writes nothing.
            if (AppGlobals.userModeSelect == 1) {
                bleService.writeCharacteristic(BleCommands.SELECT_USER_A);
            } else if (AppGlobals.userModeSelect == 2) {
                bleService.writeCharacteristic(BleCommands.SELECT_USER_B);
            }
        }
    }

    @Override
    public final void onConnecting() {
        Log.e("oksa",
                AppGlobals.enabledE + "");
        // Any current service is stopped and unbound before the delayed rebind, so that the rebind
        // starts from a fresh service.
        if (bleService != null) {
            Log.e("oksa",
                    "");
            stopService(new Intent(context, BluetoothLeService.class));
            context.unbindService(serviceConnection);

        }
        AppGlobals.flagB = true;
        // new Handler() uses the calling thread's looper, so this must run on a looper thread such
        // as the main thread.
        new Handler().postDelayed(new BindServiceRunnable(this), 2000); // 过2秒

    }

    @Override
    public void onBackPressed() {

        // Back never reaches the default handling. While pressState is 0, guest mode finishes at
        // once; otherwise a confirmation dialog is shown if enabled.
        if (pressState == 0) {

            if (MainActivity.guestMode) {
                finish();
            } else {


                if (exitConfirmEnabled) {
                    // 显示提示框
                    DialogBuilder builder = new DialogBuilder(MyFragmentActivity.this);
                    builder.setTitle(getString(R.string.exit_dialog_title));
                    // 点击事件监听
                    builder.setPositiveButton(
                            getString(R.string.tv_button_ensure),
                            new ExitConfirmListener(this));
                    builder.setNegativeButton(
                            getString(R.string.tv_button_cancel),
                            new CancelDialogListener(this));

                    dialog = builder.create();
                    dialog.show();
                }
            }

        }

    }

    /* 继承Activity并设置无框 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        config = (Config) getApplicationContext();
        activity = this;
        context = this;
        inflater = LayoutInflater.from(context);
        // commit writes synchronously, so the value is stored before onCreate continues.
        SharedPreferences sharedPreferences = getSharedPreferences("garberia",
                Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("", false).commit();
        // config must already be set, because initHandler registers the handler there.
        initHandler();

        // 如果蓝牙没开启提示开启蓝牙
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                showBluetoothDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    // 获取按键值
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("", "onKeyDown....................0........." + keyCode);
        // Same forwarding as MyActivity: key code 0 becomes message 301 to the measurement
        // fragment and is consumed.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {

            Log.e("", "onKeyDown....................1.........");
            if (config.getBPMeasurementFragment() != null) {
                Log.e("", "onKeyDown.....................2........");
                MessageSender.sendMessage(301,
                        config.getBPMeasurementFragment(),null);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onPause() {

        Log.e("", "onPause....MyFragmentActivity..");
        super.onPause();

    }

    @Override
    protected void onResume() {
        Log.e("", "onResume...MyFragmentActivity...");
        super.onResume();


    }
}
