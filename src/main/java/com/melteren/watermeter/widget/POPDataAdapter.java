/*
 * Feeds a list of MyMeterVo entries into a list view, showing each meter's name and marking the
 * row whose meter code equals the "myMeterVoNumber" value read through PreferenceUtils. The list
 * is stored as passed, not copied.
 */
package com.melteren.watermeter.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.modules.sbgl.model.entity.MyMeterVo;
import com.melteren.watermeter.util.PreferenceUtils;

import java.util.List;

public class POPDataAdapter extends BaseAdapter{
	LayoutInflater inflater;
	private List<MyMeterVo> data; 
	Activity context;
	public POPDataAdapter(List<MyMeterVo> data, Activity context) {
		this.data = data;
		this.context = context;
		this.inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not asked for any position in that case.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on every call instead of reusing convertView, so the holder stored as the
	 * tag is never read back here.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=new Holder();
		convertView=inflater.inflate(R.layout.item_popdata, null);
		holder.tv=(TextView)convertView.findViewById(R.id.tv);
		holder.pic=(TextView)convertView.findViewById(R.id.pic);
		convertView.setTag(holder);
		holder.tv.setText((data.get(position).getName()));
		System.out.println("设备名称" + data.get(position).getName());
		String myMeterVoNumber = PreferenceUtils.getInstance(context).getString("myMeterVoNumber");
		PreferenceUtils.getInstance(context).getString("myMeterVoName");
		// Example: a stored number of "A01" and a row code of "A01" show the marker. INVISIBLE
		// rather than GONE keeps the marker's space, so marked and unmarked rows lay out alike.
		if (myMeterVoNumber.equals(data.get(position).getMetercode())) {
			holder.pic.setVisibility(View.VISIBLE);
		}else {
			holder.pic.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class Holder{
		TextView tv;
		TextView pic;
	}

}
