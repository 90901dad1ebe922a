/*
 * View and Presenter pair for an SBCZ screen. Besides dialogs, toasts and callBack with a code and
 * content, the view exposes two android.os.Handler objects through getHandler and
 * getRechargeHandler. It receives commands through setCmd and rechargeCmd.
 */
package com.melteren.watermeter.modules.yhcz.contract;

import android.os.Handler;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;

public interface SBCZContract {
    interface View extends BaseView<Presenter> {

        void finishView();
        void showCustomizeDialog(String title,String content,String btnLeftText);
        void setCmd(String cmd,String freq,String setCUID);
        void rechargeCmd(String cmd,String freq);
        void callBack(int code,String content);
        void showToastMessage(String message);
        Handler getHandler();
        Handler getRechargeHandler();
        void clearDate();
    }


    interface Presenter extends BasePresenter {

        void upMeterData(String barCode,String cmdBatch,String uplink);
        /**
         * Overload of upMeterData that adds an int cmdType to the same three strings.
         */
        void upMeterData(String barCode,String cmdBatch,String uplink,int cmdType);
        void sendRechargeCode(String barCode);
        void getNetWork(String meterCode,int sum);
        void getRechargeCode(String barCode);
        void upRechargeStatus(String rechargeId,String replyData,String status);
    }
}
