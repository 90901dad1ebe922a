/*
 * Shows one meter's details from a MyMeterVo passed in the launching intent, and lets the user
 * rename the meter, open its price details or replace its picture. Names, codes, status labels and
 * the picture are filled once in onCreate. Renaming goes through SBEditActivity and comes back
 * through onActivityResult with request 10001 and result 10002. A photo flows from the picker in
 * onImgPicker to config, then through the TakePhoto library to takeSuccess, where it is compressed
 * and handed to the presenter, which reports the new image URL back through showImageView.
 * TakePhoto permission checks are routed through invoke and onRequestPermissionsResult, which
 * share the invokeParam field.
 */
package com.melteren.watermeter.modules.sbgl.acticity;

import android.content.Context;
import com.melteren.watermeter.data.net.UrlConfig;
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
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.SinglePicker;
import cn.droidlover.xdroidmvp.imageloader.ILFactory;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.sbgl.contract.SBDetailContract;
import com.melteren.watermeter.modules.sbgl.model.entity.MyMeterVo;
import com.melteren.watermeter.modules.sbgl.presenter.SBDetailPresenter;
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

public class SBDetailActivity extends BaseActivity implements SBDetailContract.View, View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
    private LinearLayout ll_meter;
    private LinearLayout ll_pic;
    private TextView tv_meterName;
    private TextView tv_number;
    private TextView tv_address;
    private TextView tv_ljyl;
    /**
     * Filled from the intent's "tag" extra in onCreate and not read anywhere else in this class.
     */
    private String tag = "";
    private MyMeterVo myMeterVo;
    private TextView tv_layer_head;
    private Button add_bt;
    private SBDetailPresenter sbDetailPresenter;
    /**
     * Id of the shown MyMeterVo, forwarded to SBEditActivity as the "id" extra and used as the
     * upload target in takeSuccess.
     */
    private String meter_id;
    private LinearLayout ll_backLayout;

    private LinearLayout ll_jgxq;
    /**
     * 表的状态
     */
    private TextView tv_qczt,tv_fmzt,tv_dczt;
    private TextView tv_yhnumber;
    private ImageView pic_img;
    private LinearLayout ll1, ll2, ll3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the saved state to the lazily created TakePhoto instance; onSaveInstanceState
        // below writes that state back.
        getTakePhoto().onCreate(savedInstanceState);
        setContentView(R.layout.activity_sbdetail);
        sbDetailPresenter = new SBDetailPresenter();
        sbDetailPresenter.attachToView(this);
        sbDetailPresenter.subscribe();
        pic_img = findViewById(R.id.pic_img);
        tv_layer_head = findViewById(R.id.tv_layer_head);
        tv_layer_head.setText("设备详情");
        tv_yhnumber = findViewById(R.id.tv_yhnumber);
        ll_pic = findViewById(R.id.ll_pic);
        ll_pic.setOnClickListener(this);
        ll_meter = findViewById(R.id.ll_meter);
        ll_meter.setOnClickListener(this);
        tv_meterName = findViewById(R.id.tv_meterName);
        tv_number = findViewById(R.id.tv_number);
        tv_address = findViewById(R.id.tv_address);
        tv_ljyl = findViewById(R.id.tv_ljyl);
        ll_backLayout = findViewById(R.id.back_layout);
        ll_backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_jgxq = findViewById(R.id.ll_jgxq);
        ll_jgxq.setOnClickListener(this);
        add_bt = findViewById(R.id.add_bt);
        add_bt.setOnClickListener(this);
        Intent intent = getIntent();
        tag = intent.getStringExtra("tag");
        Bundle bundle = intent.getBundleExtra("bundle");
        // Requires a "bundle" extra holding a Serializable MyMeterVo under "vo"; without it, this
        // line and everything that reads myMeterVo fail on null.
        myMeterVo = (MyMeterVo) bundle.getSerializable("vo");

        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll3 = findViewById(R.id.ll3);

        // The three rows ll1 to ll3 are hidden when the meter's deviceCate is "2" or its
        // deviceType is "0" or "3"; a null meter leaves them visible.
        if (myMeterVo.getMeter() != null && ("2".equals(myMeterVo.getMeter().getDeviceCate()) || "0".equals(myMeterVo.getMeter().getDeviceType()) || "3".equals(myMeterVo.getMeter().getDeviceType()))) {
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);

        }

        tv_meterName.setText(myMeterVo.getName());
        tv_number.setText(myMeterVo.getMetercode());
        if (myMeterVo.getUserinfo() != null) {
            tv_address.setText(myMeterVo.getUserinfo().getAddress());
            tv_yhnumber.setText(myMeterVo.getUserinfo().getUserCode());
        }
        if (myMeterVo.getMeter() != null) {
            tv_ljyl.setText(myMeterVo.getMeter().getEndCode());
        }
        add_bt.setVisibility(View.GONE);

        meter_id = myMeterVo.getId();
        //状态
        tv_qczt = findViewById(R.id.tv_qczt);
        tv_dczt = findViewById(R.id.tv_dczt);
        tv_fmzt = findViewById(R.id.tv_fmzt);
        // Each status maps only the string "1" to its first label, and any other value, including
        // null, to the second; for example, fmStatus "0" shows 阀门关. With no meter, all three
        // labels keep their layout text.
        if (myMeterVo.getMeter() != null) {
            if ("1".equals(myMeterVo.getMeter().getQcStatus())) {
                tv_qczt.setText("异常");
            } else {
                tv_qczt.setText("正常");
            }
            if ("1".equals(myMeterVo.getMeter().getFmStatus())) {
                tv_fmzt.setText("阀门开");
            } else {
                tv_fmzt.setText("阀门关");
            }
            if ("1".equals(myMeterVo.getMeter().getVbat())) {
                tv_dczt.setText("异常");
            } else {
                tv_dczt.setText("正常");
            }
        }

        ILFactory.getLoader().loadNet(pic_img,UrlConfig.host("http://img.example"+myMeterVo.getPic()));

    }

    @Override
    public void clearDate() {

    }

    @Override
    public void showToastMessage(String message) {

    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void setPresenter(SBDetailContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pic:
                onImgPicker(ll_pic);
                break;
            case R.id.ll_meter:
                // 跳转到编辑页面
                Intent intent = new Intent(SBDetailActivity.this, SBEditActivity.class);
                intent.putExtra("id", meter_id);
                // Passes the name currently shown, so SBEditActivity pre-fills a name already
                // changed by an earlier edit.
                intent.putExtra("tag", tv_meterName.getText());
                startActivityForResult(intent, 10001);
                break;
            case R.id.ll_jgxq:
                // Price details need a meter, a priceId object and a non-empty price id; if any
                // one is missing, the same toast is shown and nothing opens.
                if (myMeterVo.getMeter() == null) {
                    T.showToastSafe("设备尚未配置价格信息");
                    return;
                }
                if (myMeterVo.getMeter().getPriceId() == null) {
                    T.showToastSafe("设备尚未配置价格信息");
                    return;
                }
                if ("".equals(myMeterVo.getMeter().getPriceId().getId())) {
                    T.showToastSafe("设备尚未配置价格信息");
                    return;
                }

                Intent intent1 = new Intent(SBDetailActivity.this, JGDetailActivity.class);
                intent1.putExtra("id", myMeterVo.getMeter().getPriceId().getId());
                intent1.putExtra("deviceType", myMeterVo.getMeter().getDeviceType());
                startActivity(intent1);
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished edit updates the name label: request 10001 answered with result 10002
        // and data, as SBEditActivity.finishView sends. Every other result, including the photo
        // picker's, is forwarded to TakePhoto.
        if (requestCode == 10001 && resultCode == 10002 && data != null) {
            String name = data.getStringExtra("name");
            tv_meterName.setText(name);
        } else {
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Offers two choices whose index goes to config: 0 for 相册 (pick from documents), 1 for 相机
     * (camera capture).
     */
    public void onImgPicker(View view) {
        ArrayList<String> options1 = new ArrayList<>();
        options1.add("相册");
        options1.add("相机");
        SinglePicker<String> picker = new SinglePicker<String>(this, options1);
        picker.setLineVisible(true);
        picker.setTextSize(14);
        picker.setSelectedIndex(8);
        //禁止拖拽效果
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1);

        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {
            }
        });

        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                config(index);
            }
        });
        picker.show();
    }


    /**
     * Permission request parked by invoke while the answer is WAIT, then resumed in
     * onRequestPermissionsResult.
     */
    InvokeParam invokeParam;

    /**
     * Sets up a square crop (aspect 800:800) written to a new timestamped JPEG under external
     * storage's temp folder. It then starts either the document picker (index 0) or the camera
     * (any other index), with the result arriving in takeSuccess, takeFail or takeCancel.
     */
    private void config(int index) {
        TakePhoto takePhoto = getTakePhoto();
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(800).setAspectY(800);
        builder.setWithOwnCrop(true);
        // 使用文件保存图片
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // A failed directory creation only shows a toast; the pick still starts with the same URI.
        if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
            T.showToastSafe("文件目录创建失败");
        }

        Uri imageUri = Uri.fromFile(file);
        CompressConfig compressConfig = new CompressConfig.Builder()
                .setMaxSize(200)
                .setMaxPixel(400)
                .create();
        if (index == 0) {
            takePhoto.onPickFromDocumentsWithCrop(imageUri, builder.create());
        } else {
            takePhoto.onPickFromCaptureWithCrop(imageUri, builder.create());
        }
        takePhoto.onEnableCompress(compressConfig, false);
    }

    /**
     * Creates the TakePhoto once and wraps it in TakePhotoInvocationHandler bound to this
     * activity, so its calls are checked for permissions through invoke below.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    private TakePhoto takePhoto;

    @Override
    public void takeSuccess(TResult result) {
        // Uses only the first image of the result. Its original path is decoded and compressed,
        // then written to a file by BitmapFileSetting.saveBitmapFile, and that file is uploaded
        // for this meter's id.
        String originPath = result.getImages().get(0).getOriginalPath();
        try {
            Bitmap bitmap = compressImage(BitmapFileSetting.decodeFile(originPath));
            //上传选中的图片
            sbDetailPresenter.uploadPic(myMeterVo.getId(), BitmapFileSetting.saveBitmapFile(bitmap, originPath));
        } catch (IOException e) {
            e.printStackTrace();
            // A decode or save failure ends here with a toast, and nothing is uploaded.
            T.showToastSafe("图片处理失败");
        }

    }

    /**
     * 压缩图片方法
     *
     * @param image 原始的Bitmap图片
     * @return 已压缩的Bitmap图片
     */
    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//此行可调整图片压缩比例
        int options = 100;
        // The first pass uses quality 50. If that output is over 100 KB, counted by integer
        // division so 100.9 KB still passes, the loop recompresses the original bitmap at quality
        // 100, 90 and so on down to 0. It stops at the first result of 100 KB or less, so at most
        // 11 more passes run.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) { //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // The returned bitmap is a fresh decode of the compressed bytes, so it carries the JPEG
        // quality loss.
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片

    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the system's answer into a TakePhoto permission type and lets the manager continue
        // or drop the parked invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Called through the proxy built in getTakePhoto. A WAIT result means a permission request
        // is pending, so the call is stored for onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void showImageView(final String url) {
        // Posted to the UI thread so the presenter may call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ILFactory.getLoader().loadNet(pic_img, url);
            }
        });

    }
}
