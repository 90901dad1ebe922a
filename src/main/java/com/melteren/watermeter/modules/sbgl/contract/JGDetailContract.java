/*
 * Contract for a detail screen: the presenter loads data for a pricerecordid and hands the result
 * to the view as a PriceBack through showView; the view also shows messages.
 */
package com.melteren.watermeter.modules.sbgl.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;
import com.melteren.watermeter.modules.sbgl.model.entity.PriceBack;

public interface JGDetailContract {
    public interface Presenter extends BasePresenter {
        void getJGData(String pricerecordid);
    }

    public interface View extends BaseView<JGDetailContract.Presenter> {
        void showToastMessage(String message);
        void clearDate();
        void finishView();
        void showView(PriceBack priceBack);
    }
}
