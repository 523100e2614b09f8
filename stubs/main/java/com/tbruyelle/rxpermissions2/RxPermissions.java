/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions, not served by Maven Central):
 * requestEach(permissions...) checks each permission with the platform, emits a granted one at once, asks
 * for the missing ones through a headless fragment and emits one Permission per answer.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(ObservableEmitter<Permission> emitter) {
                List<String> missing = new ArrayList<String>();
                for (String permission : permissions) {
                    // Unlike the library, which counts every permission as granted below Android
                    // 6.0, this calls checkSelfPermission, which exists only from API 23.
                    if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                        // Granted permissions are emitted here before any answer, whereas the
                        // library emits results in the order the permissions were passed.
                        emitter.onNext(new Permission(permission, true, false));
                    } else {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onComplete();
                    return;
                }
                RequestFragment fragment = new RequestFragment();
                fragment.emitter = emitter;
                activity.getFragmentManager().beginTransaction().add(fragment, null).commitNow();
                fragment.requestPermissions(missing.toArray(new String[0]), 42);
            }
        });
    }

    /** Receives the platform's answer to one request. */
    public static final class RequestFragment extends Fragment {
        ObservableEmitter<Permission> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            for (int i = 0; i < names.length && emitter != null; i++) {
                boolean granted = results[i] == PackageManager.PERMISSION_GRANTED;
                emitter.onNext(new Permission(names[i], granted, !granted && getActivity().shouldShowRequestPermissionRationale(names[i])));
            }
            if (emitter != null) {
                emitter.onComplete();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
