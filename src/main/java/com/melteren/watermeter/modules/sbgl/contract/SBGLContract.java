/*
 * Contract for the meter list: the presenter fetches one page of meters and deletes a meter by id
 * and metercode, and the view toggles loading and receives the MyMeterVo list.
 */
package com.melteren.watermeter.modules.sbgl.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;
import com.melteren.watermeter.modules.sbgl.model.entity.MyMeterVo;

import java.util.List;

public interface SBGLContract {
    public interface Presenter extends BasePresenter {
        void getSBList(int page);
        void delMyMeter(String id,String metercode);
    }

    public interface View extends BaseView<SBGLContract.Presenter> {
        void showLoading();
        void hideLoading();
        void showListViewData(List<MyMeterVo> sbgl);
    }
}
