package com.melteren.watermeter.boot.bean;

/**
 * A POST that failed (its url and JSON body), kept to be sent again.
 */
public class FailSubmitBean {

    private String url;
    private String params;

    public FailSubmitBean() {
    }

    public FailSubmitBean(String url, String params) {
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
