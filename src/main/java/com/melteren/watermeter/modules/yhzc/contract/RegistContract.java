/*
 * Pairs the two sides of the registration screen. The View exposes the entered values and UI
 * actions such as closing and resetting the code countdown. The Presenter validates input,
 * requests the SMS code and submits, and it receives the view's timer so that it decides when the
 * countdown starts.
 */
package com.melteren.watermeter.modules.yhzc.contract;

import android.os.CountDownTimer;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;

public interface RegistContract {
    interface View extends BaseView<Presenter> {
        void clearDate();
        void finishView();
        void showToastMessage(String message);
        String getPhone();
        String getMessageCode();
        String getPassword();
        String getPasswordA();
        void setMessageCode(String code);
        String getRegistButtonTag();
        void stopVcode();
    }

    interface Presenter extends BasePresenter {
        void commit();
        void getMessageCode(CountDownTimer timer);
        boolean checkPassword();
    }
}
