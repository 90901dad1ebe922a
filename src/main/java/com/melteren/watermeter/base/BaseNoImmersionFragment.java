/*
 * Fragment base that opts out of BaseFragment's immersion bar.
 */
package com.melteren.watermeter.base;

public abstract class BaseNoImmersionFragment extends BaseFragment {

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }
}
