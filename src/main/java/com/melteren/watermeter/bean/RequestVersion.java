/*
 * Version-check request built on BaseBean: only clientVersion can be changed, while version,
 * platform and appPackageName keep their preset values because no method changes them.
 */
package com.melteren.watermeter.bean;

import com.melteren.watermeter.base.BaseBean;

public class RequestVersion extends BaseBean {

    /**
     * clientVersion : 0
     * version : 1.0.0
     * platform : 1
     * appPackageName : com.melteren.watermeter
     */

    private float clientVersion;
    private String version = "1.0.0";
    private int platform = 1;
    private String appPackageName = "com.melteren.watermeter";

    public float getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(float clientVersion) {
        this.clientVersion = clientVersion;
    }
}
