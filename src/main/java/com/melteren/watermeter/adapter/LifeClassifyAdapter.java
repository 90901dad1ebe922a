/*
 * Binds NewsBean items to a multi-type RecyclerView list. Each item's type picks one of the two
 * row layouts registered in the constructor. convert then fills the image and name for both types,
 * and the description as well for OTHER rows.
 */
package com.melteren.watermeter.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.NewsBean;

import java.util.List;

public class LifeClassifyAdapter extends BaseMultiItemQuickAdapter<NewsBean, BaseViewHolder> {

    public LifeClassifyAdapter(List<NewsBean> datas) {
        super(datas);
        // No other type has a layout here.
        addItemType(NewsBean.HOT, R.layout.life_news_hot_item);
        addItemType(NewsBean.OTHER, R.layout.life_news_other_item);
    }

    /**
     * The base adapter calls this for each bound row, with a holder already inflated from the
     * layout registered for that row's type.
     */
    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        // Only OTHER binds tvDescribe. Any other type binds nothing.
        switch (helper.getItemViewType()) {
            case NewsBean.HOT:
                helper.setImageResource(R.id.img, item.getResId());
                helper.setText(R.id.tvName, item.getName());
                break;
            case NewsBean.OTHER:
                helper.setImageResource(R.id.img, item.getResId());
                helper.setText(R.id.tvName, item.getName());
                helper.setText(R.id.tvDescribe, item.getDescribe());
                break;
        }
    }
}
