/*
 * Renders a two-level price list in which title rows (PriceTitleName) open and close to show
 * detail rows (PriceDetails) beneath them. The constructor maps each item type constant to its row
 * layout, and convert picks the binding by the holder's view type and casts the item to the
 * matching bean. Tapping a title row calls the library's expand or collapse at that row's current
 * adapter position and swaps the title background. Detail rows choose their background and whether
 * v1 shows from the detail name.
 */
package com.melteren.watermeter.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.PriceDetails;
import com.melteren.watermeter.bean.PriceTitleName;

import java.util.List;

public class ExpandablePriceAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    // 阶梯名称信息
    public static final int PRICE_NAME = 0;
    // 阶梯详细信息
    public static final int PRICE_DETAILS = 1;

    /**
     * Each item's getItemType must return PRICE_NAME or PRICE_DETAILS, because only these two
     * types are mapped to a layout here.
     */
    public ExpandablePriceAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(PRICE_NAME, R.layout.item_expandable_price_name);
        addItemType(PRICE_DETAILS, R.layout.item_expandable_price_detials);
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case PRICE_NAME:
                final PriceTitleName priceName = (PriceTitleName) item;
                holder.setText(R.id.tvPriceTitle, priceName.getPriceName());
                // The arrow icon and background follow the bean's expanded flag, so a rebind after
                // expand or collapse redraws the title in the matching state.
                if (priceName.isExpanded()) {
                    holder.setImageResource(R.id.img, R.drawable.ver_arrow);
                    holder.setBackgroundRes(R.id.rlRoot, R.drawable.price_title_expand_bg);
                } else {
                    holder.setImageResource(R.id.img, R.mipmap.my_icon_pgdn);
                    holder.setBackgroundRes(R.id.rlRoot, R.drawable.price_title_corner_bg);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time rather than captured at bind time,
                        // because expanding or collapsing an earlier group shifts the rows after
                        // it.
                        final int position = holder.getAdapterPosition();
                        if (priceName.isExpanded()) {
                            ExpandablePriceAdapter.this.collapse(position);
                            holder.setBackgroundRes(R.id.rlRoot, R.drawable.price_title_corner_bg);
                        } else {
                            ExpandablePriceAdapter.this.expand(position);
                            holder.setBackgroundRes(R.id.rlRoot, R.drawable.price_title_expand_bg);

                        }
                    }
                });
                break;
            case PRICE_DETAILS:
                PriceDetails priceDetails = (PriceDetails) item;
                String detailsName = priceDetails.getDetailsName();
                holder.setText(R.id.tvDetailsName, detailsName);
                holder.setVisible(R.id.v1, false);
                holder.setBackgroundRes(R.id.tvDetailsName, R.drawable.price_details_corner_bg);
                // Only the detail rows named by the minCaclTime or threeStepTotalPrice2 strings
                // get the rounded price_details_corner_bg background with v1 hidden. Every other
                // detail row shows v1 on the grayFA background.
                if (mContext.getString(R.string.minCaclTime).equals(detailsName)
                        || mContext.getString(R.string.threeStepTotalPrice2).equals(detailsName)) {
                    holder.setVisible(R.id.v1, false);
                    holder.setBackgroundRes(R.id.rlRoot, R.drawable.price_details_corner_bg);
                } else {
                    holder.setVisible(R.id.v1, true);
                    holder.setBackgroundRes(R.id.rlRoot, R.color.grayFA);
                }
                holder.setText(R.id.tvDetailsValue, priceDetails.getDetailsValue());
                break;
        }
    }

}
