/*
 * Second step of adding a meter: shows the looked-up meter, lets the user attach a photo, and adds
 * the meter through ADDDetailPresenter. The photo flow runs picker, then TakePhoto crop, then
 * takeSuccess, which compresses and saves the image and asks the presenter to upload it. The
 * upload answer comes back through showImageView, which stores the server path in picPath; the add
 * button then sends the meter id, meter code and picPath. TakePhoto also needs this activity's
 * lifecycle, activity results and permission results forwarded to it, and the InvokeListener side
 * keeps a pending invocation across a permission request.
 */
package com.melteren.watermeter.modules.sbgl.acticity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;
import cn.droidlover.xdroidmvp.imageloader.ILFactory;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.sbgl.contract.ADDDetailContract;
import com.melteren.watermeter.modules.sbgl.model.entity.ADDSBVO;
import com.melteren.watermeter.modules.sbgl.presenter.ADDDetailPresenter;
import com.melteren.watermeter.util.BitmapFileSetting;
import com.melteren.watermeter.util.utils.T;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Second step of adding a meter: shows the meter that ADDSBPresenter found (Bundle extra "bundle"
 * holding an ADDSBVO under "vo"), lets the user attach a photo, and adds the meter to the user's
 * list (meter/addMyMeter with the uploaded photo's path, if any).
 */
public class ADDDetailActivity extends BaseActivity implements ADDDetailContract.View, View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {

    private TextView tv_layer_head;
    private LinearLayout ll_backLayout;
    private LinearLayout ll_pic;
    private ImageView pic_img;
    private TextView tv_number;
    private TextView tv_meterName;
    private TextView tv_yhnumber;
    private TextView tv_ljyl;
    private Button add_bt;
    private ADDSBVO addsbvo;
    private ADDDetailPresenter addDetailPresenter;
    /**
     * Server path of the uploaded photo; null until an upload succeeds, so the meter can be added
     * without one.
     */
    private String picPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TakePhoto must get onCreate with the saved state before anything else uses it, so a crop
        // started before a recreation can resume.
        getTakePhoto().onCreate(savedInstanceState);
        setContentView(R.layout.activity_adddetail);
        addDetailPresenter = new ADDDetailPresenter();
        addDetailPresenter.attachToView(this);
        addDetailPresenter.subscribe();
        tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
        tv_layer_head.setText("设备详情");
        ll_backLayout = (LinearLayout) findViewById(R.id.back_layout);
        ll_backLayout.setOnClickListener(this);
        ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
        ll_pic.setOnClickListener(this);
        pic_img = (ImageView) findViewById(R.id.pic_img);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_meterName = (TextView) findViewById(R.id.tv_meterName);
        tv_yhnumber = (TextView) findViewById(R.id.tv_yhnumber);
        tv_ljyl = (TextView) findViewById(R.id.tv_ljyl);
        add_bt = (Button) findViewById(R.id.add_bt);
        add_bt.setOnClickListener(this);

        // The launching screen must supply the "bundle" extra with an ADDSBVO under "vo";
        // getBundleExtra returns null when the extra is missing, and the next line would then
        // throw.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        addsbvo = (ADDSBVO) bundle.getSerializable("vo");
        tv_number.setText(addsbvo.getMeterCode());
        tv_meterName.setText(addsbvo.getName());
        tv_yhnumber.setText(addsbvo.getUserCode());
        // The meter part may be absent, in which case the cumulative-reading field stays empty.
        if (addsbvo.getMeter() != null) {
            tv_ljyl.setText(addsbvo.getMeter().getEndCode());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.ll_pic:
                onImgPicker();
                break;
            case R.id.add_bt:
                // The add call needs the meter id, which only the meter part has, so a meter
                // without it stops here with a toast.
                if (addsbvo.getMeter() == null) {
                    T.showToastSafe("设备信息不完整");
                    return;
                }
                // picPath is null unless an upload has succeeded, so the meter can be added
                // without a photo.
                addDetailPresenter.addMyMeter(addsbvo.getMeter().getId(), getSBnumber(), picPath);
                break;
        }
    }

    /**
     * Offers two choices; their list positions, 0 and 1, are the index that config receives.
     */
    private void onImgPicker() {
        ArrayList<String> options = new ArrayList<>();
        options.add("相册");
        options.add("相机");
        SinglePicker<String> picker = new SinglePicker<String>(this, options);
        picker.setLineVisible(true);
        picker.setTextSize(14);
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                config(index);
            }
        });
        picker.show();
    }

    /**
     * Keeps the invocation that was waiting on a permission, so onRequestPermissionsResult can
     * resume it.
     */
    InvokeParam invokeParam;
    private TakePhoto takePhoto;

    /**
     * A square 800:800 crop with TakePhoto's own cropper is written to a new file under external
     * storage /temp/, named by the current time in milliseconds, so each pick gets its own file.
     */
    private void config(int index) {
        TakePhoto takePhoto = getTakePhoto();
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(800).setAspectY(800);
        builder.setWithOwnCrop(true);
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // A failed mkdirs only shows a toast; the pick still goes ahead with the same Uri.
        if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
            T.showToastSafe("文件目录创建失败");
        }
        Uri imageUri = Uri.fromFile(file);
        CompressConfig compressConfig = new CompressConfig.Builder()
                .setMaxSize(200)
                .setMaxPixel(400)
                .create();
        // 0 is the album, 1 the camera.
        if (index == 0) {
            takePhoto.onPickFromDocumentsWithCrop(imageUri, builder.create());
        } else {
            takePhoto.onPickFromCaptureWithCrop(imageUri, builder.create());
        }
        // Compression is configured after the pick or capture is started; the photo itself arrives
        // later through onActivityResult.
        takePhoto.onEnableCompress(compressConfig, false);
    }

    /**
     * Created lazily and bound through TakePhotoInvocationHandler, so TakePhoto calls first pass
     * through invoke below for permission checks.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the first image of the result is used.
        String originPath = result.getImages().get(0).getOriginalPath();
        try {
            // The picture is decoded, shrunk by compressImage and saved back to originPath; both
            // that path and the saved file go to the presenter for upload. An IOException while
            // saving shows a toast and uploads nothing.
            Bitmap bitmap = compressImage(BitmapFileSetting.decodeFile(originPath));
            addDetailPresenter.uploadPic(originPath, BitmapFileSetting.saveBitmapFile(bitmap, originPath));
        } catch (IOException e) {
            e.printStackTrace();
            T.showToastSafe("图片处理失败，请重新选择");
        }
    }

    /**
     * Re-encodes the picture as JPEG until it is at most about 100 KB.
     */
    private Bitmap compressImage(Bitmap image) {
        // The first pass encodes at quality 50. If that output is over the limit, the loop starts
        // again at quality 100 and goes down by 10 until the output fits.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        int options = 100;
        // Integer division: 103,423 bytes gives 100, which does not exceed 100, so the loop stops.
        // If the output never fits, quality 10 is the last one tried; options then reaches 0 and
        // the loop ends anyway.
        while (baos.toByteArray().length / 1024 > 100 && options > 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // Decodes the final bytes back into a Bitmap, so the result carries the JPEG quality loss.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    /**
     * TakePhoto launches the album, camera and crop through activity results, so every result must
     * be forwarded or takeSuccess never fires.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto's state is written into outState before super saves it.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the raw grant result into TakePhoto's permission type, then lets PermissionManager
        // resume or reject the stored invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // A WAIT result means a permission request is now pending; the invocation is kept so the
        // permission result can run it afterwards.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void showImageView(final String url, final String path) {
        // Called from the upload's OkHttp thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                picPath = path;
                ILFactory.getLoader().loadNet(pic_img, url);
            }
        });
    }

    @Override
    public void showToastMessage(String message) {
        T.showToastSafe(message);
    }

    @Override
    public void clearDate() {
        // Resets the photo path so the next add goes without a photo.
        picPath = null;
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public String getSBnumber() {
        // Returns the looked-up meter's code, not user input; this is the meter code sent with the
        // add call.
        return addsbvo.getMeterCode();
    }

    /**
     * Left empty because the presenter is created directly in onCreate.
     */
    @Override
    public void setPresenter(ADDDetailContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected String getPageTitle() {
        return "设备详情";
    }

    @Override
    protected void onDestroy() {
        // Detaches the view before unsubscribing, so late presenter callbacks no longer reach this
        // screen.
        super.onDestroy();
        addDetailPresenter.detachView();
        addDetailPresenter.unSubscribe();
    }
}
