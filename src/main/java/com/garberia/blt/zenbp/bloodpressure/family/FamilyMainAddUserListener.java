/*
 * Click handler that starts AddUserActivity with extra "add" = 1 and swaps the default transition
 * for the right-to-left slide pair.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.content.Intent;
import android.view.View;

import com.garberia.blt.zenbp.R;

final class FamilyMainAddUserListener implements View.OnClickListener {
    final FamilyMainActivity activity;

    FamilyMainAddUserListener(FamilyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, AddUserActivity.class);
        intent.putExtra("add", 1);
        activity.startActivity(intent);
        // This call must come after startActivity to affect that transition.
        activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
    }
}
