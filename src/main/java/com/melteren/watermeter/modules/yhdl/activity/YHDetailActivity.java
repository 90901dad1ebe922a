/*
 * Shows the logged-in user's profile, taken from the application-wide
 * MainApplicaton.loginResultVBack, and lets the user open an edit screen for one field, change the
 * avatar, log out, or hand off to a WeChat mini program. onStart refills the text views from that
 * global object each time the screen becomes visible. An avatar change runs a two-item picker,
 * then a TakePhoto gallery pick or camera capture with crop, then takeSuccess recompresses the
 * image and passes the saved file to the presenter's uploadPic. TakePhoto is created lazily behind
 * a permission-checking proxy, and the Android lifecycle callbacks must be forwarded to it for
 * that flow to complete.
 */
package com.melteren.watermeter.modules.yhdl.activity;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.SinglePicker;
import cn.droidlover.xdroidmvp.imageloader.ILFactory;

import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.yhdl.contract.YHContract;
import com.melteren.watermeter.modules.yhdl.presenter.YHDetailPresenter;
import com.melteren.watermeter.util.BitmapFileSetting;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.utils.T;
import com.melteren.watermeter.widget.XCRoundImageView;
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
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as the presenter's view, as the click handler for every row, and as the TakePhoto result
 * and permission listener.
 */
public class YHDetailActivity extends BaseActivity implements YHContract.View, View.OnClickListener,
    TakePhoto.TakeResultListener, InvokeListener{


    /**
     * Left empty: the presenter is built and attached directly in onCreate instead of being passed
     * in here.
     */
    @Override
    public void setPresenter(YHContract.Presenter presenter) {

    }


    private LinearLayout ll_account;
    private LinearLayout ll_nikename;
    private LinearLayout ll_sex;
    private LinearLayout ll_address;
    private LinearLayout ll_qianming;
    private LinearLayout ll_mail;
    private LinearLayout ll_qq;
    private LinearLayout ll_phone;
    private Button loginout;
    private LinearLayout ll_backLayout;
    private YHDetailPresenter yhDetailPresenter;
    private TextView tv_layer_head;
    private LinearLayout ll_pic;
    private LinearLayout ll_birthday;

    private TextView tv_accout;
    private TextView tv_nikename;
    private TextView tv_sex;
    private TextView tv_address;
    private TextView tv_birthday;
    private TextView tv_qianming;
    private TextView tv_mail;
    private TextView tv_phone;
    private TextView tv_qq;
    /**
     * Despite its prefix this is a TextView; clicking it starts the WeChat mini program hand-off.
     */
    private TextView ll_zhzh;


    private XCRoundImageView pic_img;


    private TakePhoto takePhoto;
    /**
     * Holds the TakePhoto call that is waiting for a permission decision; set in invoke and handed
     * back to PermissionManager in onRequestPermissionsResult.
     */
    InvokeParam invokeParam;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forwards the saved state so TakePhoto can restore what it wrote in onSaveInstanceState
        // when the activity is recreated.
        getTakePhoto().onCreate(savedInstanceState);
        setContentView(R.layout.activity_yhdetail);
        yhDetailPresenter = new YHDetailPresenter();
        // The presenter must be attached to this view before subscribe, so its later callbacks
        // such as showImageView have a target.
        yhDetailPresenter.attachToView(this);
        yhDetailPresenter.subscribe();
        tv_layer_head  = (TextView) findViewById(R.id.tv_layer_head);
        tv_layer_head.setText("用户详情");


        loginout = (Button) findViewById(R.id.loginout);
        loginout.setOnClickListener(this);

        pic_img = (XCRoundImageView) findViewById(R.id.pic_img);


        ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
        ll_pic.setOnClickListener(this);

        ll_backLayout = (LinearLayout) findViewById(R.id.back_layout);
        ll_backLayout.setOnClickListener(this);

        ll_account = (LinearLayout) findViewById(R.id.ll_account);
        ll_account.setOnClickListener(this);

        ll_nikename = (LinearLayout) findViewById(R.id.ll_nikename);
        ll_nikename.setOnClickListener(this);

        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        ll_sex.setOnClickListener(this);

        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_address.setOnClickListener(this);

        ll_birthday = (LinearLayout) findViewById(R.id.ll_birthday);
        ll_birthday.setOnClickListener(this);

        ll_qianming = (LinearLayout) findViewById(R.id.ll_qianming);
        ll_qianming.setOnClickListener(this);

        ll_mail = (LinearLayout) findViewById(R.id.ll_mail);
        ll_mail.setOnClickListener(this);

        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_qq.setOnClickListener(this);

        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_phone.setOnClickListener(this);

        tv_accout = (TextView) findViewById(R.id.tv_accout);
        tv_nikename = (TextView) findViewById(R.id.tv_nikename);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_qianming = (TextView) findViewById(R.id.tv_qianming);
        tv_mail = (TextView) findViewById(R.id.tv_mail);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_phone = (TextView) findViewById(R.id.tv_phone);



        ll_zhzh = (TextView) findViewById(R.id.ll_zhzh);
        ll_zhzh.setOnClickListener(this);


    }


    @Override
    protected void onStart() {
        super.onStart();
        // Every line here dereferences getUser() on the global login result, so it must be set
        // before this screen starts, or onStart throws.
        tv_accout.setText(MainApplicaton.loginResultVBack.getUser().getUserName());
        tv_nikename.setText(MainApplicaton.loginResultVBack.getUser().getName());
        tv_mail.setText(MainApplicaton.loginResultVBack.getUser().getEmail());
        tv_qianming.setText(MainApplicaton.loginResultVBack.getUser().getSignText());
        // The avatar URL is a fixed prefix plus the stored picture path, passed through
        // UrlConfig.host before loading.
        ILFactory.getLoader().loadNet(pic_img, UrlConfig.host("http://images.example"+MainApplicaton.loginResultVBack.getUser().getPic()));
        // Gender "1" shows the male label; any other value, including null, shows the female
        // label.
        tv_sex.setText("1".equals(MainApplicaton.loginResultVBack.getUser().getGender())?"男":"女");
        tv_phone.setText(MainApplicaton.loginResultVBack.getUser().getPhone());
        tv_qianming.setText(MainApplicaton.loginResultVBack.getUser().getSignText());
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Built for every click but only the edit cases use it: "type" names the field to update
        // and "tag" carries the current value to prefill.
        Intent intent = new Intent(YHDetailActivity.this, YHEditActivity.class);

        switch (v.getId()){
            case R.id.ll_pic:
                onImgPicker(ll_pic);
                break;
            case R.id.ll_account:
                intent.putExtra("type","userName");
                intent.putExtra("tag",tv_accout.getText());
                startActivity(intent);
                break;
            case R.id.ll_nikename:
                intent.putExtra("type","name");
                intent.putExtra("tag",tv_nikename.getText());
                startActivity(intent);
                break;
            case R.id.ll_sex:
                intent.putExtra("type","gender");
                // Reverses the mapping from onStart, so the male label sends "1" and anything else
                // sends "0".
                intent.putExtra("tag","男".equals(tv_sex.getText().toString())?"1":"0");
                startActivity(intent);
                break;
            case R.id.ll_address:
                break;
            case R.id.ll_birthday:
                break;
            case R.id.ll_qianming:
                intent.putExtra("type","signText");
                intent.putExtra("tag",tv_qianming.getText());
                startActivity(intent);
                break;
            case R.id.ll_mail:
                intent.putExtra("type","email");
                intent.putExtra("tag",tv_mail.getText());
                startActivity(intent);
                break;
            case R.id.ll_qq:
                break;
            case R.id.ll_phone:
                break;
            case R.id.loginout:
                // Clears the global login flag and meter, wipes stored preferences, then opens the
                // login screen; finish removes this screen so Back cannot return to it.
                MainApplicaton.sIsLogin = false;
                MainApplicaton.meterVo = null;
                PreferenceUtils.getInstance(this).setString("USERNAME", "");
                PreferenceUtils.getInstance(this).clear(this);
                startActivity(new Intent(YHDetailActivity.this, LoginActivity.class));
                finish();
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.ll_zhzh:
                T.showToastSafe("将前往微信小程序注销本账号");
                String appId = "YOUR_WECHAT_APP_ID"; // 填应用AppId
                IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINIPROGRAM_ID"; // 填小程序原始id
                // The user's phone number is appended as the page path's query, so the mini
                // program page receives it.
                req.path = "/pages/mywallet/balance?phone=" + MainApplicaton.loginResultVBack.getUser().getPhone();////拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = 2;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                break;

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Forwarded before super so TakePhoto's state lands in the same bundle the activity saves.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so TakePhoto can turn pick, capture and crop results into takeSuccess,
        // takeFail or takeCancel calls.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10001) {
            data.getStringExtra("name");
        }
    }

    /**
     * Offers "album" (index 0) and "camera" (index 1); the picked index goes to config, which
     * starts the matching TakePhoto flow.
     */
    public void onImgPicker(View view) {
        final ArrayList<String> plists = new ArrayList<>();
        plists.add("相册");
        plists.add("相机");

        SinglePicker<String> picker = new SinglePicker<String>(this, plists);
        picker.setLineVisible(true);
        picker.setTextSize(14);
        picker.setSelectedIndex(8);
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
     * Prepares a square crop (800 by 800 aspect, using TakePhoto's own crop screen) into a fresh
     * output file, then starts the pick or capture and sets compression on the same TakePhoto
     * instance.
     */
    private void config(int index) {
        TakePhoto takePhoto = getTakePhoto();
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(800).setAspectY(800);
        builder.setWithOwnCrop(true);


        // The current time in milliseconds gives each attempt its own file under temp on external
        // storage.
        File file=new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // mkdirs is tried only when the parent directory is missing; if it fails, a toast is
        // shown.
        if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
            T.showToastSafe("文件目录创建失败");
        }
        Uri imageUri = Uri.fromFile(file);

        CompressConfig config =
                new CompressConfig.Builder()
                        .setMaxSize(200)//字节
                        .setMaxPixel(400)
                        .create();

        // Index 0 is the first list entry, the album; every other index opens the camera.
        if (index == 0) {

            takePhoto.onPickFromDocumentsWithCrop(imageUri, builder.create());

        } else {

            takePhoto.onPickFromCaptureWithCrop(imageUri, builder.create());

        }
        takePhoto.onEnableCompress(config, false);
    }

    /**
     * Every TakePhoto use goes through this getter, so one instance is shared; it is wrapped by
     * TakePhotoInvocationHandler bound to this listener so permission checks go through invoke
     * first.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {

        // Only the first image is used, so the result must hold at least one; its original path is
        // read.
        String thumb = result.getImages().get(0).getOriginalPath();
        try {
            // Decodes the file, recompresses it with compressImage, writes it back through
            // BitmapFileSetting.saveBitmapFile using the same path, and uploads what that call
            // returns.
            Bitmap compressed = compressImage(BitmapFileSetting.decodeFile(thumb));
            //上传图片到服务器
            yhDetailPresenter.uploadPic(BitmapFileSetting.saveBitmapFile(compressed,thumb));
        } catch (IOException e) {
            // On an IOException the upload is skipped, the error is logged and the user is told.
            e.printStackTrace();
            T.showToastSafe("头像保存失败");
        }

    }



    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    /**
     * Re-encodes the bitmap as JPEG until the data is at most 100 KB by integer division, or the
     * quality reaches 0. For
     * example, 103423 bytes / 1024 = 100, so that size ends the loop.
     */
    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 质量压缩方法，把压缩后的数据存放到baos中
        int options = 50;

        // Quality steps down by 10 from 50, through 40, 30, 20 and 10 to 0, so there are at most
        // five extra passes, the last at quality 0.
        while ( baos.toByteArray().length / 1024>100 && options > 0) {
            //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中

        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // The returned bitmap is decoded from the last JPEG bytes, so it carries that pass's
        // quality loss.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;

    }

    @Override
    public void finishView() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Turns the grant results into a permission type and passes it with the pending
        // invokeParam back to the library.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this,type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permissions the TakePhoto method needs; WAIT means a request is outstanding,
        // so the call is kept until onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showImageView(final String imgUrl) {
        // Posts the load to the UI thread, so callers on any thread can update the avatar view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ILFactory.getLoader().loadNet(pic_img, imgUrl);
            }
        });
    }
}
