package com.garberia.blt.zenbp.history.view;

import android.os.Handler;
import android.os.Message;

/**
 * 处理滚动消息的handler
 * 
 */
final class ChatScrollHandler extends Handler {

	final MyBcChatView chatView;

	ChatScrollHandler(MyBcChatView bcChatView) {
		chatView = bcChatView;
	}

	public final void handleMessage(Message message) {
		chatView.scroller.computeScrollOffset();
		int offset = chatView.scroller.getCurrX();
		// Only the change since the previous message is passed on, and the new position becomes
		// the base for the next one.
		int diff = chatView.flingOffset - offset;
		chatView.flingOffset = offset;
		if (diff != 0) {
			chatView.scrollBy(diff);
		}
		if (Math.abs(offset - chatView.scroller.getFinalX()) <= 0) {
			chatView.scroller.forceFinished(true);
		}
		// While the scroller runs, the same what is posted again, so a what of 0 ends in finishScroll
		// and any other value ends in resetState.
		if (!chatView.scroller.isFinished()) {
			chatView.scrollHandler.sendEmptyMessage(message.what);// 继续发送滚动消息
			return;
		}
		if (message.what == 0) {
			chatView.finishScroll();
		} else {
			chatView.resetState();
		}
	}
}
