package com.melteren.watermeter.modules.gl.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;
import com.melteren.watermeter.modules.gl.model.entity.GLQYentity;
import com.melteren.watermeter.modules.gl.model.entity.GLYHentity;

import java.util.List;

public interface GLContract {

    /**
     * Loads areas below a parent code, and users in an area filtered by keyword, page by page.
     */
    interface Presenter extends BasePresenter {

        //获取区域列表
        void getAreas(String parentCode);

        //获取用户列表
        //keyword 可以是姓名、地址、用户编号、表编号
        void getlist(String areaCode, String keyword, int pageNo);
    }

    /**
     * showYHList receives the next page number together with the user list.
     */
    interface View extends BaseView<Presenter> {
        void showToastMessage(String msg);

        void finishView();

        void clearDate();

        void showLoading();

        void hideLoading();

        //区域
        void showList(String parentId, List<GLQYentity> list);

        //用户
        void showYHList(int nextPageNo,List<GLYHentity> list);
    }
}
