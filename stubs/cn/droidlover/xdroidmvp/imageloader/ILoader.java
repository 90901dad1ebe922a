// Stand-in for XDroidMvp (not served by any registry): only the members this app calls.
package cn.droidlover.xdroidmvp.imageloader;

import android.widget.ImageView;

public interface ILoader {

    void loadNet(ImageView target, String url);

    void loadResource(ImageView target, int resId, Options options);

    /**
     * Placeholder and error images; 0 means none.
     */
    class Options {

        public int loadingResId;
        public int loadErrorResId;

        public Options(int loadingResId, int loadErrorResId) {
            this.loadingResId = loadingResId;
            this.loadErrorResId = loadErrorResId;
        }
    }
}
