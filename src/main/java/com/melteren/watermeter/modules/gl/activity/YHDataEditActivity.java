/*
 * Edits one piece of user data in a single text field and returns it to the caller as an activity
 * result. The launching intent's "class" extra selects which field is edited, and with it the hint
 * and the visible input. Its "tag" extra holds the current value, and its "type" extra is sent
 * back unchanged. For class 1, a scan button first requests the needed permissions and then opens
 * ScannerActivity, and the scanned code is written into the input. The confirm button returns
 * result code 10002 with the entered text under "name" and finishes.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.qrcode.ScannerActivity;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.util.utils.T;

import java.util.ArrayList;
import java.util.List;

public class YHDataEditActivity extends BaseActivity {
    private Button add_bt;
    /**
     * Value of the "class" extra, 0 when absent; it picks the hint and, when the button is
     * pressed, which EditText supplies the result.
     */
    int classstr;
    /**
     * Main input, used for every class except 3.
     */
    private EditText sb_number;
    /**
     * Input shown only for class 3, where the main input is hidden.
     */
    private EditText sb_number1;
    private LinearLayout ll_backLayout;
    private TextView tv_layer_head;
    /**
     * Scan button, made visible only for class 1.
     */
    private TextView sao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sbedit);
        tv_layer_head = findViewById(R.id.tv_layer_head);
        sao = findViewById(R.id.sao);
        tv_layer_head.setText("修改信息");
        sb_number = findViewById(R.id.sb_number);
        sb_number1 = findViewById(R.id.sb_number1);
        add_bt = findViewById(R.id.add_bt);
        add_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // classstr is read when the button is pressed, after onCreate has set it, so class
                // 3 returns the second input's text and every other class returns the main input's
                // text.
                if (classstr== 3) {
                    intent.putExtra("name", sb_number1.getText().toString());
                }else {
                    intent.putExtra("name", sb_number.getText().toString());
                }
                // tag and type are copied from the launching intent so the caller can tell which
                // field the answer belongs to; YHEditActivity, for instance, accepts result code
                // 10002 and dispatches on type.
                intent.putExtra("tag", getIntent().getStringExtra("tag"));
                intent.putExtra("type", getIntent().getStringExtra("type"));
                setResult(10002, intent);
                finish();
            }
        });
        // The placeholder tag "未填写" means no value exists yet, so the input starts empty and the
        // header switches to the add title.
        if (getIntent().getStringExtra("tag").equals("未填写")) {
            sb_number.setText("");
            tv_layer_head.setText("新增用户信息");
        } else {
            sb_number.setText(getIntent().getStringExtra("tag"));
        }
        ll_backLayout = findViewById(R.id.back_layout);
        ll_backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        classstr = getIntent().getIntExtra("class", 0);
        if (classstr == 1) {
            sao.setVisibility(View.VISIBLE);
            SpannableString sp = new SpannableString("请输入设备号");
            sb_number.setHint(sp);
            sao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    requestPermissions();
                }
            });
        } else if (classstr == 2) {
            SpannableString sp = new SpannableString("请输入地址");
            sb_number.setHint(sp);
        }else if (classstr== 3) {
            SpannableString sp = new SpannableString("请输入手机号");
            sb_number.setVisibility(View.GONE);
            sb_number1.setVisibility(View.VISIBLE);
            // Classes 3 and 4 prefill only a real value; an empty tag or the placeholder shows the
            // hint instead. Example: tag "12345" fills the field, while tag "未填写" leaves it empty
            // with the hint.
            if(!"".equals(getIntent().getStringExtra("tag")) && !"未填写".equals(getIntent().getStringExtra("tag"))){
                sb_number1.setText(getIntent().getStringExtra("tag"));
            }else{
                sb_number1.setHint(sp);
			}
        } else if (classstr == 4) {
            SpannableString sp = new SpannableString("请输入身份证号");
            if(!"".equals(getIntent().getStringExtra("tag")) && !"未填写".equals(getIntent().getStringExtra("tag"))){
                sb_number.setText(getIntent().getStringExtra("tag"));
            }else{
                sb_number.setHint(sp);
            }
        }else if (classstr== 5) {
            SpannableString sp = new SpannableString("请输入户主姓名");
            sb_number.setHint(sp);
        }

    }


    /**
     * Collects each scanner-related permission not yet granted and requests them together under
     * request code 1, which onRequestPermissionsResult answers. If none is missing, the scanner
     * opens directly under request code 1122, the code onActivityResult checks.
     */
    private void requestPermissions() {
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
            permissions.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.VIBRATE)!= PackageManager.PERMISSION_GRANTED){
            permissions.add(Manifest.permission.VIBRATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WAKE_LOCK)!= PackageManager.PERMISSION_GRANTED){
            permissions.add(Manifest.permission.WAKE_LOCK);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()){

            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1);
        } else {//权限已经都通过了，打开扫码
            Intent intent = new Intent(this, ScannerActivity.class);
            intent.putExtra("is_enable_scan_from_pic", true);
            startActivityForResult(intent, 1122);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied permission shows a toast. The scanner opens once afterwards unless the camera
        // was denied.
        if (requestCode==1&& grantResults.length>0){
            boolean cameraDenied = false;
            // Results are walked in step with the permission names, and each denial shows its own
            // toast, so two denials show two toasts.
            for (int i=0;i<grantResults.length;i++){
                if (grantResults[i]==PackageManager.PERMISSION_DENIED){
                    String s= permissions[i];
                    if (Manifest.permission.CAMERA.equals(s)) {
                        cameraDenied = true;
                    }
                    T.showToastSafe("请先授权哦");
                }
            }
            if (!cameraDenied) {//权限已通过，打开扫码
                Intent intent = new Intent(this, ScannerActivity.class);
                intent.putExtra("is_enable_scan_from_pic", true);
                startActivityForResult(intent, 1122);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan that carries data is handled. Text containing "http" anywhere is
        // rejected with a toast; any other text, e.g. "00123456", replaces the main input.
        if (requestCode == 1122 && resultCode==RESULT_OK && data != null) {
             String ameter = data.getStringExtra("result_content");
            if(ameter.indexOf("http")>-1){
                T.showToastSafe("非表号数据");
            }else{
                sb_number.setText(ameter);
            }

        }
    }
}
