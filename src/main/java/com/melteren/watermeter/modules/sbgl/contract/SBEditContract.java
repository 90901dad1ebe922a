package com.melteren.watermeter.modules.sbgl.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;

/**
 * Edit screen that changes a meter, identified by id, to the given name.
 */
public interface SBEditContract {
    public interface Presenter extends BasePresenter {
        void editMeter(String id,String name);
    }

    public interface View extends BaseView<SBEditContract.Presenter> {
        void showToastMessage(String message);
        void clearDate();
        void finishView();
    }
}
