/*
 * Runs setup hooks in a fixed order in onCreate: initView, ButterKnife binding, initListener,
 * initData, then the push agent's app-start call.
 */
package com.drarotor.library.ui;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.umeng.message.PushAgent;

public abstract class BaseActivity extends ActivityPresenter {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        ButterKnife.bind(this);
        initListener();
        initData();
        PushAgent.getInstance(this).onAppStart();
    }

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();
}
