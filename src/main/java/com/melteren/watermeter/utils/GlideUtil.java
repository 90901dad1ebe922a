/*
 * Loads images into ImageViews through Glide, either from a url with optional placeholder and
 * error drawables or from an in-memory Bitmap, and downloads a url's image into the app's files
 * directory. savePic starts an asynchronous Glide load whose callback hands the encoded bytes to
 * saveFile, which writes them and then stores the url in SPUtils under the file name. Every
 * display method catches and prints exceptions instead of throwing them.
 */
package com.melteren.watermeter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melteren.watermeter.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class GlideUtil {
	
	/**
	 * Shows the url with no placeholder and no fade; exceptions raised while starting the load,
	 * for example from Glide.with, are printed and swallowed.
	 */
	public static void loadNoPlaceHolderUrl (Context context,String url,ImageView imageView){
		try {
			Glide.with(context).load(url).dontAnimate().into(imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void loadUrl(Context context,String url,int placeholderResId,int errorResId,ImageView imageView) {
		try {
			Glide.with(context).load(url).placeholder(placeholderResId).dontAnimate().error(errorResId).into(imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	public static void loadUrl(Context context,String url,int placeholderResId,ImageView imageView) {
		try {
			loadUrl(context,url,placeholderResId, placeholderResId, imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Uses R.mipmap.my_normall_photo as both the placeholder and the error image.
     */
    public static void loadUrl(Context context, String url, ImageView imageView) {
        try {
            loadUrl(context, url, R.mipmap.my_normall_photo, R.mipmap.my_normall_photo, imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Re-encodes the bitmap as PNG bytes so Glide loads it like any other byte source,
	 * center-cropped; a null bitmap throws inside the try and is only printed.
	 */
	public static void loadBitmap(Context context, Bitmap bitmap, ImageView imageView) {
		try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            byte[] b = baos.toByteArray();
			Glide.with(context).load(b).centerCrop().into(imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void savePic(final Context context, final String fileName , final String url) {
		// Decodes the download as an ARGB_8888 bitmap and re-encodes it to a byte array; only a
		// successful load reaches onResourceReady, and errors while saving are printed, not
		// rethrown.
		Glide.with(context).load(url).asBitmap().toBytes().format(DecodeFormat.PREFER_ARGB_8888).into(new SimpleTarget<byte[]>() {
			@Override
			public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
				try {
					saveFile(context, context.getFilesDir().getPath(), fileName, url, resource);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void saveFile(Context context, String savePath, String fileName, String url, byte[] resource) throws Exception {
		File file = new File(savePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		// A file with the same name is deleted first, and the result of the delete is logged.
		File imgFile = new File(savePath+ File.separatorChar+ fileName);
		if (imgFile.exists()) {
			L.e("图片存在，删除"+imgFile.delete());
		}

		FileOutputStream fos = new FileOutputStream(imgFile);
		// The stream is closed even if the write fails; the exception then propagates, SPUtils is
		// not updated, and the earlier file is already gone.
		try {
			fos.write(resource);
		} finally {
			fos.close();
		}
		SPUtils.putString(context, fileName , url);
		L.i("图片已成功保存到" + savePath + ", name = " + fileName);
	}

}
