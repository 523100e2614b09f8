/*
 * Builds a StyledDialog from the mydialog layout through fluent setters that only store values.
 * create() inflates a new layout, fills or hides the title panel, the two buttons and the custom
 * area according to whether their fields are set, and wires each button to PositiveClickListener
 * or NegativeClickListener. Those listeners call back into this builder's listener fields. Each
 * create() makes a new view, but the last inflated view is kept in a static field shared by all
 * builders.
 */
package com.garberia.util.omeview;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.blt.zenbp.R;

public final class DialogBuilder {
    private Context context;
    private String title;
    private String content;
    private String message;
    private String positiveText;
    private String negativeText;
    /**
     * Static, so every create() from any builder overwrites it; it refers only to the most
     * recently built dialog's view.
     */
    private static View contentView;
    private View customView;
    /**
     * Unboxed in create() when a custom view is set, so setShowLine must be given a non-null value
     * before create() in that case, or a NullPointerException is thrown.
     */
    private Boolean showLineFlag;
    private TextView lineView;
    /**
     * Package-private so the click listeners can read them at click time; each listener receives
     * the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * 为提示框设置标题
     * 
     * @param title
     *            提示框中的title,不需要请置空
     * @return DialogBuilder
     */
    public final DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public final DialogBuilder setCustomView(View view) {
        this.customView = view;
        return this;
    }
    
    public final DialogBuilder setShowLine(Boolean flag){
    	this.showLineFlag = flag;
    	return this;
    }

    /** 创建提示框 */
    public final StyledDialog create() {
        LayoutInflater inflater = LayoutInflater.from(context);
        final StyledDialog dialog = new StyledDialog(context);
        contentView = inflater.inflate(R.layout.mydialog, null);
        dialog.addContentView(contentView, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        // Without a title the whole top panel is hidden, so content and message are filled in only
        // when a title is set; all three strings are rendered as HTML.
        if (title != null) {
            ((TextView) contentView.findViewById(R.id.title)).setText(Html
                .fromHtml(title));
        	if (content != null) {
        		((TextView) contentView.findViewById(R.id.content))
        				.setText(Html.fromHtml(content));
        	} else {
        		contentView.findViewById(R.id.content).setVisibility(
        				View.GONE);
        	}
        	if (message != null) {
        		((TextView) contentView.findViewById(R.id.message))
        				.setText(Html.fromHtml(message));
        	} else {
        		contentView.findViewById(R.id.message).setVisibility(
        				View.GONE);
        	}
        } else {
            contentView.findViewById(R.id.topPanel).setVisibility(View.GONE);
        }

        if (positiveText != null) {
            ((Button) contentView.findViewById(R.id.positiveButton))
                .setText(positiveText);
            // A button is shown whenever its text is set, but it gets a click handler only if its
            // listener is also set; the handler does not dismiss the dialog, so the listener must
            // do that if needed.
            if (positiveListener != null)
                contentView
                    .findViewById(R.id.positiveButton)
                    .setOnClickListener(new PositiveClickListener(this,
                        dialog));
        } else {
            contentView.findViewById(R.id.positiveButton).setVisibility(
                View.GONE);
        }
        if (negativeText != null) {
            ((Button) contentView.findViewById(R.id.negativeButton))
                .setText(negativeText);
            if (negativeListener != null)
                contentView.findViewById(R.id.negativeButton)
                    .setOnClickListener(new NegativeClickListener(this,
                        dialog));
        } else {
            contentView.findViewById(R.id.negativeButton).setVisibility(
                View.GONE);
        }
        /** 在这里设置提示框中的自定义View */
        if (customView != null) {
            // The custom view replaces whatever the custom container holds, clears its background
            // and fills it with 20 px side margins.
            contentView.findViewById(R.id.custom).setBackgroundDrawable(null);
            ((LinearLayout) contentView.findViewById(R.id.custom))
                .removeAllViews();
            lineView = (TextView) contentView.findViewById(R.id.showline);
            LinearLayout.LayoutParams customViewLp = new LinearLayout.LayoutParams(
            		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            customViewLp.leftMargin = 20;
            customViewLp.rightMargin = 20;
            ((LinearLayout) contentView.findViewById(R.id.custom)).addView(
                customView, customViewLp);
            if(!showLineFlag)
            {
            	lineView.setVisibility(View.GONE);
            }

        } else {
            contentView.findViewById(R.id.custom).setVisibility(View.GONE);
        }
        dialog.setContentView(contentView);
        // A touch outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
