/*
 * Calls searchAll after any edit that leaves the search text empty or only whitespace; the other
 * two TextWatcher hooks do nothing.
 */
package com.melteren.watermeter.customView.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Search box watcher: when the text is cleared, the full list comes back through searchAll().
 */
public class EditChangedListener implements TextWatcher {

    public interface CallBack {
        void searchAll();
    }

    private final CallBack callBack;

    public EditChangedListener(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null callback is skipped, so clearing the box then does nothing.
        if (s.toString().trim().length() == 0 && callBack != null) {
            callBack.searchAll();
        }
    }
}
