/*
 * Fills consumption rows with the consumed object's name, the money formatted with rmbSubFormat,
 * and the consume date and time.
 */
package com.melteren.watermeter.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.ConsumeRecord;
import com.melteren.watermeter.utils.CommonUtil;

import java.util.List;
import java.util.Locale;

public class MyConsumeAdapter extends BaseQuickAdapter<ConsumeRecord.Consume, BaseViewHolder> {

    public MyConsumeAdapter(List<ConsumeRecord.Consume> data) {
        super(R.layout.consume_record_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsumeRecord.Consume consume) {
        TextView tv_consumeName = helper.getView(R.id.tv_consumeName);
        TextView tv_consumeDate = helper.getView(R.id.tv_consumeDate);
        TextView tv_consumeTime = helper.getView(R.id.tv_consumeTime);
        TextView tv_consumeMoney = helper.getView(R.id.tv_consumeMoney);
        tv_consumeName.setText(consume.getObject());

        // Money arrives as a string of hundredths. Integer.parseInt throws NumberFormatException
        // for anything but a plain integer; for example, "350" becomes 3.5 after the float
        // division.
        int money = Integer.parseInt(consume.getMoney());
        float f = money / 100.0F;
        tv_consumeMoney.setText(String.format(Locale.getDefault(), mContext.getString(R.string.rmbSubFormat), f));

        // Index 0 goes to the date view and index 1 to the time view.
        String[] dateTime = CommonUtil.getDateTime(consume.getConsumeTime());
        tv_consumeDate.setText(dateTime[0]);
        tv_consumeTime.setText(dateTime[1]);
    }
}
