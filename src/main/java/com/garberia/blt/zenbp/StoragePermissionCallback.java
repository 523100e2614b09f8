package com.garberia.blt.zenbp;

import android.util.Log;

/**
 * Logs the result object of GuideActivity's storage permission request and nothing more; b is
 * checked first, then c, and otherwise the third message is logged.
 */
final class StoragePermissionCallback implements a.a.c.d {

    final GuideActivity guideActivity;


    StoragePermissionCallback(GuideActivity activity) {
        guideActivity = activity;
    }


    @Override
    public final void a(Object obj) {
        com.a.a.a_2 permission = (com.a.a.a_2) obj;
        if (permission.b) {
            Log.e("ok", (new StringBuilder()).append(permission.a).append(" is granted.").toString());
        } else if (permission.c) {
            Log.e("ok", (new StringBuilder()).append(permission.a).append(" is denied. More info should be provided.").toString());
        } else {
            Log.e("ok", (new StringBuilder()).append(permission.a).append(" is denied. More info should be denied.").toString());
        }
    }
}
