/*
 * String constants used as saved keys for the first-launch flag, four on/off setting switches and
 * the date of the last new-version check.
 */
package com.melteren.watermeter.util.utils;

public class SPConfig {

    /*是否首次打开应用*/
    public static final String APP_IS_FIRST_OPEN = "app_is_first_open";

    /*各开关设置保存的键*/
    public static final String PREFERENTIAL_ACTIVITIES = "preferential_activities_on";
    public static final String SYSTEM_NOTIFY = "system_notify_on";
    public static final String ONLINE_SERVICE = "online_service_on";
    public static final String SUBSCRIBE_MESSAGE = "subscribe_message_on";


    /*上次检查新版本的日期*/
    public static final String APP_CHECK_NEW_VERSION_DATE = "app_check_new_version_date";

}
