/*
 * Feedback screen: the user picks suggestion or complaint, writes text, attaches up to nine photos
 * and submits. init wires a presenter, the click listeners and a photo grid whose adapter shares
 * the dataImg list, and onActivityResult refills that list from the picker. On submit, onClick
 * enqueues one signed multipart OkHttp upload per photo path, then posts the text form through
 * SBCZDataRepository with RxJava, and the two kinds of request run independently. ButterKnife has
 * to bind the view fields before init uses them, and onDestroy cancels the Rx subscription and
 * detaches the presenter.
 */
package com.melteren.watermeter;

import android.Manifest;
import com.melteren.watermeter.data.net.UrlConfig;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.data.entity.PayInfo;
import com.melteren.watermeter.data.entity.StringResult;
import com.melteren.watermeter.modules.gl.adapter.MyGridViewAdapter;
import com.melteren.watermeter.modules.sbcz.contract.WDQBContract;
import com.melteren.watermeter.modules.sbcz.model.entity.JLVo;
import com.melteren.watermeter.modules.sbcz.model.repository.SBCZDataRepository;
import com.melteren.watermeter.modules.sbcz.presenter.SBCZPresenter;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.GlideLoader;
import com.melteren.watermeter.util.utils.T;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class YhfkActivity extends BaseActivity implements WDQBContract.View, View.OnClickListener {
    
    EditText et_yj;
    TextView submit;

    TextView tv_layer_head;//标题
    
    LinearLayout back_layout;//后退按钮
    
    TextView balance_pic1;//用户建议选项
    TextView balance_pic2;//问题投诉选项
    
    /**
     * Created and attached in init; onDestroy detaches it and unsubscribes it, so init must have
     * run before the activity is destroyed.
     */
    private SBCZPresenter sbczPresenter;
    
    TextView yhjx;
    TextView wtts;
    GridView gridView;
    
    MyGridViewAdapter adapter;
    
    //视图绑定
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yhfk);
        // Binding fills et_yj, submit, the option views and gridView, and init dereferences them
        // at once, so it has to come first.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        // Clearing the composite unsubscribes a pending AddFeedback request, so its observer no
        // longer calls finish or hides the dialog on a destroyed activity.
        subscriptions.clear();
        sbczPresenter.detachView();
        sbczPresenter.unSubscribe();
        super.onDestroy();
    }

    private void init() {
        // tv_layer_head is also bound by ButterKnife, so this lookup assigns the same view again.
        tv_layer_head= (TextView) findViewById(R.id.tv_layer_head);
        tv_layer_head.setText("用户反馈");
        
        sbczPresenter = new SBCZPresenter();
        sbczPresenter.attachToView(this);//绑定 MVP
        sbczPresenter.subscribe();//使有效

        balance_pic1.setOnClickListener(this);
        balance_pic2.setOnClickListener(this);
        yhjx.setOnClickListener(this);
        wtts.setOnClickListener(this);
        back_layout.setOnClickListener(this);
        submit.setOnClickListener(this);


        // dataImg always starts with the marker entry "1". It is stripped before the list goes to
        // the image picker and left out of the copy sent to BigPhotoActivity. It is put back when
        // the picker returns.
        dataImg.add(0,"1");
        adapter = new MyGridViewAdapter(dataImg,this);
        gridView.setAdapter(adapter);

        adapter.setMyAddImg(new MyGridViewAdapter.MyAddImg() {
            @Override
            public void click(int position) {
                // The runtime storage check runs only on API levels above 21. When write access is
                // missing, permission is requested and the picker is not opened, so the user must
                // tap the add cell again after granting.
                if (Build.VERSION.SDK_INT >21) {
                    int storagePermission = ActivityCompat.checkSelfPermission(YhfkActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(YhfkActivity.this, PERMISSIONS_STORAGE, REQUEST_STORAGE);
                    } else {

                        if (dataImg.size()>0&&dataImg.get(0).equals("1")){
                            dataImg.remove(0);
                        }
                        ImageConfig imageConfig=null;
                        // The marker was removed just above, so only real photo paths are
                        // preselected in the multi-select picker (at most nine).
                        imageConfig
                                =new ImageConfig.Builder(new GlideLoader())
                                // 颜色
                                .steepToolBarColor(getResources().getColor(R.color.blue))
                                .titleBgColor(getResources().getColor(R.color.blue))
                                .titleSubmitTextColor(getResources().getColor(R.color.white))
                                .titleTextColor(getResources().getColor(R.color.white))
                                // 开启多选
                                .mutiSelect()
                                // 多选时的最大数量
                                .mutiSelectMaxSize(9)
                                // 已选择的图片路径
                                .pathList(dataImg)
                                // 拍照后存放的图片路径
                                .filePath("/ImageSelector/Pictures")
                                .build();
                        ImageSelector.open(YhfkActivity.this, imageConfig);   // 开启图片选择器
                    }
                }else {

                    if (dataImg.size()>0&&dataImg.get(0).equals("1")){
                        dataImg.remove(0);
                    }
                    // Same picker setup as the branch above, but this branch also enables taking a
                    // photo with the camera.
                    ImageConfig imageConfig=null;
                    imageConfig
                            =new ImageConfig.Builder(new GlideLoader())
                            // 颜色
                            .steepToolBarColor(getResources().getColor(R.color.blue))
                            .titleBgColor(getResources().getColor(R.color.blue))
                            .titleSubmitTextColor(getResources().getColor(R.color.white))
                            .titleTextColor(getResources().getColor(R.color.white))
                            // 开启多选
                            .mutiSelect()
                            // 多选时的最大数量
                            .mutiSelectMaxSize(9)
                            // 开启拍照功能
                            .showCamera()
                            // 已选择的图片路径
                            .pathList(dataImg)
                            // 拍照后存放的图片路径
                            .filePath("/ImageSelector/Pictures")
                            .build();

                    ImageSelector.open(YhfkActivity.this, imageConfig);   // 开启图片选择器
                }

            }
        });
        adapter.setMyDetleteImg(new MyGridViewAdapter.MyDetleteImg() {
            @Override
            public void click(int position) {
                // Removes only when position is a valid index; for example, size 3 allows
                // positions 0 to 2. The grid is refreshed in either case.
                if (dataImg.size()-1>=position){
                    dataImg.remove(position);
                }
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setMyBigImg(new MyGridViewAdapter.MyBigImg() {
            @Override
            public void click(int position) {
                Intent intent=new Intent(YhfkActivity.this,BigPhotoActivity.class);
                intent.putExtra("position",position);
                // A copy without the marker is sent; "position" stays the grid cell, one past the
                // photo's place in that copy.
                ArrayList<String> imgs = new ArrayList<>(dataImg);
                if (imgs.size()>0&&imgs.get(0).equals("1")){
                    imgs.remove(0);
                }
                intent.putStringArrayListExtra("img",imgs);
                startActivity(intent);
            }
        });


    }

    /**
     * 点击事件监听
     * @param v
     */
    @Override
    public void onClick(View v){
        // balance_pic1 and yhjx select the same option, and so do balance_pic2 and wtts. Each one
        // sets type and swaps the two option backgrounds.
        switch(v.getId()){
           case R.id.back_layout://后退事件
                finish();
                break;
            case R.id.balance_pic1://选中用户建议
                type = 1;
                balance_pic2.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_normal));
                balance_pic1.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_selected));
                break;
            case R.id.balance_pic2://选中问题投诉

                type = 2;
                balance_pic1.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_normal));
                balance_pic2.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_selected));
                break;
            case R.id.submit://提交事件
                // The text is trimmed before the empty check, so whitespace-only feedback shows
                // the toast and nothing is sent.
                if (et_yj.getText().toString().trim().equals("")){
                    T.showToast("反馈内容不能为空");
                }else {
                    // Each path except the marker gets its own upload call. These are only
                    // enqueued, and addFeedback runs straight after without waiting for them; for
                    // example, dataImg ["1", a, b] starts two uploads.
                    for (String path : dataImg) {
                        if (!path.equals("1")) {
                            uploadPic(new File(path));
                        }
                    }
                    addFeedback();
                }

                break;
            case R.id.yhjx://用户建议
                type = 1;
                balance_pic2.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_normal));
                balance_pic1.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_selected));
                break;
            case R.id.wtts://问题投诉
                type = 2;
                balance_pic1.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_normal));
                balance_pic2.setBackground(getResources().getDrawable(R.mipmap.my_icon_select_selected));
                break;
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    /**
     * 添加反馈事件
     */
    private void addFeedback(){
        // The dialog is hidden again in whichever of onNext, onError or onCompleted runs.
        showLoading();
        // The form sends the trimmed text, "android" plus the app's version name, and type as a
        // string. type stays 0 until an option is tapped, because the int field defaults to 0.
        FormBody requestBody
                = new FormBody.Builder()
                .add("context", et_yj.getText().toString().trim())
                .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .add("feedbackType",""+type)
                .build();


        // Subscribes on the io scheduler and observes on the main thread, then composes the
        // library transformer on top. The subscription goes into subscriptions so that onDestroy
        // can cancel it.
        Subscription subscription = SBCZDataRepository.getInstance().AddFeedback(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<CuscResultVo<StringResult>>normalSchedulersTransformer()).
                        subscribe(new Observer<CuscResultVo<StringResult>>() {
                            @Override
                            public void onCompleted() {
                                hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoading();
                            }

                            @Override
                            public void onNext(CuscResultVo<StringResult> vData) {
                                System.out.println("AddFeedback+++"+vData.getSuccess());
                                hideLoading();
                                // On success the screen closes and the server's message is shown.
                                // Otherwise only the message is shown, and the form stays open for
                                // another try.
                                if(vData.getSuccess()){
                                    finish();
                                    T.showToastSafe(vData.getMsg());
                                }else{
                                    T.showToastSafe(vData.getMsg());
                                }

                            }
                        });
        subscriptions.add(subscription);


    }
    
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only logs each requested permission with its result; the picker is not reopened here.
        if (requestCode == REQUEST_STORAGE) {
            for (int i = 0; i < permissions.length; i++) {
                Log.i("MainActivity", "申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i]);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles picker results with request code 1002 and RESULT_OK by rebuilding the list as
        // the marker followed by the returned paths; two picks give ["1", p1, p2].
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                for (String path : pathList) {
                    Log.i("ImagePathList", path);
                }
                dataImg.clear();
                dataImg.add(0,"1");
                dataImg.addAll(pathList);
                adapter.notifyDataSetChanged();
            }
        }
        // A cancelled pick leaves the list without its marker, so it is put back here.
        if (dataImg.isEmpty() || !dataImg.get(0).equals("1")) {
            dataImg.add(0,"1");
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Returns null, and the other WDQBContract.View callbacks below have empty bodies, so
     * presenter calls to them do nothing on this screen.
     */
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void setPresenter(WDQBContract.Presenter presenter) {


    }

    @Override
    public void finishView() {

    }

    @Override
    public void updateBalance(String s) {

    }


    @Override
    public void weixin(final PayInfo weixinBean) {


    }

    @Override
    public void uppay(String s) {

    }

    @Override
    public void alipay(String data) {

    }

  @Override
    public void showDataList(List<JLVo> list) {

      
    
    }

    /**
     * MyGridViewAdapter was handed this same list in init, so changes made here show in the grid
     * once notifyDataSetChanged runs.
     */
    ArrayList<String> dataImg = new ArrayList<>();

    /**
     * All three are requested together when the check fails, although the check itself looks only
     * at write access.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    private final int REQUEST_STORAGE = 10;


    /**
     * Holds the AddFeedback subscription until onDestroy clears it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    
    /**
     * Set to 1 for a suggestion or 2 for a complaint in onClick, and sent as feedbackType.
     */
    int type;
    /**
     * 上传图片
     *
     * @param file
     */
    public void uploadPic(File file) {


        // Builds a multipart form with the file part, labelled image/jpg, plus the imagetype and
        // client text parts.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .addFormDataPart("imagetype", "multipart/form-data")
                .addFormDataPart("client", "android"+ ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .build();
        
        
        // The signature covers only the two text fields, in the TreeMap's key order, and not the
        // file bytes.
        SortedMap<String, String> parameters = new TreeMap<>();
        parameters.put("imagetype", "multipart/form-data");
        parameters.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));

        String mData = ToolKit.getSignContent(parameters);
        // If signing throws, the stack trace is printed and the sign header is sent as an empty
        // string.
        String mSing = "";
        try {
            mSing = ToolKit.rsaSign(mData, ToolKit.privateKey, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        
        // The headers carry the signature and the logged-in user's token from MainApplicaton. The
        // token is read here on the calling thread, before enqueue.
        Request request = new Request.Builder().url(UrlConfig.host("https://upload.app-backend.example/api/comm/upload"))
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("sign",  mSing )
                .addHeader("token", MainApplicaton.loginResultVBack.getUser().getToken())
                .post(requestBody)
                .build();
        // A new OkHttpClient is built for each upload. enqueue returns at once, and OkHttp runs
        // the callbacks on a background thread.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                T.showToastSafe("图片上传失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The reply is parsed into CuscResultVo and its body is cast to a map, but
                    // only the raw text is logged. RuntimeExceptions from parsing or the cast are
                    // caught and printed, so a successful upload shows nothing in the UI.
                    String result = response.body().string();
                    CuscResultVo cuscResultVo = new Gson().fromJson(result, CuscResultVo.class);
                    Log.i("result", result);
                    LinkedTreeMap<String, String> data1 = (LinkedTreeMap<String, String>) cuscResultVo.getBody();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                
            }
        });


    }

}
