package com.garberia.blt.zenbp.set;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garberia.blt.zenbp.GuideActivity;
import com.garberia.util.ble.BluetoothLeService;

/**
 * Confirm button of the reset dialog shown by SetMainFragment.
 */
final class ResetDataDialogListener
implements DialogInterface.OnClickListener
{
  final SetMainFragment fragment;

  ResetDataDialogListener(SetMainFragment paramSetMainFragment)
  {
    this.fragment = paramSetMainFragment;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Restore the default settings and clear the account data, then restart at the guide screen
    Context localContext = this.fragment.activity;
    // Both handles open the same "garberia" file, so keys written twice, such as family_id, simply
    // end with the later value.
    SharedPreferences localSharedPreferences = localContext.getSharedPreferences("garberia", 0);
    // Each put is committed on its own and synchronously, so every default is on disk before the
    // service stops and the activity finishes.
    localSharedPreferences.edit().putInt("trim_time", 15).commit();
    localSharedPreferences.edit().putFloat("breathe_ratio", 2.0F).commit();
    localSharedPreferences.edit().putInt("start_rate", 13).commit();
    localSharedPreferences.edit().putInt("target_rate", 10).commit();
    localSharedPreferences.edit().putInt("tsrm", 0).commit();
    localSharedPreferences.edit().putBoolean("isGuideVoice", false).commit();
    localSharedPreferences.edit().putBoolean("isABPM", false).commit();
    localSharedPreferences.edit().putInt("family_id", -1).commit();
    SharedPreferences localSharedPreferences2 = localContext.getSharedPreferences("garberia", 0);
    localSharedPreferences2.edit().putBoolean("IsActive", false).commit();
    // A null string passed to putString removes the key, so later reads of these credentials
    // return their default.
    localSharedPreferences2.edit().putString("userName", null).commit();
    localSharedPreferences2.edit().putString("passWord", null).commit();
    localSharedPreferences2.edit().putString("clientKey", null).commit();
    localSharedPreferences2.edit().putInt("memberId", -1).commit();
    localSharedPreferences2.edit().putString("local_time", "1980-01-01 00:00:00").commit();
    localSharedPreferences2.edit().putString("time", "0").commit();
    localSharedPreferences2.getBoolean("IsActiveAccount", false);
    localSharedPreferences2.edit().putInt("family_id", -1).commit();
    localSharedPreferences2.edit().putInt("family_set_id", -1).commit();
    localSharedPreferences2.edit().putString("bp_unit", "mmHg").commit();
    localSharedPreferences2.edit().putInt("TSRMTime", 24).commit();
    localSharedPreferences2.edit().putBoolean("IsFirstTest", true).commit();
    // The views and stored config are reset before the dialog is dismissed and the screen is left.
    SetMainFragment.deleteAllData(this.fragment);
    this.fragment.config.cleanData();
    this.fragment.exitDialog.dismiss();
    // The Bluetooth LE service is stopped before the app returns to the guide screen.
    Intent localIntent1 = new Intent(this.fragment.activity, BluetoothLeService.class);
    this.fragment.activity.stopService(localIntent1);
    Intent localIntent2 = new Intent(this.fragment.activity, GuideActivity.class);
    // GuideActivity is started before the hosting activity finishes, so the guide screen replaces
    // it.
    this.fragment.startActivity(localIntent2);
    this.fragment.activity.finish();
  }
}
