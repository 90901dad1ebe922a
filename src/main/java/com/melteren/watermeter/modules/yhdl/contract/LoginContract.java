/*
 * Defines the view and presenter pair for the login screen. The presenter reads input through the
 * view's getters and drives navigation, password display, login and WeChat login. The view
 * receives results, messages and the request to close. BaseView is typed with this Presenter, so
 * each view is bound to it.
 */
package com.melteren.watermeter.modules.yhdl.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;
import com.melteren.watermeter.modules.yhdl.model.entity.UserLoginEntity;

/**登录CONTRACT
 */
public interface LoginContract {

    interface View extends BaseView<Presenter> {

        String getUserEdit();

        String getPasswordEdit();

        void clearDate();

        void showUserName(String userName);

        /**
         * Receives the parsed login user entity once a login completes.
         */
        void showLoginMessage(UserLoginEntity passBack);

        void finishView();

        void showToastMessage(String message);

    }

    interface Presenter extends BasePresenter {

        void saveUserLogin(String userName);

        String getLocalUserName();

        void showPassword();

        void jumptToForget();

        void jumptToRegist();

        void jumptToMain();

        void login(String passWord);

        void jumptToWebsite();

        void wxLogin();//微信登录
    }
}
