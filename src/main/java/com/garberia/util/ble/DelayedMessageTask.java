package com.garberia.util.ble;

import android.os.Message;

import java.util.TimerTask;

/**
 * 延时任务
 *
 */
final class DelayedMessageTask extends TimerTask {

    final BluetoothLeService service;

    DelayedMessageTask(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Runs on the Timer thread; sending 1111 moves the work onto popHandler's looper.
        Message message = new Message();
        message.what = 1111;
        service.popHandler.sendMessage(message);
    }
}
