/*
 * Stand-in for RxPermissions (com.a.a.b in the app's obfuscated build): a(permissions...).a(callback), as
 * requestEach(...).subscribe(...), checks each permission with the platform, asks for the missing ones
 * through a headless fragment, and hands the callback one com.a.a.a_2 per permission.
 */
package com.a.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class b {
    private final Activity activity;

    public b(Activity activity) {
        this.activity = activity;
    }

    public Each a(String... permissions) {
        return new Each(activity, permissions);
    }

    /** The pending request; a(callback) starts it. */
    public static final class Each {
        private final Activity activity;
        private final String[] permissions;

        Each(Activity activity, String[] permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        public void a(a.a.c.d callback) {
            List<String> missing = new ArrayList<String>();
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    callback.a(new a_2(permission, true, false));
                } else {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                RequestFragment fragment = new RequestFragment();
                fragment.callback = callback;
                activity.getFragmentManager().beginTransaction().add(fragment, null).commitNow();
                fragment.requestPermissions(missing.toArray(new String[0]), 42);
            }
        }
    }

    /** Receives the platform's answer to one request. */
    public static final class RequestFragment extends Fragment {
        a.a.c.d callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            for (int i = 0; i < names.length && callback != null; i++) {
                boolean granted = results[i] == PackageManager.PERMISSION_GRANTED;
                callback.a(new a_2(names[i], granted, !granted && getActivity().shouldShowRequestPermissionRationale(names[i])));
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
