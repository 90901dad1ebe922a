/*
 * Declares the contract between the password-reset screen and its presenter: the view supplies
 * form input and shows feedback, and the presenter validates the input, submits the reset and
 * requests SMS codes using a timer the view passes in.
 */
package com.melteren.watermeter.modules.mmgl.contract;

import android.os.CountDownTimer;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;

public interface ForgetPwContract {
    interface View extends BaseView<Presenter> {
        String getPhone();

        String getPassword();

        String getPasswordA();

        void stopVcode();

        String getMessageCode();

        void setMessageCode(String code);

        void clearDate();

        void showToastMessage(String msg);

        void finishView();

    }

    interface Presenter extends BasePresenter {
        void commit();

        void getMessageCode(CountDownTimer countDownTimer);

    }
}
