/*
 * Binds each message list entry to a row and shows its time and content text as given, with no
 * formatting and no click targets registered.
 */
package com.melteren.watermeter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.MessageBeanList;

import java.util.List;

public class MyMessageAdapter extends BaseQuickAdapter<MessageBeanList.ReResultBean.PageListBean,
        BaseViewHolder> {

    public MyMessageAdapter(List<MessageBeanList.ReResultBean.PageListBean> data) {
        super(R.layout.message_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBeanList.ReResultBean.PageListBean pageList) {
        helper.setText(R.id.tv_msgTime, pageList.getTime());
        helper.setText(R.id.tv_msgContent, pageList.getContent());
    }
}
