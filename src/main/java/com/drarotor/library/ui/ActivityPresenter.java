/*
 * Base activity that adds an optional immersive status bar, title bar setup, back handling and
 * teardown on destroy. onCreate fetches the default EventBus and sets up the status bar when
 * useImmersion allows it. onDestroy dismisses any showing loading dialog, marks the activity
 * destroyed, clears subscriptions and releases the status bar. Title bar buttons send their clicks
 * to onClick, where only the left button is handled, by finishing the activity.
 */
package com.drarotor.library.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.drarotor.library.R;
import com.drarotor.library.event.Result;
import com.drarotor.library.net.Subscriptions;
import com.drarotor.library.net.subscriber.LogicCallback;
import com.drarotor.library.utils.ClickUtils;
import com.drarotor.library.utils.dialog.LoadingDialog;
import com.drarotor.library.utils.slideback.SlideBackAcitivty;
import com.drarotor.library.utils.toolbar.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ActivityPresenter extends SlideBackAcitivty implements View.OnClickListener, LogicCallback {
    public EventBus eventBus;
    /**
     * Set false in onCreate and true in onDestroy, so code running later can check whether the
     * activity is gone.
     */
    public boolean destroyed;
    public Subscriptions subscriptions = new Subscriptions();
    private LoadingDialog loadingDialog;

    private TitleBar titleBar;
    protected ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = EventBus.getDefault();
        destroyed = false;
        if (useImmersion()) {
            initImmersionBar();
        }
    }

    /**
     * 是否使用沉浸式状态栏
     * false 表示不使用
     * true表示使用
     * 子类可重写
     */
    protected boolean useImmersion() {
        return true;
    }

    /**
     * 沉浸式状态栏
     * 子类可重写
     */
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        // Dark status bar text and icons are used, and keyboardEnable lets ImmersionBar adjust the
        // layout for the soft keyboard.
        immersionBar.statusBarDarkFont(true).keyboardEnable(true).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        destroyed = true;
        subscriptions.unsubscribeAll();

        // Set only by initImmersionBar, so it stays null when that never ran.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * Main-thread EventBus handler for Result events; it is empty here so subclasses can override
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Result e) {

    }

    /**
     * A resource id of 0 hides that side's image; a non-zero id shows the image and sends its
     * clicks to onClick. The title layout is then passed to ImmersionBar.setTitleBar so it lines
     * up with the immersive status bar.
     */
    protected void initTitleBar(int title_bar, int leftImgId, int titleStringId, int rightImgId) {
        titleBar = (TitleBar) findViewById(title_bar);
        titleBar.setTitle(titleStringId);
        if (leftImgId == 0) {
            titleBar.leftImage.setVisibility(View.INVISIBLE);
        } else {
            titleBar.leftImage.setImageResource(leftImgId);
            titleBar.leftImage.setVisibility(View.VISIBLE);
            titleBar.leftImage.setOnClickListener(this);
        }

        if (rightImgId == 0) {
            titleBar.rightImage.setVisibility(View.INVISIBLE);
        } else {
            titleBar.rightImage.setImageResource(rightImgId);
            titleBar.rightImage.setVisibility(View.VISIBLE);
            titleBar.rightImage.setOnClickListener(this);
        }
        ImmersionBar.setTitleBar(this, titleBar.titleLayout);
    }

    /**
     * Works like initTitleBar, except the right side shows text: a non-empty string is set on
     * rightText, made visible and sent to onClick.
     */
    protected void initTitleBarWithText(int title_bar, int leftImgId, int titleStringId, String right) {
        titleBar = (TitleBar) findViewById(title_bar);
        titleBar.setTitle(titleStringId);
        if (leftImgId == 0) {
            titleBar.leftImage.setVisibility(View.INVISIBLE);
        } else {
            titleBar.leftImage.setImageResource(leftImgId);
            titleBar.leftImage.setVisibility(View.VISIBLE);
            titleBar.leftImage.setOnClickListener(this);
        }

        if (TextUtils.isEmpty(right)) {
            titleBar.rightImage.setVisibility(View.INVISIBLE);
        } else {
            titleBar.rightText.setText(right);
            titleBar.rightText.setVisibility(View.VISIBLE);
            titleBar.rightText.setOnClickListener(this);
        }
        ImmersionBar.setTitleBar(this, titleBar.titleLayout);
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils.isFastClick flags are dropped before any handling.
        if (ClickUtils.isFastClick(this)) {
            return;
        }

        // Only the left title button, tb_left, is handled here; a subclass that overrides onClick
        // should call super to keep this back handling.
        if (v.getId() == R.id.tb_left) {
            onBackClick();
        }
    }

    /**
     * Finishes without setting a result; override to change what the back button does.
     */
    protected void onBackClick() {
        finishWithResult(null);
    }

    protected void finishWithResult(Intent data) {
        // With data, RESULT_OK is set before finish so the caller receives the data. With null, no
        // result is set and the caller gets the default cancelled result.
        if (data == null) {
            finish();
        } else {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
