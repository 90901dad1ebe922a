/*
 * Pairs the splash screen's presenter and view: the presenter fetches the ad and moves on to the
 * main screen or a web page; the view shows the image and closes itself.
 */
package com.melteren.watermeter.modules.sp.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;

public interface SPContract {
    interface Presenter extends BasePresenter{

          void getNetWork();
          void jumpOver();
          void showHtml5(String url);
    }
    interface View extends BaseView<Presenter>{
        // 错误提示
        void showToastMessage(String message);

        void clearDate();
        void finishView();
        void showIm(String url,String link);


    }
}
