package com.melteren.watermeter.modules.yhcz.model.entity;

import java.io.Serializable;

/**
 * The owner part of pay/getArrearsSum; the app reads none of its fields.
 */
public class JXUserInfo implements Serializable {
}
