package com.garberia.blt.zenbp.bloodpressure;

/**
 * What the measuring page asks of the activity that hosts it (MyFragmentActivity).
 */
public interface BPActivityHost {
    void startMeasurement();

    void stopMeasurement();

    void requestEnableBluetooth();

    void onTitleBack();

    void onConnecting();

    void onUserModeChanged();

    void refreshState();

    void startSync();
}
