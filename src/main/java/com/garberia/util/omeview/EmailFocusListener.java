/*
 * Handles focus for EmailAutoCompleteTextView: on gaining focus with non-empty text it re-runs
 * suggestion filtering on that text, and on losing focus it toasts a format error when the text
 * isn't an address.
 */
package com.garberia.util.omeview;

import android.content.Context;
import android.view.View;

import com.garberia.blt.zenbp.R;
import com.garberia.util.feedback.Toaster;

final class EmailFocusListener implements View.OnFocusChangeListener {
	final EmailAutoCompleteTextView emailView;
	final Context context;
	
	EmailFocusListener(EmailAutoCompleteTextView autocompleter, Context context) {
		this.emailView = autocompleter;
		this.context = context;
	}
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			String username = emailView.getText().toString();
			if(!"".equals(username)) {
				emailView.performFiltering(username, 0);
			}
		} else {
			String userinput = ((EmailAutoCompleteTextView)v).getText().toString();
			if(userinput == null || !userinput.matches("^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+$")) {
				Toaster.show(context, context.getResources().getString(R.string.mail_format_is_incorrect));
			} 
		}
	}
}
