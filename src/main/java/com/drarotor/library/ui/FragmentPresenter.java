/*
 * Base fragment that, inside onCreateView, inflates the layout from getLayoutId, binds views with
 * ButterKnife, then calls initViews and initData. A destroyed flag, cleared in onViewCreated and
 * set in onDestroy, decides whether EventBus Message events reach onMessage. onDestroyView unbinds
 * the views. onDestroy dismisses any showing loading dialog and clears subscriptions.
 */
package com.drarotor.library.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drarotor.library.net.Subscriptions;
import com.drarotor.library.net.subscriber.LogicCallback;
import com.drarotor.library.utils.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class FragmentPresenter extends Fragment implements View.OnClickListener ,LogicCallback{
    protected EventBus eventBus;
    boolean destroyed;
    Subscriptions subscriptions = new Subscriptions();
    private LoadingDialog loadingDialog;


    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = EventBus.getDefault();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding runs before initViews so bound fields are ready there; the Unbinder is kept for
        // onDestroyView.
        unbinder= ButterKnife.bind(this, rootView);
        initViews(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        destroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        destroyed = true;
        subscriptions.unsubscribeAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message message) {
        // Events that arrive after onDestroy or while the fragment is detached are dropped.
        if (!destroyed && !isDetached()) {
            onMessage(message);
        }
    }

    /**
     * Empty by default; subclasses override it to handle Message events on the main thread.
     */
    protected void onMessage(Message message) {

    }

    protected abstract int getLayoutId();

    /**
     * 初始化视图控件
     */
    public abstract void initViews(View view);

    /**
     * 初始化数据
     */
    public abstract void initData();

}
