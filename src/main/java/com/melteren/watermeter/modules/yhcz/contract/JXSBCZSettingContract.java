/*
 * Pairs a View and a Presenter for a JXSBCZ settings screen. Presenter calls cover balance, charge
 * code, recharge code, network, arrears and meter lookups. The view takes results through
 * showData, showBalance, showMeter, the alipay and weixin hooks and callBack. View extends
 * BaseView<Presenter>, so each view is typed to this Presenter.
 */
package com.melteren.watermeter.modules.yhcz.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;
import com.melteren.watermeter.data.entity.PayInfo;
import com.melteren.watermeter.modules.sbgl.model.entity.ADDSBVO;
import com.melteren.watermeter.modules.yhcz.model.entity.JXSBCZVO;

public interface JXSBCZSettingContract {
    interface View extends BaseView<Presenter> {

        void finishView();
        void showData(JXSBCZVO data);
        void alipay(String data);
        void weixin(PayInfo payInfo);
        void callBack(int code);
        void showToastMessage(String msg);
        void showCustomizeDialog(String title,String content,String btnLeftText);
        void jumpView();
        void showBalance(String balance);
        void clearDate();
        void showMeter(ADDSBVO data);
    }


    interface Presenter extends BasePresenter {
        void getBalance();
        void getChargeCode(String payType,String meterCode,String paySum);
        void getRechargeCode(String meterOldNo);
        /**
         * Here sum is an int, unlike the String sum in SBCZSettingContract.
         */
        void getNetWork(String meterCode,int sum);
        //获取欠费金额
        void getArrearsSum(String oldReaderCode,String carrierType);
        //缴费用
        void payArrears(String userCode,String agent,String paySum);
        //查询表
        void getMeter(String oldReaderCode);

    }
}
