/*
 * Progress dialog with a text line from dialog_sync_progressbar that the user can't close: outside
 * touches are ignored and BackKeyListener swallows Back, so code must call dismiss().
 */
package com.garberia.util.omeview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;

public final class SyncProgressDialog extends Dialog {

	private Context context;
	private ProgressBar progressBar;
	private View contentView;
	private TextView messageText;

	public SyncProgressDialog(Context context) {
		super(context, R.style.myDialog);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.dialog_sync_progressbar, null);
		progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
		messageText = (TextView) contentView.findViewById(R.id.dialog_text);
		this.setCanceledOnTouchOutside(false);
		setContentView(contentView);

		this.setOnKeyListener(new BackKeyListener(this));
	}

	public final void setMessage(int message) {
		// Skips the update if the layout has no dialog_text view; message is a string resource id.
		if (messageText != null) {
			messageText.setText(message);
		}
	}

	@Override
	public final void dismiss() {
		super.dismiss();
	}
}
