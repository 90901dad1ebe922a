/*
 * Keeps the host activity from onAttach and uses it for the progress dialog and the immersion bar.
 * Views are bound in onViewCreated and released in onDestroyView, along with any open dialog. In
 * onActivityCreated, initImmersionBar runs first unless isImmersionBarEnabled returns false, then
 * initView, then initData.
 */
package com.melteren.watermeter.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.melteren.watermeter.R;
import com.melteren.watermeter.widget.dialog.CustomProgressDialog;

/**
 * Fragment base: inflates setLayoutId(), binds the views, then runs initView() and initData()
 * once the host activity exists. Fragments that build their own view in onCreateView use none of
 * the hooks.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected View mRootView;
    protected ImmersionBar mImmersionBar;
    protected CustomProgressDialog progressDialog;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the fragment's context is an Activity; nothing clears mActivity again after
        // detach.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the container to the fragment
        // manager. A subclass that relies on this method must override setLayoutId with a real
        // layout id, since the default is 0.
        mRootView = inflater.inflate(setLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding once the view exists means the bound fields can be used from onActivityCreated
        // onward, including in initView.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the dialog together with the view so it does not outlive the screen it was shown
        // over.
        hideProgressDialog();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Layout of the fragment; only used by fragments that leave onCreateView to this class.
     */
    protected int setLayoutId() {
        return 0;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected boolean isImmersionBarEnabled() {
        // Subclasses return false to leave the status bar as the host activity set it.
        return true;
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(mActivity);
        mImmersionBar.init();
    }

    protected void showProgressDialog() {
        showProgressDialog(getString(R.string.loading));
    }

    /**
     * The message applies when the dialog is created; a dialog already held is shown as it is.
     */
    protected void showProgressDialog(String message) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            // Always passes false for cancelable, whereas BaseActivity lets the caller choose.
            progressDialog = CustomProgressDialog.createDialog(mActivity, false);
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void hideProgressDialog() {
        if (progressDialog == null) {
            return;
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Dropping the reference means the next showProgressDialog builds a new dialog that
        // carries the new message.
        progressDialog = null;
    }
}
