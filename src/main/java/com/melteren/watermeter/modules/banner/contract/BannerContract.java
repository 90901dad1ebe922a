/*
 * Pairs a View and a Presenter for an MVP screen: the presenter loads network devices and meter
 * data and submits meter readings and recharge status, while the view shows results, messages and
 * completion.
 */
package com.melteren.watermeter.modules.banner.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;
import com.melteren.watermeter.modules.sbgl.model.entity.ADDSBVO;

public interface BannerContract {
    /**
     * Extends BaseView typed to this contract's Presenter, tying the two halves together.
     */
    interface View extends BaseView<BannerContract.Presenter>{

        //展示小区名称及数量
        void showMeterButton(String name);

        //展示弹框展示的数据
        void showMeter(ADDSBVO addsbvo, String name);

        //清空数据
        void clearDate();

        //Toast提示
        void showToastMessage(String message);

        //完成该界面
        void finishView();

        //成功失败回调
        void callBack(int status);
    }

    /**
     * All parameters, meter readings included, are passed as strings.
     */
    interface Presenter extends BasePresenter {
        /**
         * 获取在网设备设备
         */
        void getNetWork();

        /**
         * 获取设备数据
         */
        void getMeter(String uid, String type);

        /**
         * 修改表数据
         */
        void upMeterData(String meterid, String lastmeter, String type);

        /**
         * 修改充值状态
         */
        void upRechargeStatus(String meterid, String ifsj, String type);
    }
}
