/*
 * Pairs the profile-detail edit screen with its presenter: the presenter saves one changed field
 * or an image list, then on success calls the view setter that matches what changed, so the screen
 * shows the new value without reloading.
 */
package com.melteren.watermeter.modules.grzl.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;
import com.melteren.watermeter.modules.grzl.model.entity.ImgParamVOupdate;

import java.util.List;
import java.util.SortedMap;

/**
 * <p>描述：修改界面contract</p>
 */
public interface GRZLDetilContract {
    interface View extends BaseView<Presenter>{
        void finishView();
        void clearDate();
        void showToastMessage(String message);
        void setNiName(String nickName);
        void setSex(String sex);
        void setDate(String date);
        void setName(String realName);
        void setAddress(String address);
        void setPhone(String phone);
        void setImg();
    }
    interface Presenter extends BasePresenter{
        /**
         * field names the changed field and decides which setter runs after a successful save.
         */
        void getNetWork(SortedMap<String, String> paramsMap, String field);
        /**
         * name becomes the only key of the request map, with the image list as its value; on
         * success only the name "img" leads to setImg.
         */
        void upImgNetWork(String name, List<ImgParamVOupdate> images);
    }
}
