/*
 * Backs a list view of the user's meters from a list of MyMeterVo. Each row shows the meter's name
 * and a picture: a network image when a pic path is set, otherwise a bundled default. Tapping the
 * row content opens SBDetailActivity with that item, and tapping delete passes the item's id and
 * metercode to the SBGLPresenter. The constructor stores the caller's list reference, so rows read
 * whatever that list holds when getView runs.
 */
package com.melteren.watermeter.modules.sbgl.adpter;

import android.app.Activity;
import com.melteren.watermeter.data.net.UrlConfig;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.imageloader.ILFactory;

import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.melteren.watermeter.R;
import com.melteren.watermeter.modules.sbgl.acticity.SBDetailActivity;
import com.melteren.watermeter.modules.sbgl.model.entity.MyMeterVo;
import com.melteren.watermeter.modules.sbgl.presenter.SBGLPresenter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SbglDataAdapter extends BaseAdapter {
    private List<MyMeterVo> data;
    LayoutInflater inflater;
    Activity context;
    private SBGLPresenter sBGLPresenter;

    public SbglDataAdapter(List<MyMeterVo> data, Activity context, SBGLPresenter sBGLPresenter) {
        this.data = data;
        this.context = context;
        this.sBGLPresenter = sBGLPresenter;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // An unset list counts as empty, so the list view shows no rows instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an unset list; otherwise position must be within the list's range.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        // Every call inflates a fresh row and fills a new Holder, so the convertView passed in is
        // replaced, not reused.
        convertView = inflater.inflate(R.layout.item_favoritecar_layout, null);
        holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
        holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
        holder.imgMycar = (ImageView) convertView.findViewById(R.id.img_mycar);
        easySwipeMenuLayout = (EasySwipeMenuLayout) convertView.findViewById(R.id.easySwipeMenuLayout);
        holder.ll_item_msg_content = (LinearLayout) convertView.findViewById(R.id.ll_item_msg_content);
        holder.tvName.setText(data.get(position).getName());
        // A null or empty pic falls through to the bundled meterpic image; otherwise the pic path
        // is appended to the image host string and passed through UrlConfig.host before loading.
        if (data.get(position).getPic()!=null&&!data.get(position).getPic().equals("")){
            ILFactory.getLoader().loadNet(holder.imgMycar, UrlConfig.host("http://img.meter-host.example"+data.get(position).getPic()));
        }else {
            holder.imgMycar.setImageResource(R.mipmap.meterpic);
        }
        // The listener calls data.get(position) when tapped, not when the row is built, so it gets
        // whatever item sits at that index at click time.
        holder.ll_item_msg_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,SBDetailActivity.class);
                Bundle bundle = new Bundle();
                // The item travels as a Serializable under "vo" inside a nested bundle, and the
                // "tag" extra carries the launching screen's name.
                bundle.putSerializable("vo",data.get(position));
                intent.putExtra("bundle",bundle);
                intent.putExtra("tag","SBGLActivity");
                context.startActivity(intent);
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is handed to the presenter; this adapter does not remove the row from
                // data itself.
                sBGLPresenter.delMyMeter(data.get(position).getId(),data.get(position).getMetercode());
                Set tag = new HashSet();
                // Collects "agent" plus each row's agent into a set, so duplicates collapse; every
                // item must have a non-null getUserinfo() or this loop throws.
                for (int i = 0; i <data.size() ; i++) {
                    tag.add("agent"+data.get(i).getUserinfo().getAgent());
                    System.out.println("tag==="+tag);
                }
            }
        });


        return convertView;
    }


    /**
     * Holder only groups one row's views for the current getView call; it is not attached to the
     * row view.
     */
    class Holder {
        LinearLayout ll_item_msg_content;
        TextView tvName;
        TextView tv_delete;

        ImageView imgMycar;
    }

    private EasySwipeMenuLayout easySwipeMenuLayout;
}
