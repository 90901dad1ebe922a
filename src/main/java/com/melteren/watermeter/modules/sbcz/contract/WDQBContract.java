/*
 * Defines the view and presenter roles for balance and payment requests. SBCZPresenter implements
 * the presenter; its getChargeCode answers through alipay, weixin or uppay depending on paytype,
 * and getBalance answers through updateBalance.
 */
package com.melteren.watermeter.modules.sbcz.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;
import com.melteren.watermeter.data.entity.PayInfo;
import com.melteren.watermeter.modules.sbcz.model.entity.JLVo;

import java.util.List;

public interface WDQBContract {

    interface View extends BaseView<Presenter> {

        void hideLoading();

        void finishView();

        /**
         * 显示充值信息
         *
         * @param data 充值信息
         */
        void showDataList(List<JLVo> data);

        /**
         * 用户余额返回
         */
        void updateBalance(String balance);

        void showLoading();

        /**
         * Receives payment parameters that the presenter has already parsed from JSON, for paytype
         * "2".
         */
        void weixin(PayInfo payInfo);

        void alipay(String data);

        void uppay(String data);

    }

    interface Presenter extends BasePresenter {

        /**
         * 获取充值记录
         *
         * @param type 充值类型
         */
        void getAccounts(int pageNo, int type);

        void getBalance();

        void getChargeCode(String paytype, String meteCode, String paySum);

        void addFeedback(String imgurls, int type);

        void commit();

    }

}
