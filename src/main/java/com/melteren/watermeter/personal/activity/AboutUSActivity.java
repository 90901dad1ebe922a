package com.melteren.watermeter.personal.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;

public class AboutUSActivity extends BaseActivity {
    @BindView(R.id.tvVersion)
    TextView tvVersion;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // The binder is kept in unbinder from the base class so the bindings can be released
        // later.
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_us, getString(R.string.versionInfo));

        setVersion();

    }

    private void setVersion() {
        tvVersion.setText(getString(R.string.copyright, getVersionName()));
    }


    //获得版本名称
    private String getVersionName() {

        PackageManager manager = getPackageManager();
        String version = "";
        try {
            PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

}
