/*
 * Pairs a single-field edit screen with a presenter that saves one name/value pair and, on
 * success, returns the value to the calling screen and closes.
 */
package com.melteren.watermeter.modules.grzl.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;

/**
 * <p>描述： 个人资料编辑界面contract</p>
 */
public interface GRZLEditContract {

    interface View extends BaseView<Presenter>{
        void finishView();
        void clearDate();
        void showToastMessage(String message);
        String getEditView();
    }
    interface Presenter extends BasePresenter{
        void getNetWork(String name,String value);

    }
}
