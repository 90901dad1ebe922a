package com.melteren.watermeter.modules.sbgl.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;

import java.io.File;

/**
 * Add-meter screen: registers a meter and uploads its picture. The view reports the upload result
 * through showImageView with a url and a path.
 */
public interface ADDDetailContract {
    public interface Presenter extends BasePresenter {
        void addMyMeter(String id, String code, String path);
        /**
         * Takes both the path and the File for the same picture.
         */
        void uploadPic(String path,File file);
    }

    public interface View extends BaseView<ADDDetailContract.Presenter> {
        void showToastMessage(String message);
        void clearDate();
        void finishView();
        String getSBnumber();
        void showImageView(String url,String path);
    }
}
