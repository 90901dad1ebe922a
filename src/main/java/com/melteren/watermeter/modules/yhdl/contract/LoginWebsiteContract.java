/*
 * Defines the view and presenter pair for the website account login. The view only supplies the
 * entered text and shows feedback. The presenter's login takes no arguments.
 */
package com.melteren.watermeter.modules.yhdl.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;

/**登录CONTRACT
 */
public interface LoginWebsiteContract {

    interface View extends BaseView<Presenter> {
        String getUserEdit();

        String getPasswordEdit();

        void clearDate();

        void showToastMessage(String message);

        void finishView();

    }

    interface Presenter extends BasePresenter {
        void backView();

        void login();

    }
}
