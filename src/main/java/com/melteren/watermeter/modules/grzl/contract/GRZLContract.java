/*
 * Defines the personal-profile screen's view and presenter pair: the presenter loads the user's
 * info, hands it to the view through showPersion, and opens either the edit screen or the main
 * screen, while the view renders and closes.
 */
package com.melteren.watermeter.modules.grzl.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;
import com.melteren.watermeter.modules.grzl.model.entity.NtspAppUserinfo;

/**
 * <p>描述：个人资料界面contract</p>
 */
public interface GRZLContract {

    interface View extends BaseView<Presenter>{
        void finishView();
        void clearDate();
        void showToastMessage(String message);
        void showPersion(NtspAppUserinfo vo);
        void showIm(String url);
    }
    interface Presenter extends BasePresenter{
        void getNetWork();
        void jumpOver();
        void jumpEdit(NtspAppUserinfo vo);
        void jumpToWDXX();
    }
}
