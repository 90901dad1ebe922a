/*
 * Supplies banner pages to a ViewPager. Each page inflates life_advert_item, loads the banner's
 * resource URL into its image without a placeholder, and opens WebActivity with the banner bean
 * when tapped. The inflated page view itself is the key object returned to the pager, which is why
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.melteren.watermeter.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.LifeBanner;
import com.melteren.watermeter.life.activity.WebActivity;
import com.melteren.watermeter.utils.GlideUtil;

import java.util.List;

public class LifeUltraPagerAdapter extends PagerAdapter {

    private final List<LifeBanner.ReResultBean> bannerList;
    private boolean isMultiScr;

    public LifeUltraPagerAdapter(List<LifeBanner.ReResultBean> bannerList) {
        this.bannerList = bannerList;
    }
    @Override
    public int getCount() {
        return bannerList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Context mContext = container.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.life_advert_item, null);
        final LifeBanner.ReResultBean bean = bannerList.get(position);
        // The bean is captured for each page and passed under the "object" extra, so its type must
        // be Serializable or Parcelable for putExtra to accept it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("object", bean);
                mContext.startActivity(intent);
            }
        });

        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        GlideUtil.loadNoPlaceHolderUrl(mContext,bean.getResourceUrl(), imageView);
        // The page has to be added to the container here, since instantiateItem is where a
        // PagerAdapter attaches its own page views.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
