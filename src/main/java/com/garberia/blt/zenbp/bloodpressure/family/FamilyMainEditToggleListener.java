/*
 * Toggles the family list between normal and edit mode. The title button switches between its
 * carry-out and edit labels, editMode is inverted, and a new FamilyAdapter built with the new mode
 * is attached to the list.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.app.Activity;
import android.view.View;

import com.garberia.blt.zenbp.R;
import com.garberia.blt.zenbp.bloodpressure.family.adapter.FamilyAdapter;

final class FamilyMainEditToggleListener implements View.OnClickListener{
	
	final FamilyMainActivity activity;
	
	FamilyMainEditToggleListener(FamilyMainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if(activity.editMode==false){
			activity.editButton.setText(activity.getString(R.string.first_family_title_right_tv_carry_out));
			activity.editMode=true;
			// A fresh adapter is built because the mode reaches FamilyAdapter only through its
			// constructor here.
			activity.familyAdapter = new FamilyAdapter((Activity) activity.activityContext, activity.families,activity.editMode);
		}else{
			activity.editButton.setText(activity.getString(R.string.first_family_title_right_tv_edit));
			activity.editMode=false;
			activity.familyAdapter = new FamilyAdapter((Activity) activity.activityContext, activity.families,activity.editMode);
		}
		activity.familyListView.setAdapter(activity.familyAdapter);
		activity.familyAdapter.notifyDataSetChanged();
	}

}
