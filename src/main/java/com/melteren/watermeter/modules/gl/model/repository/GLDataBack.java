/*
 * Declares a single callback taking a command, list position, loading dialog, type and two meter
 * codes.
 */
package com.melteren.watermeter.modules.gl.model.repository;

import com.melteren.watermeter.widget.LoadingDialog;

public interface GLDataBack {
    void writeMeter(String cmd, int position, LoadingDialog loadingDialog, String meterCode,
                    String type, String newMeterCode);
}
