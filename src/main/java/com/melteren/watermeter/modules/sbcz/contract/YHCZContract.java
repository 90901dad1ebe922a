/*
 * Declares a view with no methods and a presenter whose only action is commit.
 */
package com.melteren.watermeter.modules.sbcz.contract;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;

public interface YHCZContract {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

        void commit();

    }

}
