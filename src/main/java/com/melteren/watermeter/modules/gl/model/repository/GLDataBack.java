package com.melteren.watermeter.modules.gl.model.repository;

import com.melteren.watermeter.widget.LoadingDialog;

/**
 * Callback for a meter write. The caller passes its loading dialog along with the values.
 */
public interface GLDataBack {
    void writeMeter(String meterType, int waterSizeId, LoadingDialog loadingDialog, String duliang,
                    String zhiliu, String meterRemarks);
}
