/*
 * Shows a list of strings as pop-up menu rows in a RecyclerView and marks one row as selected with
 * a visible check image. When a listener is set, a row click records that row's position and
 * reports it to the listener. It then redraws every row, so the old mark is hidden and the new one
 * is shown.
 */
package com.melteren.watermeter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melteren.watermeter.R;
import com.melteren.watermeter.customView.CircleImageView;
import com.melteren.watermeter.customView.recycleView.OnItemClickListener;

import java.util.List;

public class MyPopUpAdapter extends RecyclerView.Adapter<MyPopUpAdapter.MyHolder> {
    private Context mContext;
    private List<String> datas;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * Position whose check image is visible. It starts at 0, so the first row is marked until a
     * click changes it.
     */
    private int selectPosition;

    public MyPopUpAdapter(Context context, List<String> datas) {
        this.mContext = context;
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.pop_menu, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        holder.tvMeterName.setText(datas.get(position));
        // INVISIBLE rather than GONE keeps the image's space in the row's layout whether or not
        // the row is marked.
        if (position == this.selectPosition) {
            holder.imgSelect.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelect.setVisibility(View.INVISIBLE);
        }
        holder.popItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener attached, a click does nothing at all, not even move the mark.
                // position is the value captured when this row was last bound.
                if (listener != null) {
                    selectPosition = position;
                    listener.onItemClick(view, position);
                    notifyDataSetChanged();
                }
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_user)
        CircleImageView imgUser;
        @BindView(R.id.img_select)
        ImageView imgSelect;
        @BindView(R.id.tv_meterName)
        TextView tvMeterName;
        @BindView(R.id.pop_item)
        RelativeLayout popItem;

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
