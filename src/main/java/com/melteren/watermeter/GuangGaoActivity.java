/*
 * Shows a splash advertisement before moving on to the login or main screen, chosen by the "mark"
 * extra. onCreate reads the image path and link that an earlier run saved in preferences. If the
 * image file exists, it is shown and a three-second countdown starts; otherwise the next screen
 * opens at once. Tapping the image opens the ad link through an ACTION_VIEW intent, and tapping
 * the countdown text skips ahead. Each launch also calls getGg, which fetches the advert list,
 * saves the first entry's link and local image path, and downloads the image in the background for
 * later launches.
 */
package com.melteren.watermeter;

import android.app.Activity;
import com.melteren.watermeter.data.net.UrlConfig;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melteren.watermeter.modules.yhdl.activity.LoginActivity;
import com.melteren.watermeter.util.Base64;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.ToolKit;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuangGaoActivity extends Activity {

    CountDownTimer countDownTimer;
    ImageView iv;
    TextView timer;
    boolean click;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        // Only "Login" and "Main" lead to another screen. Any other value just finishes, here and
        // in every skip and timeout path below.
        mark = getIntent().getStringExtra("mark");
        final String adUrl=PreferenceUtils.getInstance(this).getString("guanggaoUrl");
        String adPath= PreferenceUtils.getInstance(this).getString("guanggao");
        System.out.println("url==="+adPath);
        File file=new File(adPath);
        // The image shown now is whatever an earlier getGg call downloaded. The fetch at the end
        // of onCreate only refreshes the stored file for later launches.
        if(file.exists()){
            iv.setImageBitmap(BitmapFactory.decodeFile(adPath));
            countDown();
        }else{
            if (mark.equals("Login")) {
                startActivity(new Intent(GuangGaoActivity.this, LoginActivity.class));
            } else if (mark.equals("Main")) {
                startActivity(new Intent(GuangGaoActivity.this, MainActivity.class));
            }
            finish();

        }
        // Opening the ad finishes this screen without starting the login or main screen, so
        // whatever handles the link takes over.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click=true;
                Intent mIntent = new Intent();
                mIntent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(adUrl);
                mIntent.setData(content_url);
                startActivity(mIntent);
                finish();
            }
        });
        timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click=true;
                if (mark.equals("Login")) {
                    Intent intent = new Intent(GuangGaoActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else if (mark.equals("Main")) {
                    Intent intent = new Intent(GuangGaoActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
        getGg(1);
    }

    String mark = "";

    /**
     * Signs the single "type" parameter with ToolKit's RSA private key. If signing throws, the
     * request is still sent, with the empty sign in the header.
     */
    private void getGg(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        String content = ToolKit.getSignContent(map);
        //签名参数
        String sign = "";
        try {
            sign = Base64.rsaSign(content, ToolKit.privateKey, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("http://service.app.example/api/comm/getAdvertstype==" + type);
        // onError does nothing, so the preferences and cached image from the previous run stay in
        // place.
        OkHttpUtils.get().url(UrlConfig.host("http://service.app.example/api/comm/getAdverts"))
                .addHeader("sign", sign)
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("token", MainApplicaton.loginResultVBack.getUser().getToken())
                .addParams("type", "" + type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        System.out.println("comm/getAdverts==" + response);
                        try {
                            // Only the first advert in body.adverts is used. An empty array leaves
                            // the stored values untouched. A missing field raises JSONException,
                            // which is printed and likewise changes nothing.
                            JSONArray jsonArray = new JSONObject(response).getJSONObject("body").getJSONArray("adverts");
                            if (jsonArray.length() > 0) {
                                String advertUrl = UrlConfig.host("http://img.app.example" + jsonArray.getJSONObject(0).getString("pic"));
                                String url=jsonArray.getJSONObject(0).getString("url");
                                // download returns the target path at once while the file is still
                                // being written on its own thread. The fixed name gd.jpg means
                                // each new advert overwrites the previous image.
                                PreferenceUtils.getInstance(GuangGaoActivity.this).setString("guanggao", download(advertUrl, adDir, "gd.jpg"));
                                PreferenceUtils.getInstance(GuangGaoActivity.this).setString("guanggaoUrl", url);
                                System.out.println("getAdverts==" + advertUrl);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Folder directly under the external storage root that holds the cached advert image.
     */
    String adDir = Environment.getExternalStorageDirectory() +"/mixiaoya";

    /**
     * Starts a thread that copies the response body of urlStr into filePath/fileName in 1024-byte
     * chunks, then returns that joined path right away without waiting. mkdir creates only the
     * last directory level, and any failure on the thread is printed.
     */
    private String download(String urlStr, String filePath, String fileName) {
        final String url = urlStr;
        final String path = filePath;
        final String name = fileName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url1 = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                    conn.connect();
                    conn.getContentLength();
                    InputStream input = conn.getInputStream();
                    File file = new File(path);

                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdir();
                    }

                    FileOutputStream output = new FileOutputStream(new File(file.getAbsolutePath(), name));
                    byte[] buffer = new byte[1024];
                    int length = -1;

                    try {
                        while ((length = input.read(buffer)) != -1) {

                            output.write(buffer, 0, length);
                        }
                    } finally {
                        // Closes both streams even when a read or write throws partway through the
                        // copy.
                        output.close();
                        input.close();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }).start();


        return filePath + "/" + fileName;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void countDown() {
        // Runs 3000 ms with a tick every 1000 ms. The label shows the remaining time truncated to
        // whole seconds, so 2400 ms left gives "跳过2s". On finish it routes by mark in the same way
        // as the skip text.
        countDownTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
                timer.setVisibility(View.VISIBLE);
                timer.setText("跳过" + millisUntilFinished / 1000 + "s");
            }

            public void onFinish() {
                if (mark.equals("Login")) {
                    Intent intent = new Intent(GuangGaoActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else if (mark.equals("Main")) {
                    Intent intent = new Intent(GuangGaoActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here stops the countdown from opening the next screen while this activity is
        // not in the foreground.
        if (countDownTimer != null) {
            countDownTimer.cancel();

        }
    }

}
