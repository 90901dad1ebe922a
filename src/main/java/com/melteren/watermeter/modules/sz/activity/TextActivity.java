/*
 * Generic read-only page that shows a title and a body of text. launch passes both as string
 * extras, and bindUI reads them into the header and the content view and wires the back layout to
 * finish.
 */
package com.melteren.watermeter.modules.sz.activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.router.Router;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.basecopy.BaseCopyActivity;

import rx.subscriptions.CompositeSubscription;

public class TextActivity extends BaseCopyActivity{

    LinearLayout backLayout;
    TextView tvLayerHead;
    TextView contentTv;

    /**
     * These defaults are replaced in bindUI by the extras, which are null if the caller omitted
     * them.
     */
    String title = "";
    String content = "";
    @Override
    protected int getLayout() {
        return R.layout.activity_text;
    }

    @Override
    protected String getPageTitle() {
        // Returns null because the header text comes from the "title" extra in bindUI.
        return null;
    }


    @Override
    protected void initPageData() {

    }

    @Override
    protected XPresent newPresenter(CompositeSubscription mCompositeSubscription) {
        // The page needs no presenter, so none is created.
        return null;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // Keys must match the ones launch puts in.
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        contentTv.setText(content);
        tvLayerHead.setText(title);
        backLayout.setOnClickListener((view) -> {
            finish();
        });
    }

    /**
     * The title and content are carried only as intent extras, so no state is kept between
     * launches.
     */
    public static void launch(Activity activity, String title,String content) {
        Router.newIntent(activity)
                .putString("title",title)
                .putString("content",content)
                .to(TextActivity.class).launch();
    }
}
