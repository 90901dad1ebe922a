/*
 * Defines the view and presenter pair for the profile screen, covering image display, closing,
 * field updates and picture upload.
 */
package com.melteren.watermeter.modules.yhdl.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;

import java.io.File;

/**个人信息CONTRACT
 */
public interface YHContract {
    interface View extends BaseView<Presenter> {
        void showImageView(String userUrl);

        void finishView();
    }

    interface Presenter extends BasePresenter {
        /**
         * value is typed Object, so any kind of field value can be passed under a key.
         */
        void updateUser(String key,Object value);

        void uploadPic(File file);
    }
}
