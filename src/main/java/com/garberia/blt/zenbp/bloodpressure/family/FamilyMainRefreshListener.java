/*
 * Starts a new FamilyMainRefreshTask each time the list's pull gesture completes. A new task is
 * needed because an AsyncTask runs only once.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import com.garberia.util.omeview.OnCompleteListener;

final class FamilyMainRefreshListener implements OnCompleteListener {
    final FamilyMainActivity activity;

    FamilyMainRefreshListener(FamilyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        new FamilyMainRefreshTask(activity).execute(new Void[0]);
    }
}
