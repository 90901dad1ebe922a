/*
 * Adds four string fields to BaseResultBean. The sample comment shows each of them empty, so
 * callers should expect empty or null values.
 */
package com.melteren.watermeter.bean;

public class BindResultBean extends BaseResultBean {

    /**
     * rongToken :
     * startupPicUrl :
     * aboutPicUrl :
     * appIntrodue :
     */

    private String rongToken;
    private String startupPicUrl;
    private String aboutPicUrl;
    /**
     * The field and its accessors spell it appIntrodue, matching the key in the sample comment.
     * Keep that spelling when renaming or matching keys.
     */
    private String appIntrodue;

    public String getRongToken() {
        return rongToken;
    }

    public void setRongToken(String rongToken) {
        this.rongToken = rongToken;
    }

    public String getStartupPicUrl() {
        return startupPicUrl;
    }

    public void setStartupPicUrl(String startupPicUrl) {
        this.startupPicUrl = startupPicUrl;
    }

    public String getAboutPicUrl() {
        return aboutPicUrl;
    }

    public void setAboutPicUrl(String aboutPicUrl) {
        this.aboutPicUrl = aboutPicUrl;
    }

    public String getAppIntrodue() {
        return appIntrodue;
    }

    public void setAppIntrodue(String appIntrodue) {
        this.appIntrodue = appIntrodue;
    }
}
