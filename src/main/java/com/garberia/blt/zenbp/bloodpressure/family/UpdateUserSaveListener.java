/*
 * Saves the edit-member form. It stops if checkFormFilled fails, and greys the right button and
 * stops if nothing was modified. Otherwise it copies birthday, name, gender, height and weight
 * from the form into family. It then submits when the network is available, or shows a network
 * tip.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.garberia.blt.zenbp.R;
import com.garberia.util.net.NetworkUtil;

final class UpdateUserSaveListener implements View.OnClickListener {

	final UpdateUserActivity activity;
	
	UpdateUserSaveListener(UpdateUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Log.e("muk", "\u951f\u65a4\u62f7\u951f\u82a5\uff0c\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7"+String.valueOf(activity.hasModified));
		if(activity.checkFormFilled()==false){
			return;
		}
		if(activity.hasModified==false){
			//nothing changed. 
			activity.rightButton.setTextColor(Color.GRAY);
			return;
		}
		activity.family.setBirthday(activity.tv[2].getText().toString());
		activity.family.setName(activity.userNameEdit.getText().toString());
		// Gender becomes 1 when the text equals the localized male label and 0 for any other text.
		activity.family.setGender(activity.tv[1].getText().toString().equals(activity.getResources().getString(R.string.set_user_gender_male))?1:0);
		// Height is parsed as an integer and weight, on the next line, as a float, both taken
		// directly from their text views.
		activity.family.setHeight(Integer.valueOf(activity.tv[3].getText().toString()));
		activity.family.setWeight(Float.valueOf(activity.tv[4].getText().toString()));
		if(NetworkUtil.isNetworkAvailable(activity.context)){
			activity.submitFamily();
		}else{
			activity.showTip(R.string.checknet_uptate);
		}
	}
}
