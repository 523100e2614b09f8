package com.garberia.blt.zenbp;

import android.util.Log;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

/**
 * Logs the result of GuideActivity's location permission request and nothing more; granted is
 * checked first, then shouldShowRequestPermissionRationale, and otherwise the third message is logged.
 */
final class LocationPermissionCallback implements Consumer<Permission> {

    final GuideActivity guideActivity;


    LocationPermissionCallback(GuideActivity activity) {
        guideActivity = activity;
    }


    @Override
    public final void accept(Permission permission) {
        if (permission.granted) {
            Log.e("ok", permission.name + " is granted.");
        } else if (permission.shouldShowRequestPermissionRationale) {
            Log.e("ok", permission.name + " is denied. More info should be provided.");
        } else {
            Log.e("ok", permission.name + " is denied. More info should be denied.");
        }
    }
}
