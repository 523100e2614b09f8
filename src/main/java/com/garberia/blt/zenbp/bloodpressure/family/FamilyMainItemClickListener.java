/*
 * Handles taps on family rows. In normal mode, when no loading dialog is showing, the tapped
 * family's index is saved as the selected family. Global flags then mark the family as changed and
 * not yet refreshed, and the list closes. In edit mode, the tap opens UpdateUserActivity for that
 * family instead.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garberia.blt.zenbp.R;
import com.garberia.util.AppGlobals;
import com.garberia.util.helper.AppSettings;

final class FamilyMainItemClickListener implements AdapterView.OnItemClickListener {
    final FamilyMainActivity activity;

    FamilyMainItemClickListener(FamilyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (!activity.editMode) {
            if (activity.loadingDialog == null || !activity.loadingDialog.isShowing()) {
                // the first row of the list is its header
                position -= 1;
                // For example, tapping the third row gives position 3, which becomes index 2. That
                // index is accepted when at least three families exist; rows beyond the data are
                // ignored.
                if (position < activity.families.size()) {
                    AppSettings.setFamilySetId(activity.activityContext, position);
                    AppGlobals.changeFamilyState = 1;
                    AppGlobals.isRefreshed = false;
                    activity.finish();
                }
            }
        } else {
            // The same one-row header offset applies here, and the index is passed to
            // UpdateUserActivity as "position".
            int familyIndex = position - 1;
            if (familyIndex < activity.families.size()) {
                Intent intent = new Intent(activity.activityContext, UpdateUserActivity.class);
                intent.putExtra("position", familyIndex);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
            }
        }
    }
}
