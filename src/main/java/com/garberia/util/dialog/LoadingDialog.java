/*
 * Loading dialog with a spinner and one text line, built fully in the constructor from the
 * my_dialog_progressbar layout and shown through LoadingDialogManager.
 */
package com.garberia.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;

/**
 * 加载数据时所使用的Dialog
 */
public final class LoadingDialog extends Dialog {
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 进度条
	 */
	private ProgressBar progressBar;
	/**
	 * 内容信息
	 */
	private TextView messageText;
	/**
	 * View
	 */
	private View dialogView;

	/**
	 * 
	 * <p>方法描述：带参数的构造函数
	 */
	public LoadingDialog(Context context) {
		super(context, R.style.myDialog);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogView = inflater.inflate(R.layout.my_dialog_progressbar, null);
		progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);
		messageText = (TextView) dialogView.findViewById(R.id.dialog_text);
		// The enteralpha animation is attached to the root view so it plays when the view is first
		// drawn.
		Animation anim = AnimationUtils.loadAnimation(context,R.anim.enteralpha);
		dialogView.setAnimation(anim);
		// Touches outside do not close it; the back key is not blocked here.
		setCanceledOnTouchOutside(false);
		setContentView(dialogView);
	}

	/**
	 * 
	 * <p>方法描述：设置提示文本
	 * @param msgid 文本id
	 */
	public final void setMessage(int msgid) {
		// Guarded in case the layout has no dialog_text view.
		if (messageText != null) {
			messageText.setText(msgid);
		}
	}

	@Override
	public final void dismiss() {
		super.dismiss();
	}
	
}
