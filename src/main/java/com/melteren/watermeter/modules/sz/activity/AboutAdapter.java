/*
 * Binds each AboutBean to an about_item row built around a SettingItemView: every row shows the
 * bean's code name as its title, type-0 rows hide the right icon, and all other rows also show the
 * code value as detail text with the icon visible.
 */
package com.melteren.watermeter.modules.sz.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;
import com.melteren.watermeter.modules.sz.bean.AboutBean;
import com.melteren.watermeter.widget.SettingItemView;

import java.util.List;

public class AboutAdapter extends BaseQuickAdapter<AboutBean, BaseViewHolder> {

    public AboutAdapter(List<AboutBean> data) {
        super(R.layout.about_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AboutBean item) {
        SettingItemView settingItemView = helper.getView(R.id.about_item_siv);
        // Type 0 is a title-only row, so its detail text is never set here.
        if (item.getItemType() == 0) {
            settingItemView.setTitleText(item.getCodeName());
            // INVISIBLE rather than GONE keeps the icon's space, so the titles of both row kinds
            // stay aligned.
            settingItemView.getIvSettingRightIcon().setVisibility(View.INVISIBLE);
        } else {
            settingItemView.setTitleText(item.getCodeName());
            settingItemView.setDetailText(item.getCodeValue());
            settingItemView.getIvSettingRightIcon().setVisibility(View.VISIBLE);
        }
    }

}
