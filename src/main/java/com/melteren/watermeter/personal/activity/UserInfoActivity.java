/*
 * Shows the signed-in user's profile and lets them edit it one field at a time, saving each change
 * to the server right away. onCreate reads the profile passed in the intent and fills a shared
 * UpdateUserInfo request with the session's user id and token and the current nickname. Each later
 * edit sets one more field on that same object and resends it through updateUserInfo(). Text
 * fields are edited in other screens and come back through onActivityResult by request code, while
 * sex and birthday use pickers on this screen. A successful save sets isModify, which
 * onBackPressed reports to the caller.
 */
package com.melteren.watermeter.personal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.melteren.watermeter.MainActivity;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BasePicSelectActivity;
import com.melteren.watermeter.bean.BaseRequestBean;
import com.melteren.watermeter.bean.BaseResultBean;
import com.melteren.watermeter.bean.HeadImgUrl;
import com.melteren.watermeter.bean.UpdatePhoneNumber;
import com.melteren.watermeter.bean.UpdateUserInfo;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.bean.UserInfoResult;
import com.melteren.watermeter.customView.CircleImageView;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.user.activity.RegisterActivity;
import com.melteren.watermeter.utils.CommonUtil;
import com.melteren.watermeter.utils.Constant;
import com.melteren.watermeter.utils.GlideUtil;
import com.melteren.watermeter.utils.SPUtils;
import com.melteren.watermeter.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/**
 * 个人资料类
 */
public class UserInfoActivity extends BasePicSelectActivity {


    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.civ)
    CircleImageView civ;
    @BindView(R.id.tv_userAccount)
    TextView tvUserAccount;
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.tv_obode)
    TextView tvObode;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_signal)
    TextView tvSignal;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_QQAccount)
    TextView tvQQAccount;
    @BindView(R.id.tv_phoneNumber)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.tv_sex)
    TextView tvSex;

    /**
     * Profile from the "userInfo" extra; when it is absent, nothing is shown and the update
     * request never gets a user id or token.
     */
    private UserInfoResult userInfo;
    /**
     * Set by any successful save; onBackPressed turns it into a result for the calling screen.
     */
    private boolean isModify;//是否有修改资料
    /**
     * Session data from the application object; its user id and token go into every request this
     * screen sends.
     */
    private UserInfo info;
    /**
     * One request object reused for every save, so each send carries every field set so far on
     * this screen, not only the latest edit.
     */
    private UpdateUserInfo updateUserInfo;
    private String headImgFileUrl;
    private OptionsPickerView pvOptions;//性别选择器
    /**
     * Labels from R.array.gender; the sex picker's selected index points into this list.
     */
    private ArrayList<String> gender;
    private TimePickerView pvTime;
    /**
     * Blocks a second logout request while one is pending; every failure path clears it again.
     */
    private boolean isExiting;
    /**
     * Set once in initData; when true, the nickname row gets no arrow and taps on it do nothing.
     */
    private boolean isZXOperator;//userType 为 8 的用户,不可修改昵称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_userInfo, getString(R.string.userInfo));
        info = MyApp.getAppInstance().getUserInfo();
        // initData and the request seeding below run only when this extra is present.
        userInfo =  this.getIntent().getParcelableExtra("userInfo");
        isModify = false;
        updateUserInfo = new UpdateUserInfo();
        if (userInfo != null) {

            // Id and token come from the session, not the passed profile; copying the nickname
            // means every save carries the current one.
            updateUserInfo.setUserId(info.getUserId());
            updateUserInfo.setToken(info.getToken());
            updateUserInfo.setNickname(userInfo.getNickname());

            initData();
        }

    }

    private void initData() {
        if(MyApp.getAppInstance().getUserInfo().getUserType() == Constant.ZX_OPERATOR){
            isZXOperator = true;
        }else{
            isZXOperator = false;
            // setCompoundDrawables uses the drawable's own bounds, so the arrow is first sized to
            // its minimum width and height and then placed at the right of the nickname.
            Drawable arrow = getResources().getDrawable(R.mipmap.my_icon_pgdn);
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
            tvNickName.setCompoundDrawables(null,null,arrow,null);
        }
        gender = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.gender)));
        GlideUtil.loadUrl(mContext, userInfo.getHeadMiddleURL(),R.mipmap.my_normall_buddha_small, civ);
        tvUserAccount.setText(userInfo.getLoginName());
        tvNickName.setText(userInfo.getNickname());
        tvSex.setText(getGender(userInfo.getSex()));
        tvObode.setText(userInfo.getAddress());
        tvBirthday.setText(userInfo.getBirthday());
        tvSignal.setText(userInfo.getSignature());
        tvQQAccount.setText(userInfo.getQq());
        tvPhoneNumber.setText(userInfo.getMobile());
        tvEmail.setText(userInfo.getEmail());


    }

    /**
     * 性别枚举处理
     *
     * @param sex
     * @return
     */
    private String getGender(int sex) {
        String genderText = "";
        // Maps the server's sex code to a label: 1 gives the man label, 2 the woman label, and any
        // other value, such as 0, the secrecy label.
        switch (sex) {
            case 1:
                genderText = getString(R.string.man);
                break;
            case 2:
                genderText = getString(R.string.woman);
                break;
            default:
                genderText = getString(R.string.secrecy);
        }
        return genderText;
    }

    /**
     * 控件点击事件
     *
     * @param view
     */
    @OnClick({R.id.civ, R.id.tv_birthday, R.id.tv_obode, R.id.tv_nickName, R.id.tv_sex, R.id.tv_phoneNumber, R.id.tv_exit, R.id.tv_QQAccount, R.id.tv_signal, R.id.tv_email})
    public void onClick(View view) {
        // Each row either opens an editor screen, whose result comes back through
        // onActivityResult, or shows a picker whose listener saves at once.
        switch (view.getId()) {
            case R.id.civ://点击头像;
                showPicSelectPop(civ);
                break;
            case R.id.tv_nickName://点击昵称
            {
                // For users flagged by isZXOperator no editor opens and the tap does nothing.
                if(!isZXOperator){
                    goResultActivity(getString(R.string.nickName), Constant.REQUEST_NICK_NAME);
                }
            }
            break;
            case R.id.tv_obode://点击住址
            {
                goResultActivity(getString(R.string.obode), Constant.REQUEST_OBODE);
            }
            break;
            case R.id.tv_signal://点击签名
            {
                goResultActivity(getString(R.string.signature), Constant.REQUEST_SIGNAL);
            }
            break;
            case R.id.tv_phoneNumber://点击手机号
            {
                // The phone number is edited in RegisterActivity in its update-mobile mode, not in
                // the shared editor; the new number comes back under REQUEST_PHONE_NUMBER.
                Intent intent = new Intent(mContext, RegisterActivity.class);
                intent.putExtra("operateType", RegisterActivity.UPDATE_MOBILE);
                startActivityForResult(intent, Constant.REQUEST_PHONE_NUMBER);
            }
            break;
            case R.id.tv_QQAccount://点击QQ号
            {
                goResultActivity(getString(R.string.QQAccount), Constant.REQUEST_QQ);
            }
            break;
            case R.id.tv_email://点击邮箱地址
            {
                goResultActivity(getString(R.string.email), Constant.REQUEST_EMAIL);
            }
            break;

            case R.id.tv_sex://点击选择性别
            {
                // A new picker is built on every tap; the listener shows the chosen label and
                // sends its list index options1 as the sex value before saving.
                pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvSex.setText(gender.get(options1));
                        updateUserInfo.setSex(options1);
                        updateUserInfo();
                    }
                }).setTitleText(getString(R.string.sexSelection)).build();
                pvOptions.setPicker(gender);
                pvOptions.show();
            }
            break;
            case R.id.tv_birthday://点击选择生日
            {
                pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The same formatted string is both shown and sent as the birth date.
                        String dataStr = CommonUtil.getDataStr(date);
                        tvBirthday.setText(dataStr);
                        updateUserInfo.setDateBirth(dataStr);
                        updateUserInfo();

                    }
                }).setType(new boolean[]{true, true, true, false, false, false}).build();
                pvTime.show();
            }
            break;
            case R.id.tv_exit://点击退出登录
            {
               // While a logout request is pending, further taps do nothing; the flag is cleared
               // only on failure, because success leaves the screen.
               if (!isExiting) {
                    isExiting = true;
                    logout();
                }
            }
            break;
            default:
                break;
        }

    }

    /**
     * 注销登录
     */
    private void logout() {

        if (info == null) {
            info = MyApp.getAppInstance().getUserInfo();
        }

        BaseRequestBean baseRequestBean = new BaseRequestBean();
        baseRequestBean.setUserId(info.getUserId());
        baseRequestBean.setToken(info.getToken());

        HttpUtils.doPost(URLManager.LOGOUT, baseRequestBean.toJsonString(), BaseResultBean.class, new MyCallBack<BaseResultBean>() {

            @Override
            public void onSuccess(BaseResultBean data) {
                // A return code of "0" means success; any other code shows the server's message
                // and allows logout again.
                if ("0".equals(data.getRetCode())) {
                    exitLogIn();
                } else {
                    isExiting =false;
                    ToastUtil.showLongToast(data.getRetMsg());
                }
            }

            @Override
            public void onFail(String err) {
                isExiting =false;
                ToastUtil.showLongToast(getString(R.string.logout_failed));
            }

            @Override
            public void onParserFail(String msg) {
                isExiting =false;
                ToastUtil.showLongToast(getString(R.string.logout_failed));
            }
        });
    }

    /**
     * 退出登录
     */
    private void exitLogIn() {
        // finish only marks the screen for closing, so the steps below still run: all shared
        // preferences are wiped, the session is removed from the application object, and
        // MainActivity starts with exist_login set to true.
        finish();
        SPUtils.clearSharePre(mContext);//清除所有的SharePre
        MyApp.getAppInstance().setUserInfo(null);
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("exist_login", true);
        startActivity(intent);
    }

    /**
     * 头像加载成功回调方法 1.显示头像 2.上传图片 3.更新个人信息
     *
     * @param bitmap
     */
    @Override
    public void loadBitmap(Bitmap bitmap) {
        GlideUtil.loadBitmap(mContext, bitmap, civ);
        // The upload reads head_icon.jpg from the app's files directory, not the bitmap argument,
        // so that file must hold the chosen image when this runs.
        File file = new File(getFilesDir(), "head_icon.jpg");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("version", "2.1.15.android");
        params.put("token", info.getToken());
        params.put("userId", info.getUserId());
        // Only when the return code is "0" is the returned URL copied into the shared request and
        // saved; a network or parse failure shows a toast and stores no new avatar.
        HttpUtils.doPostFile(URLManager.UPLOAD_HEAD_IMG, params, "headImgFile", file, HeadImgUrl.class, new MyCallBack<HeadImgUrl>() {
            @Override
            public void onSuccess(HeadImgUrl data) {
                if ("0".equals(data.getRetCode())) {
                    headImgFileUrl = data.getHeadImgFileUrl();
                    updateUserInfo.setHeadImgURL(headImgFileUrl);
                    updateUserInfo();
                }


            }

            @Override
            public void onFail(String err) {
                ToastUtil.showLongToast(getString(R.string.netWorkError));
            }

            @Override
            public void onParserFail(String msg) {
                ToastUtil.showLongToast(getString(R.string.parserDataFail));
            }
        });
        updateUserInfo();
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // Sends the whole shared request. Code "0" shows a success toast and sets isModify, other
        // codes show the server's message, and network or parse failures show nothing.
        HttpUtils.doPost(URLManager.UPDATE_USER_INFO, updateUserInfo.toJsonString(), BaseResultBean.class, new MyCallBack<BaseResultBean>() {
            @Override
            public void onSuccess(BaseResultBean data) {
                if ("0".equals(data.getRetCode())) {
                    ToastUtil.showLongToast(getString(R.string.modifySuccess));
                    isModify = true;
                } else {
                    ToastUtil.showLongToast(data.getRetMsg());
                }
            }

            @Override
            public void onFail(String err) {

            }

            @Override
            public void onParserFail(String msg) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without extras are dropped; otherwise the new text is read from the content
        // extra, whatever the request code.
        if (data == null || data.getExtras() == null) {
            return;
        }
        String content = data.getExtras().getString("content");
        switch (requestCode) {
            case Constant.REQUEST_NICK_NAME:
                tvNickName.setText(content);
                updateUserInfo.setNickname(content);
                updateUserInfo();
                break;
            case Constant.REQUEST_OBODE:
                tvObode.setText(content);
                updateUserInfo.setAddress(content);
                updateUserInfo();
                break;
            case Constant.REQUEST_SIGNAL:
                tvSignal.setText(content);
                updateUserInfo.setSignature(content);
                updateUserInfo();
                break;
            // The phone number never goes into the shared request; changePhoneNumber sends it in a
            // separate request.
            case Constant.REQUEST_PHONE_NUMBER:
                tvPhoneNumber.setText(content);
                changePhoneNumber(content);
                break;
            case Constant.REQUEST_QQ:
                tvQQAccount.setText(content);
                updateUserInfo.setQq(content);
                updateUserInfo();
                break;
            case Constant.REQUEST_EMAIL:
                tvEmail.setText(content);
                updateUserInfo.setEmail(content);
                updateUserInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 修改手机号
     *
     * @param phoneNum
     */
    private void changePhoneNumber(final String phoneNum) {
        // Builds a separate request in which the new number is sent as the login name.
        UpdatePhoneNumber phoneNumber = new UpdatePhoneNumber();
        phoneNumber.setToken(info.getToken());
        phoneNumber.setUserId(info.getUserId());
        phoneNumber.setLoginName(phoneNum);
        phoneNumber.setCaptcha("0295");

        HttpUtils.doPost(URLManager.UPDATE_MOBIL_PHONE, phoneNumber.toJsonString(),
                BaseResultBean.class, new MyCallBack<BaseResultBean>() {

                    @Override
                    public void onSuccess(BaseResultBean data) {
                        // On success, the number is also stored in the session object and in
                        // shared preferences under phoneNumber.
                        if ("0".equals(data.getRetCode())) {
                            ToastUtil.showShortToast(getString(R.string.modifySuccess));
                            isModify = true;
                            info.setPhoneNumber(phoneNum);
                            SPUtils.putString(mContext, "phoneNumber", phoneNum);
                        } else {
                            ToastUtil.showShortToast(data.getRetMsg());
                        }
                    }

                    @Override
                    public void onFail(String err) {
                    }

                    @Override
                    public void onParserFail(String msg) {
                    }
                });
    }



    @Override
    public void onBackPressed() {
        // Only a screen where something was saved returns result code 200 with
        // Constant.UPDATE_USER_INFO in content; otherwise the caller gets the default canceled
        // result.
        if (isModify) {
            Intent intent = new Intent();
            intent.putExtra("content", Constant.UPDATE_USER_INFO);
            setResult(200, intent);
        }
        finish();
    }


}
