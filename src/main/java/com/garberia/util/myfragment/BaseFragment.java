package com.garberia.util.myfragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    // The context of the activity the fragments are attached to, shared by all of them.
    public static Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    protected void initHandler() {
    }

    protected void initView() {
    }

    protected void loadView() {
    }

    protected void onPrepare() {
    }

    protected void onInitData() {
    }

    protected void onInitListener() {
    }

    protected void onRelease() {
    }
}
