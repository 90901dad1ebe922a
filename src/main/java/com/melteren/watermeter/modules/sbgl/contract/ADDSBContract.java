/*
 * Contract for adding a meter: the presenter submits an SBGLVO and fetches a meter, while the view
 * shows messages, sets and reads the meter number, clears input and closes.
 */
package com.melteren.watermeter.modules.sbgl.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;
import com.melteren.watermeter.modules.sbgl.model.entity.SBGLVO;

public interface ADDSBContract {
    public interface Presenter extends BasePresenter {
        void addMyMeter(SBGLVO sbglvo);
        void getMeter();
    }

    public interface View extends BaseView<Presenter> {
        void showToastMessage(String message);
        void setSBnumber(String sbgl);
        String getSBnumber();
        void clearDate();
        void finishView();
    }
}
