/*
 * Defines the two sides of the charges screen: the presenter fetches usage summaries and charge
 * records, and the view receives them as lists, switches a loading indicator on and off, shows
 * toast messages and can close itself.
 */
package com.melteren.watermeter.modules.fx.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;
import com.melteren.watermeter.modules.fx.model.entity.JFEntity;
import com.melteren.watermeter.modules.fx.model.entity.TJEntity;

import java.util.List;

public interface FXContract {
    interface View extends BaseView<Presenter> {

        void showToastMessage(String s);

        void showTJ(List<TJEntity> tjEntity);

        void showJF(List<JFEntity> jfEntity);

        void showLoading();

        void hideLoading();

        void finishView();
        void clearDate();
    }

    interface Presenter extends BasePresenter {

        void getMeterReads();

        void getCharges();

        void getCharges(String agent, String usercode);
    }
}
