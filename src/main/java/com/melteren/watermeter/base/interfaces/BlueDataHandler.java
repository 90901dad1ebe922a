package com.melteren.watermeter.base.interfaces;

/**
 * Four outcomes a handler must accept: parsed command, received data, failed check, response
 * timeout.
 */
public interface BlueDataHandler {
    void parseCmdSuccess(byte[] castBytes);
    void parseReceiverData(byte[] castCmd);
    void dataCheckFail(byte[] buffers);
    void cmdResponseTimeout();
}
