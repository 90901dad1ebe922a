/*
 * Shows each operator permission with its type name and an icon chosen from its numeric type code.
 */
package com.melteren.watermeter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.OperatorAuthResult;

import java.util.List;

public class OperatorAuthAdapter extends BaseQuickAdapter<OperatorAuthResult.ReResult,BaseViewHolder> {
	public OperatorAuthAdapter(List<OperatorAuthResult.ReResult> data) {
		super(R.layout.item_operator_auth, data);
	}

	/**
	 * Icons indexed by the switch below: codes 1001 to 1005 take slots 0 to 4, 1011 takes slot 5
	 * and 2001 takes slot 6.
	 */
	public int[] resIds = new int[]{
			R.mipmap.icon_xiugai,R.mipmap.icon_famen,R.mipmap.icon_zijian,
			R.mipmap.icon_qingkong,R.mipmap.icon_xiaoshi, R.mipmap.biaojihecha_icon,
			R.mipmap.shezhika_icon};

	@Override
	protected void convert(BaseViewHolder helper, OperatorAuthResult.ReResult item) {
		helper.setText(R.id.tvAuthName,item.getTypeName());
		int resId  = 0;
		switch (item.getType()){
			case 1001:
				resId = resIds[0];
				break;
			case 1002:
				resId = resIds[1];
				break;
			case 1003:
				resId = resIds[2];
				break;
			case 1004:
				resId = resIds[3];
				break;
			case 1005:
				resId = resIds[4];
				break;
			case 1011:
				resId = resIds[5];
				break;
			case 2001:
				resId = resIds[6];
				break;
				// Any other code, for example 1006, falls back to the generic operator icon, so
				// resId is always replaced before setImageResource runs.
				default:
					resId  = R.mipmap.manage_icon_operator;
		}
		helper.setImageResource(R.id.img,resId);
	}
}
