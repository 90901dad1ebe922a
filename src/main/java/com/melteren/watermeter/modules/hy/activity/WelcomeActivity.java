package com.melteren.watermeter.modules.hy.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.imageloader.ILFactory;

import com.melteren.watermeter.DownLoadService;
import com.melteren.watermeter.MainActivity;
import com.melteren.watermeter.R;
import com.melteren.watermeter.WebActivity;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.data.net.UrlConfig;
import com.melteren.watermeter.modules.hy.contract.WelcomeContract;
import com.melteren.watermeter.modules.hy.presenter.WecomePresenter;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.T;
import com.melteren.watermeter.widget.CustomDialog;
import com.melteren.watermeter.widget.NumberProgressBar;

import java.lang.ref.WeakReference;

public class WelcomeActivity extends BaseActivity implements WelcomeContract.View {
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * The handler keeps only a weak reference to this activity, so a pending delayed message does
     * not keep a destroyed screen reachable.
     */
    private final Handler mHandler = new MyHandler(this);
    private ImageView iv;
    /**
     * Both flags are set by the presenter through the setters below, and both must be true before
     * showToastMessage schedules navigation.
     */
    public boolean locationdataflag = false;
    public boolean sIsLoginflag = false;
    private NumberProgressBar bnp;
    private WecomePresenter wecomePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // The presenter is attached and subscribed before any branch below can call checkVersion
        // or login on it.
        wecomePresenter = new WecomePresenter();
        wecomePresenter.attachToView(this);
        wecomePresenter.subscribe();

        iv = (ImageView) findViewById(R.id.iv);
        ILFactory.getLoader().loadResource(iv,R.mipmap.bg_splash,null);

        if(PreferenceUtils.getInstance(this).getBoolean("first")){
            yhxy();
        }else{
            // The null test comes first so that a missing USERNAME cannot throw on equals. Null
            // and empty are treated alike as "not logged in".
            if(PreferenceUtils.getInstance(this).getString("USERNAME") == null
                    || PreferenceUtils.getInstance(this).getString("USERNAME").equals("")){
                wecomePresenter.checkVersion(0);
                return;
            }else{
                if(ToolKit.isNetworkConnected(this)){
                    wecomePresenter.login();
                }else{
                    showDialog("网络不可用!");
                }

            }
        }

    }


    /**
     * 用户协议
     */
    private void yhxy(){
        AlertDialog.Builder builder;
        AlertDialog dialog;

        builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.item_yhxy,null);
        dialog = builder.create();
        dialog.setView(view);
        // Outside taps and the back key cannot close the dialog, so only the two buttons below can
        // leave it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView yhxy = (TextView) view.findViewById(R.id.yhxy);
        yhxy.setText(Html.fromHtml(getResources().getString(R.string.yhxy)+ "\n"+getResources().getString(R.string.yhxy1)+"<font color='#49b8db'>《"+getResources().getString(R.string.Agreement)+"》</font>"+getResources().getString(R.string.yhxy2)));
        // Tapping anywhere on the agreement text opens WebActivity, with the address built by
        // UrlConfig.host passed as the "url" extra.
        yhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomeActivity.this,WebActivity.class).putExtra("url",UrlConfig.host("http://img.vendor.example/user.html")));
            }
        });

        TextView btnBack = (TextView) view.findViewById(R.id.btnBack);
        TextView btnConfirm = (TextView) view.findViewById(R.id.btnConfirm);
        // Confirm clears "first" so the dialog is skipped on later launches, then repeats the same
        // login-or-version-check decision that onCreate makes.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PreferenceUtils.getInstance(WelcomeActivity.this).setBoolean("first",false);
                if(PreferenceUtils.getInstance(WelcomeActivity.this).getString("USERNAME") == null
                        || PreferenceUtils.getInstance(WelcomeActivity.this).getString("USERNAME").equals("")){
                    wecomePresenter.checkVersion(0);
                    return;
                }else{
                    if(ToolKit.isNetworkConnected(WelcomeActivity.this)){
                        wecomePresenter.login();
                    }else{
                        showDialog("网络不可用!");
                    }

                }

            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining stores "first" as true, so the agreement dialog appears again on the
                // next launch.
                PreferenceUtils.getInstance(WelcomeActivity.this).setBoolean("first",true);
                finish();
            }
        });

        dialog.show();
    }




    /**
     * Starts MainActivity and closes the splash only when no USERNAME is stored. With a stored
     * name the method returns without navigating.
     */
    public void todo() {
        if (!(PreferenceUtils.getInstance(this).getString("USERNAME") == null || PreferenceUtils.getInstance(this).getString("USERNAME").equals(""))) {

        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * The bar is stored so the service listener can update it. BIND_AUTO_CREATE creates the
     * service if it is not running, and isBindService records whether binding succeeded.
     */
    @Override
    public void serviceDownload(String url, NumberProgressBar bnp) {
        this.bnp =bnp;
        Intent intent =new Intent(this, DownLoadService.class);
        intent.putExtra("url", url);
        isBindService = bindService(intent, conn, BIND_AUTO_CREATE);
        T.showToastSafe("版本正在下载");
    }

    private boolean isBindService;
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownLoadService downloadService = ((DownLoadService.DownloadBinder) service).getService();
            //设置页面参数
            downloadService.setTargetActivity(WelcomeActivity.this);
            //设置监听器监听下载进度
            downloadService.setOnProgressListener(new DownLoadService.OnProgressListener() {

                @Override
                public void onProgress(float fraction) {
                    // The fraction is scaled to a percentage, so 0.5 shows as 50.
                    bnp.setProgress((int)(fraction*100));
                    //下载完成后
                    if (fraction > 0.9){
                        if(isBindService){
                            isBindService =false;
                            bnp.setVisibility(View.GONE);
                            bnp.setProgress(0);
                        }
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    @Override
    public void showToastMessage(String message) {
        if (locationdataflag && sIsLoginflag) {
            mHandler.sendMessageDelayed(Message.obtain(), 2000);
        }
    }

    @Override
    public void clearDate() {

    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void showDialog(String s) {
        CustomDialog dialog=new CustomDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The dialog's button finishes the activity. Because outside taps are disabled above, this
        // button and the back key below are the ways out.
        dialog.justShowMsg("提示",
                s,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back event, with repeat count 0, finishes the activity. Returning
                // true consumes it so the dialog does not handle it as well.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(WelcomeContract.Presenter presenter) {

    }

    @Override
    public void setLocationdataflag(boolean locationdataflag) {
        this.locationdataflag = locationdataflag;
    }

    @Override
    public void setIsLoginflag(boolean sIsLoginflag) {
        this.sIsLoginflag = sIsLoginflag;
    }

    /**
     * Static so it carries no implicit reference to the enclosing activity. Messages that arrive
     * after the activity has been collected are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<WelcomeActivity> mActivity;

        public MyHandler(WelcomeActivity activity) {
            mActivity = new WeakReference<WelcomeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            System.out.println(msg);
            if (mActivity.get() == null) {
                return;
            }
            mActivity.get().todo();
        }
    }

    private final int WRITE_COARSE_LOCATION_REQUEST_CODE = 10;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With no braces, the whole loop is the body of this if. For any other request code,
        // nothing beyond the superclass call runs.
        if(requestCode==WRITE_COARSE_LOCATION_REQUEST_CODE)
            for (int i = 0; i < permissions.length; i++) {
                // Any denied entry finishes the activity, but the loop keeps going and logs every
                // result. For example, results {granted, denied} log both and finish at the second
                // entry.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    finish();
                }
                Log.i("MainActivity","申请的权限为："+permissions[i]+",申请结果："+grantResults[i]);
            }
    }
}
