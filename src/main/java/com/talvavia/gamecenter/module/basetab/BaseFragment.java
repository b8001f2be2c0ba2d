/*
 * Base fragment for the tab pages that logs each lifecycle callback under one shared tag. Each
 * entry is prefixed with the runtime subclass name, so entries from different tabs can be told
 * apart. It also keeps the host activity as a context for subclasses.
 */
package com.talvavia.gamecenter.module.basetab;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.talvavia.gamecenter.util.LogUtil;

/**
 * 多个tab的基类
 * 完成打印生命周期log的功能
 */
public class BaseFragment extends Fragment{
	private static final String TAG = "BaseFragment";
	/**
	 * Set in onAttach from the host activity; it is null before attachment, and nothing here
	 * clears it after detach.
	 */
	public Context mContext ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		mContext = activity ;
		
		LogUtil.d(TAG, getClass().getSimpleName()+" onAttach");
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
		LogUtil.d(TAG, getClass().getSimpleName()+" onDestroy");
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// hidden is true when a show/hide transaction, such as the ones BaseTabActivity uses to
		// switch tabs, hides this fragment, and false when one shows it again.
		LogUtil.d(TAG, getClass().getSimpleName()+" onHiddenChanged, hidden="+hidden );
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtil.d(TAG, getClass().getSimpleName()+" onDestroyView");
	}
}
