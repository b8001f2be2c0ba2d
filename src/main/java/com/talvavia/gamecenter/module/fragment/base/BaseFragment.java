/*
 * Base fragment that logs every lifecycle callback it overrides under one shared tag, prefixed
 * with the runtime subclass's simple name, and keeps the attaching activity as a context for
 * subclasses. Each override calls the superclass first and only then logs.
 */
package com.talvavia.gamecenter.module.fragment.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.talvavia.gamecenter.util.LogUtil;

public class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    /**
     * Assigned in this class only by onAttach, so it is null until the fragment is attached and
     * keeps the activity afterwards.
     */
    public Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getClass() returns the runtime subclass, so one shared tag still tells apart which
        // concrete fragment logged.
        LogUtil.d(TAG, getClass().getSimpleName()+" onCreate");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(TAG, getClass().getSimpleName()+" onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, getClass().getSimpleName()+" onResume");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        LogUtil.d(TAG, getClass().getSimpleName() + " onAttach");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, getClass().getSimpleName()+" onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(TAG, getClass().getSimpleName()+" onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, getClass().getSimpleName() + " onDestroy");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d(TAG, getClass().getSimpleName()+" onHiddenChanged, hidden="+hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(TAG, getClass().getSimpleName()+" onDestroyView");
    }
}
