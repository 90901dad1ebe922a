package com.melteren.watermeter.modules.sbgl.model.entity;

/**
 * The price plan of a meter (ADDMeterVO.priceId).
 */
public class PriceId extends Price {
}
