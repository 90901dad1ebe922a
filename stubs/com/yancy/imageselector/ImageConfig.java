// Stand-in for yancy ImageSelector 1.3.x (not served by any registry): only the members this app calls.
package com.yancy.imageselector;

import java.io.Serializable;
import java.util.ArrayList;

/** How the selector runs: single or multiple choice, the limit, the camera, the paths chosen before. */
public class ImageConfig implements Serializable {
    /**
     * Nothing in this stub reads the image loader or any of the three title colours; ImageSelector
     * shows its own picture grid through the loader and colours its title bar with them.
     */
    final ImageLoader imageLoader;
    final boolean mutiSelect;
    final int maxSize;
    final boolean showCamera;
    final ArrayList<String> pathList;
    final String filePath;
    final int steepToolBarColor;
    final int titleBgColor;
    final int titleTextColor;
    final int titleSubmitTextColor;

    private ImageConfig(Builder b) {
        imageLoader = b.imageLoader;
        mutiSelect = b.mutiSelect;
        maxSize = b.maxSize;
        showCamera = b.showCamera;
        pathList = b.pathList;
        filePath = b.filePath;
        steepToolBarColor = b.steepToolBarColor;
        titleBgColor = b.titleBgColor;
        titleTextColor = b.titleTextColor;
        titleSubmitTextColor = b.titleSubmitTextColor;
    }

    public static class Builder {
        private final ImageLoader imageLoader;
        private boolean mutiSelect;
        private int maxSize = 9;
        private boolean showCamera;
        private ArrayList<String> pathList = new ArrayList<>();
        private String filePath = "/temp/pictures";
        private int steepToolBarColor = 0xFF3F51B5;
        private int titleBgColor = 0xFF3F51B5;
        private int titleTextColor = 0xFFFFFFFF;
        private int titleSubmitTextColor = 0xFFFFFFFF;

        public Builder(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        public Builder mutiSelect() {
            mutiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder showCamera() {
            showCamera = true;
            return this;
        }

        /** The paths already chosen; they stay chosen. */
        public Builder pathList(ArrayList<String> pathList) {
            this.pathList = pathList == null ? new ArrayList<String>() : new ArrayList<>(pathList);
            return this;
        }

        /** The folder (under the app's external files) the chosen pictures are saved in. */
        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder steepToolBarColor(int color) {
            steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            titleSubmitTextColor = color;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
