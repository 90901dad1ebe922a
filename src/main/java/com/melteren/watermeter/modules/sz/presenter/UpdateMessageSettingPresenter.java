package com.melteren.watermeter.modules.sz.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;

import com.melteren.watermeter.modules.sz.activity.MessageSettingActivity;

import rx.subscriptions.CompositeSubscription;

/**
 * 描述：查询修改推送消息的状态 <br>
 */
public class UpdateMessageSettingPresenter extends XPresent<MessageSettingActivity> {
    private static final String TAG = "UpdateMessageSettingPresenter";
    private CompositeSubscription subscriptions;
    public UpdateMessageSettingPresenter(CompositeSubscription subscriptions) {
        this.subscriptions=subscriptions;
    }

    public void getSettingStatusList(){
    }


    public void updateSettingStatus(String type, String operationType){
    }


}
