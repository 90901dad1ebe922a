/*
 * Implements the "my" tab: it shows the logged-in user's name and avatar, and opens the settings,
 * feedback, device, wallet and about screens. It also handles three longer flows. The version
 * check asks the server for the latest release, may request storage permissions first, then shows
 * an update dialog that downloads through a bound DownLoadService with a progress bar. The unlink
 * action confirms, signs a request with RSA, and clears the stored unionid on success. The Rx
 * subscriptions and the service binding are released in onDestroy.
 */
package com.melteren.watermeter;

import android.Manifest;
import com.melteren.watermeter.data.net.UrlConfig;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.imageloader.ILFactory;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.base.BaseFragment;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.grzl.contract.GRZLContract;
import com.melteren.watermeter.modules.grzl.model.entity.NtspAppUserinfo;
import com.melteren.watermeter.modules.hy.activity.AboutMeActivity;
import com.melteren.watermeter.modules.sbcz.activity.WDQBActivity;
import com.melteren.watermeter.modules.sbgl.acticity.SBGLActivity;
import com.melteren.watermeter.modules.yhdl.activity.YHDetailActivity;
import com.melteren.watermeter.modules.yhdl.model.entity.VersionVo;
import com.melteren.watermeter.modules.yhdl.model.repository.LoginDataRepository;
import com.melteren.watermeter.util.Base64;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.Constant;
import com.melteren.watermeter.util.utils.T;
import com.melteren.watermeter.widget.CustomDialogVersion;
import com.melteren.watermeter.widget.NumberProgressBar;
import com.melteren.watermeter.widget.XCRoundImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/*
 * 我的
 */
public class Fragment3 extends BaseFragment implements GRZLContract.View{

    private TextView username,username1;
    private View mView;
    private LinearLayout meter_layout,ll_sbgl,szjc,ll_gywm,userdetail,ll_yhfk,ll_wdqb,ll_bbgx,ll_wxjb,ll_yhxy;
    /**
     * Holds the version-check request so onDestroy can cancel it if it is still pending when the
     * fragment goes away.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    //头像
    private XCRoundImageView pic_img;
    /**
     * Request code passed when asking for storage permissions; onRequestPermissionsResult reacts
     * only to this code.
     */
    private final int REQUEST_STORAGE = 10;
    /**
     * Progress bar of the open update dialog, kept in a field because the service callback in conn
     * reaches it only through this reference.
     */
    private NumberProgressBar bnp;
    /**
     * True from a successful bind until progress first passes 0.8, so the progress bar is hidden
     * and reset only once per download.
     */
    private boolean isBindService;
    /**
     * Records that bindService succeeded, so onDestroy unbinds exactly once and never unbinds a
     * connection that was not made.
     */
    private boolean serviceBound;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_my, container, false);

        username = (TextView) mView.findViewById(R.id.username);

        username1 = (TextView) mView.findViewById(R.id.username1);

        meter_layout = (LinearLayout) mView.findViewById(R.id.meter_layout);

        ll_yhfk = (LinearLayout) mView.findViewById(R.id.yhfk);

        // INVISIBLE hides the meter section but keeps its space in the layout, unlike GONE.
        meter_layout.setVisibility(View.INVISIBLE);

        ll_sbgl = (LinearLayout) mView.findViewById(R.id.ll_sbgl);

        szjc = (LinearLayout) mView.findViewById(R.id.szjc);
        ll_gywm = (LinearLayout) mView.findViewById(R.id.ll_gywm);
        pic_img = (XCRoundImageView) mView.findViewById(R.id.pic_img);
        ll_bbgx = (LinearLayout) mView.findViewById(R.id.ll_bbgx);
        ll_wxjb = (LinearLayout) mView.findViewById(R.id.ll_wxjb);
        ll_yhxy = (LinearLayout) mView.findViewById(R.id.ll_yhxy);

        ll_yhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // WebActivity reads the page address from the "url" extra, after UrlConfig.host
                // has rewritten it.
                intent.putExtra("url",UrlConfig.host("http://img.aquaservice.example/user.html"));
                startActivity(intent);
            }
        });

        ll_wxjb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The unionid saved in preferences marks whether an external login is linked;
                // unbind resets it to an empty string on success.
                PreferenceUtils sp = PreferenceUtils.getInstance(getActivity());
                final String str = sp.getString(Constant.unionid);
                // An empty unionid means nothing is linked, so the user only gets a prompt to link
                // first and no dialog or request follows.
                if (str.equals("")){
                    T.showToast("请先绑定微信");
                }else {
                    showNormalDialog("确定解绑微信登录吗？",str);
                }
            }
        });

        ll_bbgx.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){

                checkVersion();
            }
        });

        szjc.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                //指定要去邮件的页面
                Uri uri=Uri.parse("mailto:support@aquaservice.example");
                // ACTION_SENDTO with a mailto URI limits the chooser to email apps and prefills
                // the recipient.
                Intent intent=new Intent(Intent.ACTION_SENDTO,uri);
                startActivity(intent);
            }
        });

        ll_yhfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in= new Intent(mView.getContext(), YhfkActivity.class);
                mView.getContext().startActivity(in);
            }
        });

        ll_sbgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mView.getContext(), SBGLActivity.class);
                mView.getContext().startActivity(in);
            }
        });

        ll_gywm.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent in = new Intent(mView.getContext(), AboutMeActivity.class);
                mView.getContext().startActivity(in);
            }
        });

        ll_wdqb = (LinearLayout) mView.findViewById(R.id.ll_wdqb);
        ll_wdqb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mView.getContext(), WDQBActivity.class);
                mView.getContext().startActivity(in);
            }
        });

        userdetail = (LinearLayout) mView.findViewById(R.id.userdetail);
        userdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in= new Intent(mView.getContext(), YHDetailActivity.class);
                mView.getContext().startActivity(in);
            }
        });
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshed in onStart rather than onCreateView so that edits made in the user detail
        // screen show when returning to this tab.
        username.setText(MainApplicaton.loginResultVBack.getUser().getUserName());
        username1.setText(MainApplicaton.loginResultVBack.getUser().getName());
        // Both a null and an empty picture path fall back to the bundled default avatar; only a
        // non-empty path is appended to the image host and loaded from the network.
        if (MainApplicaton.loginResultVBack.getUser().getPic()!=null){
            if (!"".equals(MainApplicaton.loginResultVBack.getUser().getPic())){
                ILFactory.getLoader().loadNet(pic_img,UrlConfig.host("http://img.aquaservice.example"+MainApplicaton.loginResultVBack.getUser().getPic()));
            }else {
                pic_img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.my_normall_buddha));
            }
        }else {
            pic_img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.my_normall_buddha));
        }

    }

    /**
     * Asks the server for the latest app version and chooses between a "latest already" toast, a
     * permission request, or the update dialog.
     */
    private void checkVersion(){
        // A TreeMap keeps the parameters in key order, so they always reach the repository in the
        // same sequence.
        SortedMap<String,Object> paramsMap = new TreeMap<String,Object>();
        paramsMap.put("checkName", "android");
        // The client value joins the platform name and the local version name, for example
        // "android" plus "1.2.0" gives "android1.2.0".
        paramsMap.put("client","android"+ToolKit.getLocalVersionName(MainApplicaton.getContext()));

        Subscription subscription = LoginDataRepository.getInstance().CheckVersionService(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<CuscResultVo<VersionVo>>normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<VersionVo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showToast("请求服务器失败");
                    }

                    @Override
                    public void onNext(final CuscResultVo<VersionVo> versionVoCuscResultVo) {
                            // The response is stored before any branch so that
                            // onRequestPermissionsResult can still open the dialog after the
                            // permission prompt returns.
                            pendingVersion = versionVoCuscResultVo;
                        // Compares the installed version code with the server's version string
                        // parsed as an int. With local 5 and server "7", 5 >= 7 is false, so the
                        // update path runs; with server "5" the toast says this is already the
                        // latest.
                        if (ToolKit.currentAPKVersionCode(mView.getContext()) >= Integer.parseInt(versionVoCuscResultVo.getBody().getApp().getVersion())){
                            T.showToast("当前版本已经是最新版本！");
                        }else {
                            // Only API levels above 21 go through the runtime permission check;
                            // older levels open the dialog straight away.
                            if (Build.VERSION.SDK_INT>21){
                                //有写权限才去安装
                                if (ActivityCompat.checkSelfPermission(getActivity(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    // Both read and write storage are requested; the dialog is
                                    // then opened from onRequestPermissionsResult, not here.
                                    ActivityCompat.requestPermissions(getActivity(),
                                            PERMISSIONS_STORAGE,
                                            REQUEST_STORAGE);

                                } else {
                                    dialogUpdate(versionVoCuscResultVo);
                                }
                            }else {
                                dialogUpdate(versionVoCuscResultVo);
                            }
                           }
                        }
                    });
        // Adding the subscription lets onDestroy's clear() unsubscribe it.
        subscriptions.add(subscription);
    }

    /**
     * Shows the release notes in a dialog that an outside touch cannot close. Confirm reveals the
     * progress bar inside the dialog and starts the download; cancel only dismisses.
     */
    private void dialogUpdate(final CuscResultVo<VersionVo> versionVoCuscResultVo) {
        final CustomDialogVersion cd = new CustomDialogVersion(mView.getContext());
        cd.setCanceledOnTouchOutside(false);
        cd.show();
        cd.justShowMsg(
                versionVoCuscResultVo.getBody().getApp().getUpdateContent(),
                new View.OnClickListener(){//确定
                    @Override
                    public void onClick(View view){
                        //下载apk
                        bnp = (NumberProgressBar) cd.findViewById(R.id.number_bar);
                        bnp.setVisibility(View.VISIBLE);
                        serviceDownload(versionVoCuscResultVo.getBody().getApp().getDownUrl(),bnp);

                    }
                },
                new View.OnClickListener(){//取消
                    @Override
                    public void onClick(View view){
                        cd.dismiss();

                    }
                },
                true);
    }

    /**
     * Binds to DownLoadService and passes the download address in the "url" extra.
     * BIND_AUTO_CREATE creates the service if it is not running, and progress is then delivered
     * through conn.
     */
    public void serviceDownload(String url,NumberProgressBar bnp) {
        // Must be set before binding, because conn's progress listener writes to this field as
        // soon as the service connects.
        this.bnp = bnp;
        Intent mIntent = new Intent(getActivity(), DownLoadService.class);
        DownLoadService downLoadService = new DownLoadService();
        downLoadService.setTargetActivity(getActivity());
        //绑定下载服务
        mIntent.putExtra("url", url);
        // bindService returns false when the bind cannot be made; serviceBound stays false in that
        // case, so onDestroy skips unbinding.
        isBindService = getContext().bindService(mIntent, conn, Context.BIND_AUTO_CREATE);
        if (isBindService) {
            serviceBound = true;
        }
        // The toast is shown whether or not the bind succeeded.
        T.showToastSafe("版本正在下载");
    }

    /**
     * On connect, registers a progress listener on the service; disconnects need no handling.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the service returns its local DownloadBinder, which holds when it
            // runs in the same process.
            DownLoadService.DownloadBinder binder = (DownLoadService.DownloadBinder) service;
            DownLoadService downLoadService = binder.getService();
            //接口回调，下载进度
            downLoadService.setOnProgressListener(new DownLoadService.OnProgressListener() {
                // fraction is scaled by 100 for the bar, so 0.45 shows as 45. The first value
                // above 0.8 while isBindService is true hides the bar and resets it to 0, then
                // clears the flag so this happens once.
                @Override
                public void onProgress(float fraction) {
                    // 回调方法：fraction表示获取到的下载进度，中这里是实时更新下载进度的地方
                    bnp.setProgress((int)(fraction*100));
                    if (fraction>0.8&&isBindService){
                        isBindService = false;
                        bnp.setVisibility(View.GONE);
                        bnp.setProgress(0);
                    }
                }
            });
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unsubscribes any pending version check so its callbacks do not touch a destroyed view.
        subscriptions.clear();
        // The flag is cleared before unbinding so a second destroy path cannot unbind twice.
        if (serviceBound) {
            serviceBound = false;
            getContext().unbindService(conn);
        }
        super.onDestroy();
    }

    @Override
    public void clearDate() {

    }

    @Override
    public void showToastMessage(String message) {

    }

    @Override
    public void finishView() {

    }

    /**
     * Returns the hosting activity, which bindService, unbindService and the preference lookups
     * use as their Context.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showIm(String url) {

    }

    @Override
    public void showPersion(NtspAppUserinfo ntspappuserinfo) {

    }

    @Override
    public void setPresenter(GRZLContract.Presenter presenter) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Sends the unlink request for the given unionid and clears the stored unionid when the server
     * reports success.
     */
    private void unbind(final String value) {
        Map<String, Object> Sign = new HashMap<>();
        // The signed map holds the same type and value that are later sent as request parameters,
        // so both must change together.
        Sign.put("type", 2);
        Sign.put("value", value);
        String signContent = ToolKit.getSignContent(Sign);

        String sign = null;
        try{
            // Signs the canonical string from ToolKit.getSignContent with the app's RSA private
            // key; on any exception the sign header is sent as an empty string and the request
            // still goes out.
            sign = Base64.rsaSign(signContent, ToolKit.privateKey, "utf-8");
        }catch (Exception e) {
            e.printStackTrace();
            sign = "";
        }

        // The login token and the signature travel as headers; type 2 and the unionid go as
        // request parameters.
        OkHttpUtils.get()
                .url(UrlConfig.host("http://service.aquaservice.example/api/users/unbind"))
                .addHeader("sign",sign)
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("token",MainApplicaton.loginResultVBack.getUser().getToken())
                .addParams("type","2")
                .addParams("value",value)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        T.showToast("请求服务器失败");
                    }

                    @Override
                    public void onResponse(String str, int id) {

                        try {
                            System.out.println("微信登陆回调bind" + str + value);
                            JSONObject object = new JSONObject(str);
                            // The server's JSON must carry a boolean "success"; a body that does
                            // not parse or lacks the key is only printed, with no toast.
                            if (object.getBoolean("success")) {
                                T.showToast("解绑成功");
                                PreferenceUtils sp = PreferenceUtils.getInstance(getActivity());
                                // Clearing the unionid makes the next tap on the unlink row show
                                // the "link first" prompt.
                                sp.setString(Constant.unionid, "");

                            } else {
                                // On failure the server's "msg" text is shown as is.
                                T.showToast(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });

    }

    private void showNormalDialog(String str,final String unid) {
        // Generic yes/no confirmation: confirm closes the dialog and runs unbind with unid; cancel
        // only closes it.
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity(),5);

        normalDialog.setMessage(str);

        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing first closes the dialog before the network call starts, so it
                        // does not wait on the response.
                        dialog.dismiss();
                        unbind(unid);

                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.show();
    }

    /**
     * Both storage permissions are asked for together in a single request.
     */
    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Last version response from checkVersion, read by onRequestPermissionsResult; it is null
     * until a check has returned.
     */
    CuscResultVo<VersionVo> pendingVersion;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only results for REQUEST_STORAGE are handled; other codes just reach the superclass.
        if (requestCode == REQUEST_STORAGE) {
            boolean granted = false;
            // granted becomes true as soon as any entry differs from -1 (denied). One permission
            // granted out of the two is enough, while an empty result array leaves it false.
            for ( int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != -1){
                    granted = true;
                }
                Log.i("MainActivity", "申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i]);
            }
            // The update dialog opens with the stored pendingVersion, since the original response
            // is no longer in scope here.
            if (granted) {
                dialogUpdate(pendingVersion);
            }
        }
    }
}
