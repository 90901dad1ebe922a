package com.melteren.watermeter.bean;

/**
 * Base of the entries of paged lists; it holds nothing that its subclasses read.
 */
public class BaseLoadMoreBean {
}
