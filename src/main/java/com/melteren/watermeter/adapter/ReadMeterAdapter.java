/*
 * Fills each meter-reading row with the user name, last month's end reading, this month's reading
 * and usage, and the read time. Any empty reading is shown as 0.
 */
package com.melteren.watermeter.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.ReadMeterList;

import java.util.List;

public class ReadMeterAdapter extends BaseQuickAdapter<ReadMeterList.ReResult,BaseViewHolder> {
	public ReadMeterAdapter(List<ReadMeterList.ReResult> data) {
		super(R.layout.read_meter_item, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, ReadMeterList.ReResult item) {
		helper.setText(R.id.tvName,item.getUserName());
		String lastMonthEnding = item.getLastMonthECode();
		helper.setText(R.id.tvLastMonth,TextUtils.isEmpty(lastMonthEnding)?"0":lastMonthEnding);
		// Only rows with hasReadMeter equal to 1 show this month's reading and usage; for example,
		// a usage of 12 becomes 12 followed by the water unit string. Any other value blanks both
		// fields, so a recycled row carries over no old numbers.
		if (item.getHasReadMeter()==1){
			String curMonthECode = item.getCurMonthECode();
			helper.setText(R.id.tvEndCode,TextUtils.isEmpty(curMonthECode)?"0":curMonthECode);
			String thisMouthAmount = item.getThisMonthAmount();
			helper.setText(R.id.tvMonthUse,(TextUtils.isEmpty(thisMouthAmount)?"0":thisMouthAmount)+mContext.getString(R.string.waterUnit));
		}else {
			helper.setText(R.id.tvEndCode,"");
			helper.setText(R.id.tvMonthUse,"");
		}
		helper.setText(R.id.tvTime,item.getReadTime());
	}
}
