/*
 * Logout reply, with no fields beyond those of BaseHttpResultModel.
 */
package com.melteren.watermeter.modules.sz.bean;

import com.melteren.watermeter.data.net.BaseHttpResultModel;

public class LogoutModel extends BaseHttpResultModel {
}
