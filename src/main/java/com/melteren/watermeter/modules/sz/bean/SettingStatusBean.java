package com.melteren.watermeter.modules.sz.bean;

/**
 * A message setting of msg/select-set-status; the app reads none of its fields.
 */
public class SettingStatusBean {
}
