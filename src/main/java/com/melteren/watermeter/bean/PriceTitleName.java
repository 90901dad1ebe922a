/*
 * Heads one price plan in the expandable list: IExpandable lets the adapter expand and collapse
 * it, and its sub items are the PriceDetails rows added through addSubItem. getItemType returns
 * PRICE_NAME so the heading gets its own layout.
 */
package com.melteren.watermeter.bean;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melteren.watermeter.adapter.ExpandablePriceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Group title of a price plan in the expandable list; its detail rows are the sub items.
 */
public class PriceTitleName implements IExpandable<PriceDetails>, MultiItemEntity {

    private String priceName;
    private boolean expanded;
    private List<PriceDetails> subItems;

    /**
     * Starts collapsed with no sub items; getSubItems returns null until the first addSubItem
     * call.
     */
    public PriceTitleName(String priceName) {
        this.priceName = priceName;
    }

    public String getPriceName() {
        return priceName;
    }

    public void setPriceName(String priceName) {
        this.priceName = priceName;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<PriceDetails> getSubItems() {
        return subItems;
    }

    public void addSubItem(PriceDetails subItem) {
        // Creates the list lazily, so a heading without details keeps a null list rather than an
        // empty one.
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        subItems.add(subItem);
    }

    @Override
    public int getLevel() {
        // Level 0 marks it as a top-level group, with the detail rows below it.
        return 0;
    }

    @Override
    public int getItemType() {
        return ExpandablePriceAdapter.PRICE_NAME;
    }
}
