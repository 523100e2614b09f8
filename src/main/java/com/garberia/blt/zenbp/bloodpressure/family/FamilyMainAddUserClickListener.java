/*
 * Opens AddUserActivity from the family list with the extra "add" set to 1, using a right-to-left
 * slide animation.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.content.Intent;
import android.view.View;

import com.garberia.blt.zenbp.R;

final class FamilyMainAddUserClickListener implements View.OnClickListener {
    final FamilyMainActivity activity;

    FamilyMainAddUserClickListener(FamilyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, AddUserActivity.class);
        intent.putExtra("add", 1);
        activity.startActivity(intent);
        // overridePendingTransition applies to the startActivity call just made, so it must follow
        // it.
        activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
    }
}
