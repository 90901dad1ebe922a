/*
 * Lists user feedback entries with phone number, name, opinion text and creation time, plus a
 * small flag view whose colour shows the entry's handle status.
 */
package com.melteren.watermeter.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.UserFeedBackList;

import java.util.List;

public class UserFeedbackAdapter extends BaseQuickAdapter<UserFeedBackList.ReResultBean,BaseViewHolder> {
    public UserFeedbackAdapter(List<UserFeedBackList.ReResultBean> data) {
        super(R.layout.user_feedback_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserFeedBackList.ReResultBean item) {
        helper.setText(R.id.tvPhoneNumber,item.getMobile());
        helper.setText(R.id.tvName,item.getUserName());
        helper.setText(R.id.tvContent,item.getOpinion());
        helper.setText(R.id.tvTime,item.getCreateDate());
        View vFlag = helper.getView(R.id.vFlag);
        // handled entries are flagged green, others red
        if (item.getHandleStatus()==1){
            vFlag.setBackgroundColor(0xff69f069);
        }else {
            // Any status other than 1, such as 0, takes this red. Both colours are opaque ARGB
            // values with an alpha of 0xff.
            vFlag.setBackgroundColor(0xffff6767);
        }
    }
}
