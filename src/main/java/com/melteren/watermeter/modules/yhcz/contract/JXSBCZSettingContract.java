package com.melteren.watermeter.modules.yhcz.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;
import com.melteren.watermeter.data.entity.PayInfo;
import com.melteren.watermeter.modules.sbgl.model.entity.ADDSBVO;
import com.melteren.watermeter.modules.yhcz.model.entity.JXSBCZVO;

/**
 * Screen contract: the View is bound to this Presenter through BaseView.
 */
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
        /**
         * The second argument is named amountType here. In SBCZSettingContract it is named amount.
         */
        void getChargeCode(String meterNo,String amountType,String payType);
        void getRechargeCode(String meterOldNo);
        void getNetWork(String Barcode,int type);
        //获取欠费金额
        void getArrearsSum(String oldReaderCode,String carrierType);
        //缴费用
        void payArrears(String oldReaderCode,String totalSum,String payType);
        //查询表
        void getMeter(String oldReaderCode);

    }
}
