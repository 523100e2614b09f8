/*
 * Runnable that dismisses the current LoadingDialogManager.instance when run.
 */
package com.garberia.util.dialog;

/**
 * 消失任务
 */
final class DismissTask implements Runnable{

	@Override
	public final void run() {
		LoadingDialogManager.instance.dismiss();
	}
	
}
