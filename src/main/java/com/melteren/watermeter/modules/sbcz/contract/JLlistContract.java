/*
 * Pairs the record list view with its presenter: JLlistPresenter calls showLoading, then
 * showDataList with the fetched rows, and hideLoading on completion or error.
 */
package com.melteren.watermeter.modules.sbcz.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;
import com.melteren.watermeter.modules.sbcz.model.entity.JLDetail;

import java.util.List;

public interface JLlistContract {

    interface View extends BaseView<Presenter> {

        /**
         * 显示充值信息
         *
         * @param data 充值信息
         */
        void showDataList(List<JLDetail> data);

        void showLoading();

        void hideLoading();

    }

    interface Presenter extends BasePresenter {

        /**
         * 获取充值记录
         */
        void getAccounts(int pageNo, int type);

    }

}
