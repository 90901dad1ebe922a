package com.melteren.watermeter.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.NewsBean;

import java.util.List;

/**
 * Multi-type list: each NewsBean's item type picks which layout is bound.
 */
public class LifeClassifyAdapter extends BaseMultiItemQuickAdapter<NewsBean, BaseViewHolder> {

    public LifeClassifyAdapter(List<NewsBean> datas) {
        super(datas);
        // Types 0 and 1 must match what NewsBean reports as its type; no other type has a layout
        // here.
        addItemType(0, R.layout.life_news_hot_item);
        addItemType(1, R.layout.life_news_other_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        // Only type 1 binds tvDescribe. Any type other than 0 or 1 binds nothing.
        switch (helper.getItemViewType()) {
            case 0:
                helper.setImageResource(R.id.img, item.getResId());
                helper.setText(R.id.tvName, item.getName());
                break;
            case 1:
                helper.setImageResource(R.id.img, item.getResId());
                helper.setText(R.id.tvName, item.getName());
                helper.setText(R.id.tvDescribe, item.getDescribe());
                break;
        }
    }
}
