/*
 * Checks the active network through ConnectivityManager in two ways. One checks silently. The
 * other also shows a dialog whose confirm button opens system settings through
 * SettingsClickListener and whose neutral button uses CancelClickListener.
 */
package com.garberia.util.net;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garberia.blt.zenbp.R;

public final class NetworkUtil {

	/**
	 * 检查网络是否可用，不可用时弹出对话框，可跳转到网络设置界面。(公共方法)
	 *
	 * @param context
	 * @return 网络是否可用
	 */
	public static boolean checkNetworkOrPrompt(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean available;
		// No active network, a null NetworkInfo, counts as unavailable.
		if (connectivity.getActiveNetworkInfo() != null) {
			available = connectivity.getActiveNetworkInfo().isAvailable();
		} else {
			available = false;
		}
		if (!available) {
			// AlertDialog needs a Context that can show windows, such as an Activity; an
			// application Context cannot show it.
			AlertDialog.Builder builder = new AlertDialog.Builder(context)
			.setMessage(R.string.checknet_nonet_to_link);
			builder.setPositiveButton(R.string.tv_button_ensure, new SettingsClickListener(context))
			.setNeutralButton(R.string.tv_button_cancel, new CancelClickListener()).create();
			builder.show();
		}
		// Returns false right after showing the dialog and does not wait for the user's choice.
		return available;
	}
	
	/**
	 * 网络是否可用，不提示用户。
	 * 
	 * @param context
	 * @return 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// Applies the same availability rule as checkNetworkOrPrompt, without showing any dialog.
		if (info != null && info.isAvailable()) {
			return true;
		} 
		return false;
	}
}
