/*
 * Shows a list of image paths as a grid of square thumbnails, with an add tile at position 0 and,
 * at every later position, that position's image with a delete badge. Taps go to three optional
 * callbacks set through the setters, and each receives the tapped position: the add tile calls
 * MyAddImg, a delete badge calls MyDetleteImg and a thumbnail calls MyBigImg. The adapter only
 * reads the list it is given, so its owner changes the list and then notifies the adapter.
 */
package com.melteren.watermeter.modules.gl.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melteren.watermeter.R;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {
    private List<String> data;
    Activity context;
    LayoutInflater inflater;
    private MyAddImg myAddImg;
    private MyDetleteImg MyDetleteImg;
    private MyBigImg myBigImg;

    public void setMyAddImg(MyAddImg myAddImg) {
        this.myAddImg = myAddImg;
    }

    public void setMyBigImg(MyBigImg myBigImg) {
        this.myBigImg = myBigImg;
    }

    public void setMyDetleteImg(MyDetleteImg myDetleteImg) {
        MyDetleteImg = myDetleteImg;
    }

    public MyGridViewAdapter(List<String> data, Activity context) {
        super();
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid, so no add tile is shown either.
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

    class Holder {
        ImageView img, delete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // On a recycled view the new Holder is replaced by the one stored in the tag, so
        // findViewById runs only when a cell is first inflated.
        Holder holder = new Holder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_img, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        WindowManager wm = context.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams para = holder.img.getLayoutParams();
        // Each cell is a third of the screen width after 80 pixels are taken off; on a
        // 1080-pixel-wide screen (1080 - 80) / 3 = 333 pixels square.
        para.height = (width - 80) / 3;
        para.width = (width - 80) / 3;
        holder.img.setLayoutParams(para);
        // Visibility and listeners are set on every bind because a recycled view may still carry
        // those of another position; the list entry at index 0 is never loaded as an image.
        if (position == 0) {
            holder.delete.setVisibility(View.GONE);
            holder.img.setImageResource(R.mipmap.add);
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myAddImg != null) {
                        myAddImg.click(position);
                    }
                }
            });
        } else if (position > 0) {
            holder.delete.setVisibility(View.VISIBLE);
            // Glide skips the disk cache, so each bind reads the path itself and not a cached
            // copy.
            Glide.with(context).load(data.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.img);

            // The listener captures the final position, so the callback gets the index bound in
            // this call.
            holder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (MyDetleteImg != null) {
                        MyDetleteImg.click(position);
                    }
                }
            });
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myBigImg != null) {
                        myBigImg.click(position);
                    }

                }
            });
        }
        return convertView;
    }

    public interface MyAddImg {
        void click(int position);
    }

    public interface MyDetleteImg {
        void click(int position);
    }

    public interface MyBigImg {
        void click(int position);
    }
}
