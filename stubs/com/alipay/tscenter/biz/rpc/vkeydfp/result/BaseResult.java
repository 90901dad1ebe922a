// Stand-in for the Alipay security SDK's BaseResult (a payment service, not served by any registry): the plain base class this app's bean extends.
package com.alipay.tscenter.biz.rpc.vkeydfp.result;

import java.io.Serializable;

public class BaseResult implements Serializable {
}
