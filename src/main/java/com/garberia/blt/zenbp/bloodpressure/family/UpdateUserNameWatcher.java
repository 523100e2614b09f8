/*
 * Checks the member name as it is typed. A non-empty name that AppGlobals.isValidName rejects
 * triggers a reminder toast and clears the field.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.text.Editable;
import android.text.TextWatcher;

import com.garberia.blt.zenbp.R;
import com.garberia.util.AppGlobals;
import com.garberia.util.feedback.Toaster;

final class UpdateUserNameWatcher implements TextWatcher {

	final UpdateUserActivity activity;
	
	UpdateUserNameWatcher(UpdateUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,int count) {
		String editString = activity.userNameEdit.getText().toString();
		if(editString.length()>0&&!AppGlobals.isValidName(editString)){
			Toaster.show(activity.context, R.string.user_login_text_check_remind);
			// Clearing the text fires this watcher again with an empty string. The length check
			// lets that through, so the reset does not loop.
			activity.userNameEdit.setText("");
			return;
		}
	}

}
