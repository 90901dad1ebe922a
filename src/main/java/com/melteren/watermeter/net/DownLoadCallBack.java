/*
 * Reports whether an HttpUtils.downFile download was written or failed.
 */
package com.melteren.watermeter.net;

public interface DownLoadCallBack {

    void downLoadSuccess();

    void downLoadFail();
}
