/*
 * Shows the signed-in user's profile and lets the user change the avatar, birthday, sex, region,
 * nickname, real name and signature. On start, stored values are read from PreferenceUtils. The
 * birthday, sex and region pickers put the new value into a sorted map and pass it to
 * GRZLDetilPresenter.getNetWork with a key that names the field. The presenter then reports back
 * through the GRZLDetilContract.View setters. Text fields are edited in GRZLEditActivity, which is
 * started for a result. The avatar goes through TakePhoto: config starts a pick or capture with
 * crop, takeSuccess uploads the image, and setImg shows the kept file.
 */
package com.melteren.watermeter.modules.grzl.acticity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnLinkageListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.AddressPicker;
import cn.addapp.pickers.picker.DatePicker;
import cn.addapp.pickers.picker.SinglePicker;
import cn.addapp.pickers.util.ConvertUtils;
import cn.droidlover.xdroidmvp.kit.Kits;

import com.alibaba.fastjson.JSON;
import com.melteren.watermeter.R;
import com.melteren.watermeter.modules.grzl.contract.GRZLDetilContract;
import com.melteren.watermeter.modules.grzl.model.entity.ImgParamVOupdate;
import com.melteren.watermeter.modules.grzl.presenter.GRZLDetilPresenter;
import com.melteren.watermeter.modules.sz.activity.UpdatePhoneNumActivity;
import com.melteren.watermeter.util.ImageUtils;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.utils.Constant;
import com.melteren.watermeter.util.utils.DateUtils;
import com.melteren.watermeter.util.utils.ImgUtil;
import com.melteren.watermeter.util.utils.T;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.socks.library.KLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Implementing TakeResultListener and InvokeListener lets the TakePhoto instance from getTakePhoto
 * call back into this activity with results and permission requests.
 */
public class GRZLDetilActivity extends TakePhotoActivity implements TakePhoto.TakeResultListener,InvokeListener,GRZLDetilContract.View {

    private LinearLayout back_layout;
    private TextView tv_layer_head;
    private TakePhoto takePhoto;
    private ImageView head_text;
    private LinearLayout pick_address;
    private LinearLayout pick_date;
    private LinearLayout pick_sex;
    private LinearLayout pick_img;
    private TextView phone;
    private LinearLayout phone_layout;
    private GRZLDetilPresenter grzldetilpresenter;
    private TextView name;
    private TextView date;
    private TextView address;
    /**
     * Holds the original path of the last image passed to takeSuccess. setImg reads it, so it is
     * null until an image has come back.
     */
    private String imgPath;
    private LinearLayout name_layout;
    private LinearLayout nicheng_layout;
    private TextView niname;
    private TextView sex;
    private TextView qianming;
    private LinearLayout qianming_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grzldetil);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(v -> {
            finishView();
        });

        tv_layer_head = (TextView) this.findViewById(R.id.tv_layer_head);
        tv_layer_head.setText("个人信息修改");


        head_text = (ImageView) this.findViewById(R.id.head_text);
        phone = (TextView) this.findViewById(R.id.phone);
        name = (TextView) this.findViewById(R.id.name);
        niname = (TextView) this.findViewById(R.id.niname);
        sex = (TextView) this.findViewById(R.id.sex);
        date = (TextView) this.findViewById(R.id.date);
        address = (TextView) this.findViewById(R.id.address);

        pick_date = (LinearLayout) this.findViewById(R.id.pick_date);
        pick_address = (LinearLayout) this.findViewById(R.id.pick_address);
        pick_sex = (LinearLayout) this.findViewById(R.id.pick_sex);
        pick_img = (LinearLayout) this.findViewById(R.id.pick_img);
        qianming = (TextView) findViewById(R.id.qianming);
        phone_layout = (LinearLayout) this.findViewById(R.id.phone_layout);
        name_layout = (LinearLayout) this.findViewById(R.id.name_layout);
        qianming_layout = (LinearLayout) this.findViewById(R.id.qianming_layout);
        nicheng_layout = (LinearLayout) this.findViewById(R.id.nicheng_layout);
        pick_date.setOnClickListener(v -> {
            onYearMonthDayPicker(v);
        });
        pick_address.setOnClickListener(v -> {
            onAddress2Picker(v);
        });
        pick_sex.setOnClickListener(v -> {
            onOptionPicker(v);
        });
        pick_img.setOnClickListener(v -> {
            onImgPicker(v);
        });
        nicheng_layout.setOnClickListener(v -> {
            Intent intent = new Intent(GRZLDetilActivity.this, GRZLEditActivity.class);
            // The "name" extra is the field key that GRZLEditActivity sends to its presenter. The
            // "title" extra chooses that screen's heading and input limits. Request code 10001 is
            // matched in onActivityResult.
            intent.putExtra("name", "nickName");
            intent.putExtra("title", "昵称");
            startActivityForResult(intent, 10001);
        });
        phone_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone-change screen opens only when a phone number is already stored. With
                // no stored number the click does nothing.
                if (!Kits.Empty.check(PreferenceUtils.getInstance(GRZLDetilActivity.this).getString(Constant.USERINFO_PHONE)))
                    UpdatePhoneNumActivity.launch(GRZLDetilActivity.this);
            }
        });
        name_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GRZLDetilActivity.this, GRZLEditActivity.class);
                intent.putExtra("name", "realName");
                intent.putExtra("title", "真实姓名");
                startActivityForResult(intent, 10003);
            }
        });
        qianming_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GRZLDetilActivity.this, GRZLEditActivity.class);
                intent.putExtra("name", "autograph");
                intent.putExtra("title", "签名");
                startActivityForResult(intent, 10002);
            }
        });
        // The presenter is attached and subscribed before initData runs, and before any picker can
        // call getNetWork on it.
        grzldetilpresenter = new GRZLDetilPresenter();
        grzldetilpresenter.attachToView(this);
        grzldetilpresenter.subscribe();
        initData();
    }

    private void initData() {
        ImgUtil.showCircle(this, PreferenceUtils.getInstance(this).getString(Constant.USERINFO_PIC_URL),  head_text);
        phone.setText(PreferenceUtils.getInstance(this).getString(Constant.USERINFO_PHONE));
        name.setText(PreferenceUtils.getInstance(this).getString(Constant.USERINFO_REALNAME));
        niname.setText(PreferenceUtils.getInstance(this).getString(Constant.USERINFO_NICKNAME));
        // Sex codes map as "1" to 男 and "0" to 女. Any other value, including a missing one, is
        // shown as 男.
        if ("1".equals(PreferenceUtils.getInstance(this).getString(Constant.USERINFO_SEX))) {
            sex.setText("男");
        } else if ("0".equals(PreferenceUtils.getInstance(this).getString(Constant.USERINFO_SEX))) {
            sex.setText("女");
        } else {
            sex.setText("男");
        }
        // The stored birthday string is shown only when it is non-empty. Otherwise the layout's
        // default text stays in place.
        if (PreferenceUtils.getInstance(this).getString(Constant.USERINFO_BIRTHDAY) != null && !PreferenceUtils.getInstance(this).getString(Constant.USERINFO_BIRTHDAY).equals("")) {
            date.setText(PreferenceUtils.getInstance(this).getString(Constant.USERINFO_BIRTHDAY));
        }
        StringBuffer buffer = new StringBuffer();
        try {
            ArrayList<Province> data = new ArrayList<>();
            data.addAll(JSON.parseArray(ConvertUtils.toString(getAssets().open("city.json")), Province.class));
            String[] split = PreferenceUtils.getInstance(this).getString(Constant.USERINFO_ADDRESS).split(";");
            for (Province province : data) {
                if (split[0].equals(province.getAreaId())) {
                    buffer.append(province.getAreaName()).append(" ");
                    List<City> city = province.getCities();
                    for (City item : city) {
                        if (split[1].equals(item.getAreaId())) {
                            buffer.append(item.getAreaName());
                        }
                    }
                }
            }

        } catch (Exception e) {

        }
        // When province and city are the same string, it is shown once. Otherwise both are shown,
        // separated by a space.
        if (PreferenceUtils.getInstance(this).getString(Constant.USERINFO_PROVINCE).equals(PreferenceUtils.getInstance(this).getString(Constant.USERINFO_CITY))) {
            address.setText(PreferenceUtils.getInstance(this).getString(Constant.USERINFO_CITY));
        } else {
            address.setText(PreferenceUtils.getInstance(this).getString(Constant.USERINFO_PROVINCE) + " " + PreferenceUtils.getInstance(this).getString(Constant.USERINFO_CITY));
        }
        qianming.setText(PreferenceUtils.getInstance(this).getString(Constant.USERINFO_AUTOGRAPH));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto's state is written into the same bundle before super runs, so that state is
        // part of what the system keeps for recreation.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * These hold the year, month and day shown in the date picker's title. They are seeded when
     * the picker opens and overwritten by the wheel listeners.
     */
    private String mYear = "";
    private String mMouth = "";
    private String mDay = "";

    public void onYearMonthDayPicker(View view) {
        DatePicker picker = new DatePicker(this);
        picker.setCanLoop(true);
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        // The range runs from 1900-01-01 to today, so no future birthday can be picked.
        picker.setRangeStart(1900, 1, 1);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        picker.setRangeEnd(year, month, day);
        if (Kits.Empty.check(PreferenceUtils.getInstance(this).getString(Constant.USERINFO_BIRTHDAY))) {
            picker.setSelectedItem(year, month, day);
            mYear = year + "";
            // Single-digit values are zero-padded for the title. For example, month 3 becomes "03"
            // and day 12 stays "12".
            if ((month + "").length() == 1) {
                mMouth = "0" + month;
            } else mMouth = month + "";
            if ((day + "").length() == 1) {
                mDay = "0" + day;
            } else mDay = day + "";
        } else {
            // A stored birthday is converted with DateUtils.formatUserInfoTime and then split into
            // year, month and day. These preselect the wheels and fill the title.
            mYear = Kits.Date.getYear(DateUtils.formatUserInfoTime(PreferenceUtils.getInstance(this).getString(Constant.USERINFO_BIRTHDAY))) + "";
            mMouth = Kits.Date.getMonth(DateUtils.formatUserInfoTime(PreferenceUtils.getInstance(this).getString(Constant.USERINFO_BIRTHDAY))) + "";
            mDay = Kits.Date.getDay(DateUtils.formatUserInfoTime(PreferenceUtils.getInstance(this).getString(Constant.USERINFO_BIRTHDAY))) + "";
            picker.setSelectedItem(Kits.Date.getYear(DateUtils.formatUserInfoTime(PreferenceUtils.getInstance(this).getString(Constant.USERINFO_BIRTHDAY))), Kits.Date.getMonth(DateUtils.formatUserInfoTime(PreferenceUtils.getInstance(this).getString(Constant.USERINFO_BIRTHDAY))), Kits.Date.getDay(DateUtils.formatUserInfoTime(PreferenceUtils.getInstance(this).getString(Constant.USERINFO_BIRTHDAY))));
        }
        picker.setTitleText(mYear + "-" + mMouth + "-" + mDay);
        picker.setWeightEnable(true);
        picker.setLineColor(0XFF000000);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                try {
                    SortedMap<String, String> map = new TreeMap<>();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // The picked strings are joined as yyyy-MM-dd and parsed in the device's
                    // default time zone to midnight of that day. The epoch milliseconds, as a
                    // string, are sent under "birthDay". A parse failure is only logged and
                    // nothing is sent.
                    java.util.Date birthday = sdf.parse(year + "-" + month + "-" + day);
                    map.put("birthDay", birthday.getTime() + "");
                    grzldetilpresenter.getNetWork(map, "birthDay");
                } catch (Exception e) {
                    KLog.e(e.toString() + GRZLDetilActivity.class);
                }
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // Turning the year resets the month and day in the title to "01". Turning the
                // month resets only the day. Turning the day changes only the day.
                mYear = year;
                mMouth = "01";
                mDay = "01";
                picker.setTitleText(mYear + "-" + mMouth + "-" + mDay);
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                mMouth = month;
                mDay = "01";
                picker.setTitleText(mYear + "-" + mMouth + "-" + mDay);
            }

            @Override
            public void onDayWheeled(int index, String day) {
                mDay = day;
                picker.setTitleText(mYear + "-" + mMouth + "-" + mDay);
            }
        });
        picker.show();
    }

    public void onAddress2Picker(View view) {
        try {
            ArrayList<Province> data = new ArrayList<>();
            // The city.json asset is read and parsed each time the picker opens. A read or parse
            // failure is caught below and logged, and no picker is shown.
            data.addAll(JSON.parseArray(ConvertUtils.toString(getAssets().open("city.json")), Province.class));
            AddressPicker picker = new AddressPicker(this, data);
            picker.setCanLoop(true);
            picker.setHideCounty(true);
            picker.setWheelModeEnable(false);
            // The wheels are preselected by the stored province and city names. The county is
            // blank because county wheels are hidden.
            picker.setSelectedItem(PreferenceUtils.getInstance(this).getString(Constant.USERINFO_PROVINCE), PreferenceUtils.getInstance(this).getString(Constant.USERINFO_CITY), "");
            picker.setOnLinkageListener(new OnLinkageListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    // Names and area ids of the chosen province and city are sent under the
                    // "address" key. The county argument is not used.
                    SortedMap<String, String> map = new TreeMap<>();
                    map.put("city", city.getAreaName());
                    map.put("cityCode", city.getAreaId());
                    map.put("province", province.getAreaName());
                    map.put("provinceCode", province.getAreaId());
                    grzldetilpresenter.getNetWork(map, "address");
                }
            });
            picker.show();
        } catch (Exception e) {
            KLog.e(e.toString());
        }
    }

    public void onOptionPicker(View view) {
        List<String> data = new ArrayList<>();
        // List order matters: index 0 is 女 and index 1 is 男, which match the codes initData reads.
        // The picked index is therefore sent directly as the sex code, so picking 男 sends "sex" =
        // "1".
        data.add("女");
        data.add("男");
        SinglePicker<String> picker = new SinglePicker<>(this, data);
        picker.setLineVisible(true);
        picker.setTextSize(14);
        // Preselection maps the stored sex code to its item, as initData does for display.
        picker.setSelectedItem("0".equals(PreferenceUtils.getInstance(this).getString(Constant.USERINFO_SEX)) ? "女" : "男");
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
                SortedMap<String, String> map = new TreeMap<>();
                map.put("sex", index + "");
                grzldetilpresenter.getNetWork(map, "sex");
            }
        });
        picker.show();
    }

    public void onImgPicker(View view) {
        List<String> data = new ArrayList<>();
        // Index 0 (album) leads config to pick from documents. Index 1 (camera) leads it to
        // capture.
        data.add("相册");
        data.add("相机");
        SinglePicker<String> picker = new SinglePicker<>(this, data);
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

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the first returned image is used. Its original path is kept for setImg, while its
        // compressed file is encoded for upload.
        imgPath = result.getImages().get(0).getOriginalPath();
        List<ImgParamVOupdate> imgParamVOupdates = new ArrayList<>();
        ImgParamVOupdate imgParamVOupdate = new ImgParamVOupdate();
        imgParamVOupdate.setImgType("jpg");
        // The string from ImageUtils.bitmapToString has all line breaks removed so the data is a
        // single line. "\r\n" pairs go first, then any lone "\r" or "\n".
        imgParamVOupdate.setImgData((ImageUtils.bitmapToString(result.getImages().get(0).getCompressPath()).replaceAll("\r\n", "")).replaceAll("\r", "").replaceAll("\n", ""));
        imgParamVOupdates.add(imgParamVOupdate);
        // The upload is sent as type "img". When the presenter later calls setImg, the avatar is
        // redrawn from imgPath.
        grzldetilpresenter.upImgNetWork("img", imgParamVOupdates);
    }

    @Override
    public TakePhoto getTakePhoto() {
        // The instance is created on first use and cached. It is wrapped by
        // TakePhotoInvocationHandler with this activity as the InvokeListener. The same instance
        // serves onSaveInstanceState and config.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    private void config(int index) {
        TakePhoto takePhoto = getTakePhoto();
        CropOptions.Builder builder = new CropOptions.Builder();
        // An 800:800 aspect gives a square crop. setWithOwnCrop(true) makes TakePhoto use its own
        // crop screen.
        builder.setAspectX(800).setAspectY(800);
        builder.setWithOwnCrop(true);
        // Each pick gets a new file under the external storage "temp" folder, named by the current
        // time in milliseconds.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // If the folder cannot be created, a toast is shown but the pick or capture still starts.
        if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
            T.showToastSafe("文件目录创建失败");
        }
        Uri imageUri = Uri.fromFile(file);
        // Compression caps the image at 100 * 1024 = 102400 bytes and 400 pixels.
        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(400).create(), true);
        if (index == 0) {
            takePhoto.onPickFromDocumentsWithCrop(imageUri, builder.create());
        } else {
            takePhoto.onPickFromCaptureWithCrop(imageUri, builder.create());
        }
    }

    @Override
    public void showToastMessage(String message) {
        T.showToastSafe(message);
    }

    @Override
    public void clearDate() {

    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void setPresenter(GRZLDetilContract.Presenter presenter) {

    }

    /**
     * The setters from here down are called by the presenter to show a value after an update. They
     * change only the views, not the preferences.
     */
    @Override
    public void setPhone(String value) {
        phone.setText(value);
    }

    @Override
    public void setName(String value) {
        name.setText(value);
    }

    @Override
    public void setNiName(String value) {
        niname.setText(value);
    }

    @Override
    public void setSex(String value) {
        KLog.e(value);
        sex.setText(value);
    }

    @Override
    public void setDate(String value) {
        date.setText(value);
    }

    @Override
    public void setAddress(String value) {
        address.setText(value);
    }

    /**
     * This depends on imgPath having been set by takeSuccess before the presenter calls it.
     */
    @Override
    public void setImg() {
        ImgUtil.showCircle(this, new File(imgPath), head_text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as when the edit screen is left without a result, changes nothing. Each
        // request code updates both its label and its preference, so initData shows the new value
        // next time.
        if (data != null) {
            if (requestCode == 10001) {
                niname.setText(data.getStringExtra("name"));
                PreferenceUtils.getInstance(this).setString(Constant.USERINFO_NICKNAME, data.getStringExtra("name"));
            }
            if (requestCode == 10002) {
                qianming.setText(data.getStringExtra("name"));
                PreferenceUtils.getInstance(this).setString(Constant.USERINFO_AUTOGRAPH, data.getStringExtra("name"));
            }
            if (requestCode == 10003) {
                name.setText(data.getStringExtra("name"));
                PreferenceUtils.getInstance(this).setString(Constant.USERINFO_REALNAME, data.getStringExtra("name"));

            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

}
