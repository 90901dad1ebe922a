/*
 * Base activity for screens on the XActivity MVP framework. Subclasses supply the layout, the page
 * setup and a presenter that receives this activity's CompositeSubscription. initData registers
 * the activity with the application and reads the BUNDLE_IS_FROM_OTHER extra, then calls
 * initPageData. onDestroy unregisters the activity and clears the subscriptions. It also holds one
 * loading dialog, created on first use and dropped when loading completes.
 */
package com.melteren.watermeter.base.basecopy;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.mvp.XPresent;

import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.util.utils.DialogUtil;
import com.melteren.watermeter.widget.BaseTitleView;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseCopyActivity<XP extends XPresent> extends XActivity<XP> {

    private static final String TAG = "BaseCopyActivity";

    public static final String BUNDLE_IS_FROM_OTHER = "bundle_is_from_other";
    protected boolean mIsFromOther;

    private Dialog mLoadingDialog;
    public MainApplicaton mApp;
    /**
     * Created at construction, so it already exists when newP passes it to the presenter.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    private View mErrorView;
    private BaseTitleView mTtError;


    protected abstract String getPageTitle();

    protected abstract int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The application is looked up once and reused on any later initData call.
        if (mApp == null) {
            mApp = (MainApplicaton) getApplication();
        }
        mApp.addActivity(this);
        mIsFromOther = getIntent().getBooleanExtra(BUNDLE_IS_FROM_OTHER, false);

        initPageData();
    }





    protected abstract void initPageData();

    protected boolean checkLogin() {
        if (MainApplicaton.sIsLogin) {
            return true;
        }
        return false;
    }

    protected String getTitleText() {
        return null;
    }


    @Override
    public int getLayoutId() {
        return getLayout();
    }


    @Override
    public XP newP() {
        return newPresenter(subscriptions);
    }

    protected abstract XP newPresenter(CompositeSubscription subscriptions);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mApp != null) {
            mApp.removeActivity(this);
        }
        if (subscriptions != null) {
            // clear unsubscribes every held subscription but leaves the composite itself usable.
            subscriptions.clear();
        }
    }

    public void loading(String msg) {
        // The first call creates the dialog with msg. Later calls only re-show it, so a new msg is
        // ignored until loadingComplete nulls the dialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtil.loading(this, msg);
        } else {
            mLoadingDialog.show();
        }
    }

    public void loadingComplete() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void finish() {
        closeThisActivity();
    }

    public void closeThisActivity(){
        if (mIsFromOther && !MainApplicaton.sHasMainLoad) {
            // Both branches call super.finish, not finish, because finish is overridden to call
            // back into this method.
            super.finish();
        } else {
            super.finish();
        }
    }


    public void reLoad() {
        setContentView(contentView);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
