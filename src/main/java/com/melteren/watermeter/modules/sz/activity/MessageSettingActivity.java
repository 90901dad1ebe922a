/*
 * Message-settings screen with four on/off rows. On page init it reads four boolean flags from
 * PreferenceUtils, paints each row's right icon as on or closed, and then asks the presenter for
 * the setting status list. Taps arrive through onViewClicked, wired by the view binding. Tapping
 * system notify or preferential activities flips the cached flag and sends the new state to the
 * presenter under a type code, and back finishes the page.
 */
package com.melteren.watermeter.modules.sz.activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.router.Router;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.basecopy.BaseCopyActivity;
import com.melteren.watermeter.modules.sz.presenter.UpdateMessageSettingPresenter;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.widget.SettingItemView;

import rx.subscriptions.CompositeSubscription;

public class MessageSettingActivity extends BaseCopyActivity<UpdateMessageSettingPresenter> {

    SettingItemView onlineServiceSi;
    SettingItemView subscribemessageSi;
    SettingItemView systemnotifySi;
    LinearLayout backLayout;
    TextView tvLayerHead;
    LinearLayout navigationUserLayout;
    TextView farmInputSave;
    SettingItemView preferentialactivitiesSi;

    /**
     * Cached copies of the stored flags; only mSystemNotify and mPreferentialActivities are
     * changed after loading, by the click handler.
     */
    private boolean mOnlineService;  //客服回复
    private boolean mSubscribeMessage;  //订阅消息
    private boolean mSystemNotify;  //系统通知
    private boolean mPreferentialActivities;  //优惠活动

    @Override
    protected int getLayout() {
        return R.layout.activity_message_setting;
    }

    @Override
    protected String getPageTitle() {
        return "消息设置";
    }

    @Override
    protected void initPageData() {
        tvLayerHead.setText("消息设置");
        initSystemSetting();
        // Local preferences are painted first, so the rows show a state before the presenter's
        // status request is made.
        getP().getSettingStatusList();
    }

    /**
     * Reads all four flags first, then chooses each row's icon: setting_on when its flag is true,
     * setting_close when it is false.
     */
    public void initSystemSetting() {
        mOnlineService = PreferenceUtils.getInstance(context).getBoolean("online_service_on");
        mSubscribeMessage = PreferenceUtils.getInstance(context).getBoolean("subscribe_message_on");
        mSystemNotify = PreferenceUtils.getInstance(context).getBoolean("system_notify_on");
        mPreferentialActivities = PreferenceUtils.getInstance(context).getBoolean("preferential_activities_on");

        if (mOnlineService) {
            onlineServiceSi.getIvSettingRightIcon().setImageResource(R.mipmap.setting_on);
        } else {
            onlineServiceSi.getIvSettingRightIcon().setImageResource(R.mipmap.setting_close);
        }

        if (mSubscribeMessage) {
            subscribemessageSi.getIvSettingRightIcon().setImageResource(R.mipmap.setting_on);
        } else {
            subscribemessageSi.getIvSettingRightIcon().setImageResource(R.mipmap.setting_close);

        }

        if (mSystemNotify) {
            systemnotifySi.getIvSettingRightIcon().setImageResource(R.mipmap.setting_on);
        } else {
            systemnotifySi.getIvSettingRightIcon().setImageResource(R.mipmap.setting_close);

        }

        if (mPreferentialActivities) {
            preferentialactivitiesSi.getIvSettingRightIcon().setImageResource(R.mipmap.setting_on);
        } else {
            preferentialactivitiesSi.getIvSettingRightIcon().setImageResource(R.mipmap.setting_close);

        }
    }

    /**
     * The presenter gets the subscription container supplied by the base class.
     */
    @Override
    protected UpdateMessageSettingPresenter newPresenter(CompositeSubscription mCompositeSubscription) {
        return new UpdateMessageSettingPresenter(mCompositeSubscription);
    }

    /**
     * Plain launch with no request code, so the caller receives no result.
     */
    public static void launch(Activity context) {
        Router.newIntent(context).to(MessageSettingActivity.class).launch();
    }

    /**
     * The flag is flipped before the call, and the value sent is "0" when the new state is on and
     * "1" when it is off. For example, mSystemNotify false becomes true and sends ("0", "0").
     * Clicks on the online-service and subscribe-message rows also reach here but match no case.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.systemnotify_si:
                mSystemNotify = !mSystemNotify;
                getP().updateSettingStatus("0", mSystemNotify?"0":"1");
                break;
            case R.id.preferentialactivities_si:
                mPreferentialActivities = !mPreferentialActivities;
                getP().updateSettingStatus("3", mPreferentialActivities?"0":"1");
                break;
            case R.id.back_layout:
                finish();
                break;
        }
    }
}
