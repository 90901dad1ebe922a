/*
 * Callbacks for Bluetooth frame handling: a successful command, received data, a failed check, and
 * a response timeout.
 */
package com.melteren.watermeter.base.interfaces;

public interface BlueDataHandler {
    void parseCmdSuccess(byte[] frame);
    void parseReceiverData(byte[] data);
    void dataCheckFail(byte[] frame);
    void cmdResponseTimeout();
}
