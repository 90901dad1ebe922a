/*
 * Starts the camera or the gallery from a popup and turns the result into a Bitmap. The picture is
 * written as head_icon.jpg in the app's files directory before it is handed to loadBitmap. Camera
 * results are read from the "data" extra; album results are decoded from the returned content Uri.
 * The two request codes tell the cases apart in onActivityResult.
 */
package com.melteren.watermeter.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import com.melteren.watermeter.R;
import com.melteren.watermeter.utils.PopUpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A screen that lets the user pick a picture: showPicSelectPop offers the camera or the album,
 * and the picture comes back through loadBitmap.
 */
public abstract class BasePicSelectActivity extends BaseActivity {

    private static final int REQUEST_TAKE_PHOTO = 0x3E1;
    private static final int REQUEST_PICK_PHOTO = 0x3E2;

    /**
     * Kept so the click listener can close the popup before it starts the chosen screen.
     */
    private PopupWindow picPop;

    public abstract void loadBitmap(Bitmap bitmap);

    /**
     * Shows the camera / album / cancel choice at the bottom of the screen.
     */
    public void showPicSelectPop(View anchor) {
        picPop = PopUpUtil.showPicPop(this, anchor, new PopUpUtil.ButtonListener() {
            @Override
            public void setButtonListeners(View v) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (picPop != null) {
                            picPop.dismiss();
                        }
                        if (view.getId() == R.id.tvTakePhoto) {
                            startPicIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
                        } else if (view.getId() == R.id.tvAlbum) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startPicIntent(intent, REQUEST_PICK_PHOTO);
                        }
                    }
                };
                // Cancel shares the same listener but matches neither branch, so tapping it only
                // dismisses the popup.
                int[] ids = {R.id.tvTakePhoto, R.id.tvAlbum, R.id.tvCancel};
                for (int id : ids) {
                    View button = v.findViewById(id);
                    if (button != null) {
                        button.setOnClickListener(listener);
                    }
                }
            }
        });
    }

    private void startPicIntent(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call comes first, so BaseActivity still passes these results to any
        // gpsCallBack.
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick, or a result without an intent, stops here and loadBitmap is
        // not called.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_TAKE_PHOTO) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // No output Uri is given to ACTION_IMAGE_CAPTURE, so the camera returns only its
                // small preview bitmap in this extra.
                bitmap = (Bitmap) extras.get("data");
            }
        } else if (requestCode == REQUEST_PICK_PHOTO && data.getData() != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                // decodeStream returns null for data it cannot decode, which skips both the save
                // and the callback below.
                bitmap = BitmapFactory.decodeStream(in);
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            // Every loadBitmap uploads the picture from getFilesDir()/head_icon.jpg.
            try {
                FileOutputStream out = new FileOutputStream(new File(getFilesDir(), "head_icon.jpg"));
                // Writes the picture as a JPEG at quality 90 of 100. If compress reports failure,
                // the method returns before loadBitmap, so a picture that was not written is never
                // passed on.
                boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                if (!saved) {
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write also ends here without calling loadBitmap.
                return;
            }
            loadBitmap(bitmap);
        }
    }
}
