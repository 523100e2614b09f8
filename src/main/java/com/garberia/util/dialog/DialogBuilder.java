/*
 * Builds a StyledDialog from the my_dialog layout: setters store title, message and button texts
 * with their listeners, and create inflates a fresh view, fills each part and hides the parts left
 * unset. Each setter returns the builder for chaining, and a default setter and its custom twin
 * write the same fields, so the later call wins. Button clicks are routed through
 * PositiveClickListener and NegativeClickListener, which read the listener fields from this
 * builder when clicked.
 */
package com.garberia.util.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;

/**
 * 自定义Dialog
 */
public final class DialogBuilder {
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 标题
	 */
	private String customTitle;
	/**
	 * 内容信息
	 */
	private String message;
	/**
	 * 积极
	 */
	private String positiveText;
	/**
	 * 消极
	 */
	private String negativeText;
	/**
	 * 自定义的View
	 */
	private View customView;
	/**
	 * 分割线
	 */
	private TextView showLineView;
	/**
	 * 积极
	 */
	DialogInterface.OnClickListener positiveListener;
	/**
	 * 消极
	 */
	DialogInterface.OnClickListener negativeListener;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * The view of this builder's last create().
	 */
	private View dialogView;
	/**
	 * 是否显示分割线
	 */
	private Boolean showLine;

	/**
	 * 
	 * <p>方法描述：带参数的构造函数
	 * @param ctx 上下文
	 */
	public DialogBuilder(Context ctx) {
		// The context supplies the string resources and the inflater used by create.
		this.context = ctx;
	}

	/**
	 * <p>方法描述：设置默认标题
	 */
	public final DialogBuilder setDefaultTitle() {
		this.title = (String) context.getText(R.string.user_register_dialog_tv_title);
		return this;
	}

	/**
	 * <p>方法描述：设置默认确定按钮
	 * @param l 监听事件
	 */
	public final DialogBuilder setDefaultPositiveButton(final DialogInterface.OnClickListener l) {
		// Fills both positive fields, overriding any earlier setPositiveButton call.
		this.positiveText = (String) context.getText(R.string.user_register_dialog_btn_sure);
		this.positiveListener = l;
		return this;
	}

	/**
	 * <p>方法描述：设置默认显示的信息(提示信息)
	 * @param message 信息内容
	 */
	public final DialogBuilder setMessage(final String message) {
		// A null message hides the message view in create.
		this.message = message;
		return this;
	}

	/**
	 * <p>方法描述：设置确定按钮上的功能
	 * @param s 文本
	 * @param l 监听事件
	 */
	public final DialogBuilder setPositiveButton(final String s,final  DialogInterface.OnClickListener l) {
		this.positiveText = s;
		this.positiveListener = l;
		return this;
	}

	/**
	 * <p>方法描述：创建Dialog
	 */
	@SuppressLint("Override")
	public final StyledDialog create() {
		LayoutInflater inflater = LayoutInflater.from(context);

		final StyledDialog dialog = new StyledDialog(context);
		// Each call inflates a new view and keeps it in dialogView, so one builder can create
		// several dialogs, with dialogView holding only the last.
		dialogView = inflater.inflate(R.layout.my_dialog, null);
		dialog.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// A null text hides its view with GONE, so unset parts take no space.
		if (title != null) {
			((TextView) dialogView.findViewById(R.id.title)).setText(title);
		} else {
			dialogView.findViewById(R.id.title).setVisibility(View.GONE);
		}

		if (message != null) {
			((TextView) dialogView.findViewById(R.id.message)).setText(message);
		} else {
			dialogView.findViewById(R.id.message).setVisibility(View.GONE);
		}

		if (customTitle != null) {
			((TextView) dialogView.findViewById(R.id.custom_title)).setText(customTitle);
		} else {
			dialogView.findViewById(R.id.custom_title).setVisibility(View.GONE);
		}

		// A custom view replaces the top panel and is added to a cleared custom container, filling
		// it in both directions.
		if (customView != null) {
			dialogView.findViewById(R.id.topPanel).setVisibility(View.GONE);
			dialogView.findViewById(R.id.customPanel).setVisibility(View.VISIBLE);
			dialogView.findViewById(R.id.custom).setBackgroundDrawable(null);
			((LinearLayout) dialogView.findViewById(R.id.custom)).removeAllViews();
			showLineView = (TextView) dialogView.findViewById(R.id.showline);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT); 
			((LinearLayout) dialogView.findViewById(R.id.custom)).addView(customView,params);
			if (!showLine) {
				showLineView.setVisibility(View.GONE);
			}
		} else {
			dialogView.findViewById(R.id.customPanel).setVisibility(View.GONE);
		}

		// Without a listener the button still shows but clicks do nothing; with one, the click
		// does not dismiss the dialog, so the listener must do that itself.
		if (positiveText != null) {

			((Button) dialogView.findViewById(R.id.positiveButton)).setText(positiveText);
			if (positiveListener != null) {
				dialogView.findViewById(R.id.positiveButton).setOnClickListener(new PositiveClickListener(this, dialog));
			}
		} else {
			dialogView.findViewById(R.id.positiveButton).setVisibility(View.GONE);
		}

		// Follows the same rules as the positive button above.
		if (negativeText != null) {
			((Button) dialogView.findViewById(R.id.negativeButton)).setText(negativeText);
			if (negativeListener != null) {
				dialogView.findViewById(R.id.negativeButton).setOnClickListener(new NegativeClickListener(this, dialog));
			}
		} else {
			dialogView.findViewById(R.id.negativeButton).setVisibility(View.GONE);
		}

		dialog.setContentView(dialogView);
		// Touching outside the dialog cancels it.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	
	public final DialogBuilder setDefaultNegativeButton(final DialogInterface.OnClickListener l) {
		// Fills both negative fields with the cancel text from resources, overriding any earlier
		// setNegativeButton call.
		this.negativeText = (String) context.getText(R.string.user_register_dialog_btn_cancel);
		this.negativeListener = l;
		return this;
	}

	/**
	 * <p>方法描述：设置标题
	 */
	public final DialogBuilder setTitle(final String title) {
		this.title = title;
		return this;
	}

	/**
	 * <p>方法描述：设置取消按钮
	 * @param s 文本
	 * @param l 监听事件
	 */
	public final DialogBuilder setNegativeButton(final String s, final DialogInterface.OnClickListener l) {
		this.negativeText = s;
		this.negativeListener = l;
		return this;
	}
}
