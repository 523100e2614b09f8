package com.garberia.util.dialog;

import android.os.Handler;
import android.os.Message;

/** Posts a message with what and obj to a handler; a null handler (screen not open) is skipped. */
public final class MessageSender {

	public static void sendMessage(int what, Handler handler, Object obj) {
		if (handler == null) {
			return;
		}
		Message message = handler.obtainMessage(what, obj);
		handler.sendMessage(message);
	}
}
