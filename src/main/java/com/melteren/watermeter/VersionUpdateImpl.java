/*
 * Declares one callback, bindService, that takes a push message string.
 */
package com.melteren.watermeter;

public interface VersionUpdateImpl {

    void bindService(String pushMsg);
}
