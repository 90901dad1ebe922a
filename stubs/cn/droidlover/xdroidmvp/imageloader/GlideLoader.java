// Stand-in for XDroidMvp (not served by any registry): only the members this app calls.
package cn.droidlover.xdroidmvp.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * ILoader over Glide 3.
 */
public class GlideLoader implements ILoader {

    @Override
    public void loadNet(ImageView target, String url) {
        Glide.with(target.getContext()).load(url).into(target);
    }

    @Override
    public void loadResource(ImageView target, int resId, Options options) {
        DrawableRequestBuilder<Integer> request = Glide.with(target.getContext()).load(resId);
        if (options != null) {
            if (options.loadingResId != 0) {
                request = request.placeholder(options.loadingResId);
            }
            if (options.loadErrorResId != 0) {
                request = request.error(options.loadErrorResId);
            }
        }
        request.into(target);
    }
}
