/*
 * Welcome screen MVP pair: the view shows dialogs, toasts and downloads and closes itself, while
 * the presenter logs in, checks the app version and reads the stored user name.
 */
package com.melteren.watermeter.modules.hy.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;
import com.melteren.watermeter.widget.NumberProgressBar;

public interface WelcomeContract {

    interface View extends BaseView<Presenter> {

        void clearDate();

        void setIsLoginflag(boolean loginflag);

        void showDialog(String msg);

        void setLocationdataflag(boolean locationdataflag);

        void showToastMessage(String msg);

        /**
         * The progress bar passed in is the one the presenter found in its update dialog.
         */
        void serviceDownload(String url, NumberProgressBar numberProgressBar);

        void finishView();

    }

    interface Presenter extends BasePresenter {

        void login();

        void checkVersion(int type);

        String getLocalUserName();
    }

}
