/*
 * Watches AddUserActivity's name field: each change is checked with AppGlobals.isValidName, and
 * after each change the activity's updateOkButton runs.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.text.Editable;
import android.text.TextWatcher;

import com.garberia.blt.zenbp.R;
import com.garberia.util.AppGlobals;
import com.garberia.util.feedback.Toaster;

final class UsernameWatcher implements TextWatcher {
	final AddUserActivity activity ;
   UsernameWatcher(AddUserActivity  activity){
	   this.activity = activity ;
	   
   }
		@Override
		public final void afterTextChanged(Editable s) {
			 activity.updateOkButton();
		}

		@Override
		public final void beforeTextChanged(CharSequence s, int start,
				int count, int after) {

		}

		// Clears the name field when it contains characters that are not allowed.
		@Override
		public final void onTextChanged(CharSequence s, int start,
				int before, int count) {
			// Reads the whole field rather than s. setText("") fires this watcher again, and the
			// length check stops that at empty text.
			String inputText = activity.usernameEdit.getText().toString();
			if (inputText.length() > 0 && (!AppGlobals.isValidName(inputText))) {
				Toaster.show(activity.context, R.string.user_login_text_check_remind);
				activity.usernameEdit.setText("");
			}

		}

}
