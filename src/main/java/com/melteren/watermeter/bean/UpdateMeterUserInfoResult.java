/*
 * Result bean whose only own field is an untyped Object reResult.
 */
package com.melteren.watermeter.bean;

public class UpdateMeterUserInfoResult extends BaseResultBean {

    private Object reResult;
}
