package com.melteren.watermeter.data.net;

import com.socks.library.KLog;

/**
 * Description: 测试服和正式服地址
 *
 */

public class UrlConfig {
    /**
     * Set to true to send every request to the test root. getBaseUrl reads it on each call.
     */
    private static boolean isTest = false;//isTest是true则测试服，服务时地址正常 isTest = false

    /**
     * Retrofit needs both roots to end with "/" so that relative paths such as "login" append to
     * them.
     */
    public static final String BASE_URL_RELEASE = "https://service.meterhost.example/api/";//正式服请求根地址
    public static final String BASE_URL_TEST = "http://10.26.193.159/app-backstages/";

    public static String getBaseUrl() {
        KLog.e(isTest?BASE_URL_TEST:BASE_URL_RELEASE + "------地址");
        return isTest?BASE_URL_TEST:BASE_URL_RELEASE;
    }

    /**
     * Points a url at the server named by the System property "watermeter.server" (scheme://host[:port])
     * when it is set; otherwise returns the url unchanged.
     */
    public static String host(String url) {
        String server = System.getProperty("watermeter.server");
        if (server == null || server.isEmpty() || url == null) return url;
        int start = url.indexOf("://");
        if (start < 0) return url;
        int end = url.indexOf('/', start + 3);
        return server + (end < 0 ? "" : url.substring(end));
    }
}
