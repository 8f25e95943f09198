package com.telvavio.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 碎片基类
 */
public abstract class BaseFragment extends Fragment {

	// layout初始化
	abstract void initView(View v);

	// 网络请求初始化
	abstract void initNetData();

	// 子页面监听初始化
	abstract void setOnClick();
}
