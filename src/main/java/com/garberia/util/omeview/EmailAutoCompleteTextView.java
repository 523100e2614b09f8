package com.garberia.util.omeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * E-mail field that offers mail domains after the typed name; EmailAdapter shows each suggestion
 * as name + domain, and EmailFocusListener checks the format when the field loses focus.
 */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {
	private static final String[] emailSuffixes = { "@gmail.com", "@outlook.com", "@hotmail.com",
			"@yahoo.com", "@icloud.com", "@qq.com", "@163.com" };

	public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(new EmailAdapter(this, context, emailSuffixes));
		setThreshold(1);
		setOnFocusChangeListener(new EmailFocusListener(this, context));
	}

	/**
	 * The list holds domains only, so the chosen one is put after the name typed before "@".
	 */
	@Override
	protected void replaceText(CharSequence text) {
		String name = getText().toString();
		int i = name.indexOf("@");
		super.replaceText((i != -1 ? name.substring(0, i) : name) + text);
	}

	/**
	 * Domains are matched from the typed "@" on; before any "@" every domain is offered.
	 */
	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		String typed = text.toString();
		int i = typed.indexOf("@");
		super.performFiltering(i != -1 ? typed.substring(i) : "@", keyCode);
	}
}
