package com.melteren.watermeter.modules.sbgl.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;

/**
 * Edit screen that changes a meter, identified by metercode, to the given type.
 */
public interface SBEditContract {
    public interface Presenter extends BasePresenter {
        void editMeter(String type,String metercode);
    }

    public interface View extends BaseView<SBEditContract.Presenter> {
        void showToastMessage(String message);
        void clearDate();
        void finishView();
    }
}
