/*
 * Shows the feedback photos in a swipeable pager, one Glide-loaded ImageView per page, with a
 * "current/total" counter above it. The pager opens on the tapped photo, the page-change listener
 * keeps the counter in step while swiping, and the shared imgs list backs both the adapter and the
 * counter.
 */
package com.melteren.watermeter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen preview of the feedback photos. Extras: "img", the photo paths, and "position", the
 * grid cell that was tapped (cell 0 of the grid is the add button, so photo i sits in cell i + 1).
 * A tap on a photo closes the preview.
 */
public class BigPhotoActivity extends Activity {

    private ArrayList<String> imgs;
    private TextView tvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_photo);
        imgs = getIntent().getStringArrayListExtra("img");
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        // Converts the grid cell to a photo index and clamps it into range. With 5 photos, cell 3
        // gives index 2, and a missing extra defaults to cell 1, which gives index 0. Cell 0 gives
        // -1 and an empty list caps the index at -1; in both cases the outer max turns it into 0.
        int current = Math.max(0, Math.min(getIntent().getIntExtra("position", 1) - 1, imgs.size() - 1));
        tvIndex = (TextView) findViewById(R.id.tv_big_photo_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_big_photo);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(BigPhotoActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(BigPhotoActivity.this).load(imgs.get(position)).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The pager needs the page added to the container before it is returned, or
                // nothing is drawn.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Drops pages the pager has moved out of its window, so only nearby photos keep
                // their views.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        viewPager.setCurrentItem(current);
        // The counter is set directly because selecting page 0, which is already current, fires no
        // page-change event.
        showIndex(current);
    }

    private void showIndex(int position) {
        // An empty list shows a blank counter instead of "1/0".
        tvIndex.setText(imgs.isEmpty() ? "" : (position + 1) + "/" + imgs.size());
    }
}
