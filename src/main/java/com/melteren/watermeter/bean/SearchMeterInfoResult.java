/*
 * Search response that reuses MeterInfoResult.ReResult for each hit; the list is null until set.
 */
package com.melteren.watermeter.bean;

import java.util.List;

public class SearchMeterInfoResult extends BaseResultBean {

    private List<MeterInfoResult.ReResult> reResult;

    public List<MeterInfoResult.ReResult> getReResult() {
        return reResult;
    }

    public void setReResult(List<MeterInfoResult.ReResult> reResult) {
        this.reResult = reResult;
    }
}
