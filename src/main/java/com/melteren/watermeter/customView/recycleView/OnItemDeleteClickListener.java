package com.melteren.watermeter.customView.recycleView;

import android.view.View;

/**
 * Click on a row's delete button.
 */
public interface OnItemDeleteClickListener {
    void onItemDeleteClick(View view, int position);
}
