package com.melteren.watermeter.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.user.activity.InfoModifyActivity;
import com.melteren.watermeter.widget.dialog.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: the progress dialog, the title bar helpers (a title layout holding
 * imgLeft, tvBaseTitle, imgRight and tvRight), the edit-a-field screen, runtime permissions and
 * the immersion bar. Subclasses set their layout and assign unbinder themselves.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Request code of requestPermission; its result goes to the pending RequestPermissionCallBack.
     */
    private static final int REQUEST_PERMISSION_CODE = 0x99;

    protected Context mContext;
    protected Unbinder unbinder;
    protected Dialog progressDialog;
    protected ImageView imgRight;
    protected ImmersionBar mImmersionBar;
    /**
     * Set by whoever starts a screen for a GPS result; onActivityResult hands every result to it.
     */
    public RequestGPSResultCallBack gpsCallBack;

    private View titleView;
    private ImageView imgLeft;
    private TextView tvBaseTitle;
    private TextView tvRight;
    private RequestPermissionCallBack permissionCallBack;

    public interface RequestPermissionCallBack {
        void RequestPermissionSuccess();

        void RequestPermissionFail(int requestCode, List<String> deniedPermissions);
    }

    public interface RequestGPSResultCallBack {
        void RequestGPSResult(int requestCode, int resultCode, Intent data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mImmersionBar = ImmersionBar.with(this);
        if (MainApplicaton.getInstance() != null) {
            MainApplicaton.getInstance().addActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgressDialog();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        if (MainApplicaton.getInstance() != null) {
            MainApplicaton.getInstance().removeActivity(this);
        }
    }

    /**
     * This screen, for the contract views that hand their Context to a presenter.
     */
    public Context getContext() {
        return this;
    }

    /**
     * Title of the page; null unless a subclass names one.
     */
    protected String getPageTitle() {
        return null;
    }

    public void showProgressDialog() {
        showProgressDialog(getString(R.string.loading));
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, false);
    }

    /**
     * The message applies when the dialog is created; a dialog already held is shown again as it
     * is.
     */
    public void showProgressDialog(String message, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            CustomProgressDialog dialog = CustomProgressDialog.createDialog(this, cancelable);
            dialog.setMessage(message);
            dialog.setCanceledOnTouchOutside(false);
            progressDialog = dialog;
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog == null) {
            return;
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Fills the title layout with the given id: the title text and a back arrow that closes the
     * screen.
     */
    public void setNormalTitleView(int titleLayoutId, String title) {
        setTitleView(titleLayoutId, title, true, 0);
    }

    /**
     * As setNormalTitleView(int, String), with the title bar background and the status bar in the
     * given colour resources.
     */
    public void setNormalTitleView(int titleLayoutId, String title, int bgColorRes, int statusColorRes) {
        setTitleView(titleLayoutId, title, true, 0);
        if (titleView != null && bgColorRes != 0) {
            titleView.setBackgroundColor(ContextCompat.getColor(this, bgColorRes));
        }
        if (statusColorRes != 0) {
            mImmersionBar.statusBarColor(statusColorRes).init();
        }
    }

    /**
     * @param showBack      whether the left arrow shows and closes the screen
     * @param rightImageRes the right icon, or 0 for none
     */
    public void setTitleView(int titleLayoutId, String title, boolean showBack, int rightImageRes) {
        titleView = findViewById(titleLayoutId);
        if (titleView == null) {
            return;
        }
        imgLeft = (ImageView) titleView.findViewById(R.id.imgLeft);
        tvBaseTitle = (TextView) titleView.findViewById(R.id.tvBaseTitle);
        imgRight = (ImageView) titleView.findViewById(R.id.imgRight);
        tvRight = (TextView) titleView.findViewById(R.id.tvRight);
        if (tvBaseTitle != null) {
            tvBaseTitle.setText(title);
        }
        if (imgLeft != null) {
            imgLeft.setVisibility(showBack ? View.VISIBLE : View.GONE);
            imgLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        if (rightImageRes != 0) {
            setTitleRightImageRes(rightImageRes);
        }
    }

    public void setTitleRightImageRes(int resId) {
        if (imgRight != null) {
            imgRight.setImageResource(resId);
            imgRight.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleRightText(String text) {
        if (tvRight != null) {
            tvRight.setText(text);
            tvRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * White title text and icons, for title bars on a coloured background.
     */
    public void setTitleWhiteStyle() {
        if (tvBaseTitle != null) {
            tvBaseTitle.setTextColor(Color.WHITE);
        }
        if (tvRight != null) {
            tvRight.setTextColor(Color.WHITE);
        }
        if (imgLeft != null) {
            imgLeft.setColorFilter(Color.WHITE);
        }
        if (imgRight != null) {
            imgRight.setColorFilter(Color.WHITE);
        }
    }

    /**
     * Opens the edit screen for one value; it returns result code 200 with the text in "content".
     */
    public void goResultActivity(String title, int requestCode) {
        goResultActivity(title, null, requestCode);
    }

    public void goResultActivity(String title, String content, int requestCode) {
        Intent intent = new Intent(this, InfoModifyActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        startActivityForResult(intent, requestCode);
    }

    public void goResultActivity(String title, String content, int requestCode, int inputType) {
        Intent intent = new Intent(this, InfoModifyActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("inputType", inputType);
        startActivityForResult(intent, requestCode);
    }

    public void hiddenKeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Calls back at once when every permission is held; otherwise asks for the missing ones,
     * first explaining why with rationale when the system says so.
     */
    public void requestPermission(String rationale, RequestPermissionCallBack callBack, final String... permissions) {
        permissionCallBack = callBack;
        final List<String> missing = new ArrayList<>();
        boolean explain = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.RequestPermissionSuccess();
            return;
        }
        if (explain) {
            new AlertDialog.Builder(this)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(BaseActivity.this,
                                    missing.toArray(new String[missing.size()]), REQUEST_PERMISSION_CODE);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION_CODE || permissionCallBack == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        RequestPermissionCallBack callBack = permissionCallBack;
        permissionCallBack = null;
        if (denied.isEmpty()) {
            callBack.RequestPermissionSuccess();
        } else {
            callBack.RequestPermissionFail(requestCode, denied);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (gpsCallBack != null) {
            gpsCallBack.RequestGPSResult(requestCode, resultCode, data);
        }
    }
}
