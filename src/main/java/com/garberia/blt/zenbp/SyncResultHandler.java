/*
 * Receives FamilySyncTask results on the main thread by overriding dispatchMessage. Message 12
 * restarts the family sync, 20 hands off to the next sync, and 21 retries a failed family sync.
 */
package com.garberia.blt.zenbp;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class SyncResultHandler extends Handler {

    final MainActivity mainActivity;


    SyncResultHandler(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public final void dispatchMessage(Message message) {
        switch (message.what) {
        case 12:
            mainActivity.startFamilySync();
            break;
        case 20:
            mainActivity.syncHelper.sync(mainActivity, mainActivity.handler, mainActivity.config, 0);
            break;
        case 21:
            // Counts 0 to 3 retry, so a failure after four retries shows the toast instead.
            if (mainActivity.syncRetryCount < 4) {
                mainActivity.syncRetryCount++;
                mainActivity.startFamilySync();
            } else {
                Toast.makeText(mainActivity.context, "SynchronousFamilyfail", Toast.LENGTH_SHORT).show();
            }
            break;

        }
    }
}
