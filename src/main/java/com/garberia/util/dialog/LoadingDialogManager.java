/*
 * Keeps one current LoadingDialog in a static field and offers static show, message and dismiss
 * calls on it.
 */
package com.garberia.util.dialog;

import android.content.Context;
import android.os.Handler;

public final class LoadingDialogManager {
	/**
	 * 当前的LoadingDialog
	 */
	public static LoadingDialog instance;

	/**
	 * <p>方法描述：关闭加载框
	 */
	public static  void dismissLoading() {
		if (instance != null) {
			instance.dismiss();
		}
	}

	/**
	 * 
	 * <p>方法描述：设置加载框的文本
	 * @param msgid 文本的id
	 */
	public static  void setLoadingMessage(int msgid) {
		if (instance != null) {
			instance.setMessage(msgid);
		}
	}

	public static void show(Context context, int msgid) {
		// Replaces the reference without dismissing an earlier dialog.
		instance = new LoadingDialog(context);
		instance.setMessage(msgid);
		instance.show();
	}
	
	/**
	 * <p>方法描述：设置文本后一秒关闭加载框
	 * @param msgid 文本的id
	 */
	public static void showAndDismiss(int msgid){
		instance.setMessage(msgid);
		// instance must be set first; the Handler binds to the calling thread's looper, and after
		// 1000 ms whichever dialog is current then is dismissed.
		new Handler().postDelayed(new DismissTask(), 1000);
	}
}
