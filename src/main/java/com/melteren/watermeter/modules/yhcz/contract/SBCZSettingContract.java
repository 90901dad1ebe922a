/*
 * View and Presenter pair for an SBCZ settings screen. The view side holds balance, alipay and
 * weixin payment, dialog and meter display. The presenter side holds balance, charge code,
 * recharge code, network and meter calls.
 */
package com.melteren.watermeter.modules.yhcz.contract;

import android.os.CountDownTimer;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;
import com.melteren.watermeter.data.entity.PayInfo;
import com.melteren.watermeter.modules.sbgl.model.entity.ADDSBVO;

public interface SBCZSettingContract {
    interface View extends BaseView<Presenter> {
        void finishView();
        void showBalance(String balance,String payType);
        void alipay(String data);
        void showBalanceByNet();
        void localData();
        void weixin(PayInfo payInfo);
        void callBack(int code);
        void showToastMessage(String msg);
        void showCustomizeDialog(String title,String content,String btnLeftText);
        /**
         * Overload that adds a fourth string, btnRight, to the three-argument dialog.
         */
        void showCustomizeDialog(String title,String content,String btnLeftText,String btnRight);
        void jumpView();
        void clearDate();
        void showMeter(ADDSBVO data);
    }


    interface Presenter extends BasePresenter {
        void getBalance(String mark);
        void getChargeCode(String payType,String meterCode,String paySum);
        void getRechargeCode(String meterCode);
    /**
     * Unlike JXSBCZSettingContract.getNetWork, this takes sum as a String, plus an Android
     * CountDownTimer and a password.
     */
    void getNetWork(String meterCode,String sum,final CountDownTimer timer,String password);
    void getMeter(String meterNo);
    }
}
