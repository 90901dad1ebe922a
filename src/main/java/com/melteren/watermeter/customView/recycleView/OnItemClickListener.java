package com.melteren.watermeter.customView.recycleView;

import android.view.View;

/**
 * Click on a list row.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
