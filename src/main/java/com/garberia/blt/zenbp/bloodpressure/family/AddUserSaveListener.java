/*
 * Saves a new member's form in AddUserActivity. When checkInfoInput accepts the input, it copies
 * birthday, name, gender, height and weight from the form into the activity's family. It then
 * submits that family if the network is available, or shows a tip if not.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.view.View;

import com.garberia.blt.zenbp.R;
import com.garberia.util.entity.Family;
import com.garberia.util.net.NetworkUtil;

final class AddUserSaveListener implements View.OnClickListener{
	final AddUserActivity activity;

	AddUserSaveListener(AddUserActivity activity){
		this.activity = activity ;
	}
	@Override
	public final void onClick(View v) {

		if (AddUserActivity.checkInfoInput(activity)) {
			activity.family.setBirthday(activity.infoTVs[2].getText().toString());
			activity.family.setName(activity.usernameEdit.getText().toString());
			Family family;
			int gender;
			// Gender is 1 only when the text equals the male string; any other text becomes 0.
			if (activity.infoTVs[1].getText().toString().equals(activity.getResources().getString(R.string.set_user_gender_male))) {
				gender = 1;
				family = activity.family;
			} else {
				gender = 0;
				family = activity.family;
			}
			family.setGender(gender);
			
			// The height text must parse as an integer and the weight text as a float, or valueOf
			// throws.
			activity.family.setHeight(Integer.valueOf(activity.infoTVs[3].getText().toString()));
			activity.family.setWeight(Float.valueOf(activity.infoTVs[4].getText().toString()));

			if (NetworkUtil.isNetworkAvailable(activity.context)) {
				AddUserActivity.submitFamily(activity);

			} else {
				activity.showTip(R.string.checknet_uptate);
			}
		}
	}
}
