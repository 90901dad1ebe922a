/*
 * Shows a plain list of strings, putting each one into the tvContent text of an item_pop_list_item
 * row through BaseQuickAdapter's convert callback.
 */
package com.melteren.watermeter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;

import java.util.List;

public class PopWindowAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

	public PopWindowAdapter(List<String> data) {
		super(R.layout.item_pop_list_item, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, String item) {
		helper.setText(R.id.tvContent, item);
	}
}
