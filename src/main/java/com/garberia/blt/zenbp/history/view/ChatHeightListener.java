/*
 * Copies the chat view's height into drawHeight just before its first draw and then unregisters
 * itself. Returning false cancels that one drawing pass.
 */
package com.garberia.blt.zenbp.history.view;

import android.view.ViewTreeObserver;

/**
 * 绘制前记录chatView的高度，之后移除自身。
 * 
 */
final class ChatHeightListener implements ViewTreeObserver.OnPreDrawListener {
	final MyBcChatView chatView;

	ChatHeightListener(MyBcChatView bcChatView) {
		chatView = bcChatView;
	}

	public final boolean onPreDraw() {
		chatView.drawHeight = chatView.getHeight();
		chatView.getViewTreeObserver().removeOnPreDrawListener(this);
		return false;
	}
}
