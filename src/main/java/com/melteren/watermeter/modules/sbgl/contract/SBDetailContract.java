/*
 * Contract for the meter detail screen: the presenter uploads a picture file and updates a meter's
 * picture path by meterId, and the view displays the picture from a url.
 */
package com.melteren.watermeter.modules.sbgl.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;

import java.io.File;

public interface SBDetailContract {
    public interface Presenter extends BasePresenter {
        void updateMyMeter(String meterId,String picPath);
        void uploadPic(String meterId,File file);
    }

    public interface View extends BaseView<SBDetailContract.Presenter> {
        void showToastMessage(String message);
        void clearDate();
        void finishView();
        void showImageView(String url);
    }
}
