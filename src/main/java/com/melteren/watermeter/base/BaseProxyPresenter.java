package com.melteren.watermeter.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melteren.watermeter.MainApplicaton;

/**
 * Base of the presenters: holds the view (an activity or fragment implementing the contract's
 * View) from attachToView until detachView. Subclasses cast getView() to their View type.
 */
public abstract class BaseProxyPresenter {

    private Object mView;

    public void attachToView(Object view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    protected Object getView() {
        return mView;
    }

    /**
     * The attached activity, the activity of the attached fragment, or else the application.
     */
    protected Context getContext() {
        if (mView instanceof Context) {
            return (Context) mView;
        }
        if (mView instanceof Fragment && ((Fragment) mView).getActivity() != null) {
            return ((Fragment) mView).getActivity();
        }
        return MainApplicaton.getContext();
    }
}
