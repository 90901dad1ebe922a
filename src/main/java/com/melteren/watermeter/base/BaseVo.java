package com.melteren.watermeter.base;

/**
 * 基础数据实体类
 */
public class  BaseVo {

}
