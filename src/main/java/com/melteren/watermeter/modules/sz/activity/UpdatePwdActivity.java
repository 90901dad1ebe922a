/*
 * Runs the password-change screen. The generated view binding fills the view fields and routes the
 * submit and back taps to onViewClicked and finishActivity. onViewClicked checks the three inputs
 * in a fixed order and stops at the first failure with a toast. Only then does it show a loading
 * indicator and pass both passwords, MD5-hashed, to the presenter's updatePwd. The presenter later
 * clears the loading state and, on success, finishes this screen with a result code for the
 * activity that launched it.
 */
package com.melteren.watermeter.modules.sz.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.kit.Kits;
import cn.droidlover.xdroidmvp.router.Router;

import com.flyco.roundview.RoundTextView;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.basecopy.BaseCopyActivity;
import com.melteren.watermeter.modules.sz.presenter.UpdatePwdPresenter;
import com.melteren.watermeter.util.MD5;
import com.melteren.watermeter.util.utils.Constant;
import com.melteren.watermeter.util.utils.RegUtil;
import com.melteren.watermeter.util.utils.T;

import java.util.SortedMap;
import java.util.TreeMap;

import rx.subscriptions.CompositeSubscription;

public class UpdatePwdActivity extends BaseCopyActivity<UpdatePwdPresenter>{

    /**
     * Package-visible so the view binding can assign them; they are null until binding runs and
     * again after unbind.
     */
    EditText usernameEd;
    EditText originalPasswordEt;
    EditText newPasswordEd;
    EditText confirmPasswordEd;
    RoundTextView pwdUpdateRtv;
    LinearLayout backLayout;
    TextView tvLayerHead;
    LinearLayout navigationUserLayout;
    TextView farmInputSave;

    @Override
    protected int getLayout() {
        return R.layout.activity_update_pwd;
    }

    @Override
    protected void initPageData() {
        tvLayerHead.setText("修改密码");
    }
    @Override
    protected UpdatePwdPresenter newPresenter(CompositeSubscription subscriptions) {
        return new UpdatePwdPresenter(subscriptions);
    }

    @Override
    protected String getPageTitle() {
        return "修改密码";
    }

    public Activity getContext() {
        return context;
    }


    /**
     * Starts this screen for a result with Constant.UPDATE_PWD_REQUESTCODE, so the launching
     * activity can match the result code the presenter sets on success.
     */
    public static void launch(Activity activity){
        Router.newIntent(activity).requestCode(Constant.UPDATE_PWD_REQUESTCODE).to(UpdatePwdActivity.class).launch();
    }

    public void onViewClicked() {
        String originalPwd = originalPasswordEt.getText().toString();
        String newPwd = newPasswordEd.getText().toString();
        String confirmPwd = confirmPasswordEd.getText().toString();
        // Each check returns at its first failure, so one tap shows at most one toast.
        if(Kits.Empty.check(originalPwd)){
            T.showToastSafe("请输入原始密码");
            return;
        }

        if(Kits.Empty.check(newPwd)){
            T.showToastSafe("请输入新密码");
            return;
        }

        // Runs before the format rule, so a reused old password is rejected even when it would
        // pass that rule.
        if(newPwd.equals(originalPwd)){
            T.showToastSafe("新密码不能与旧密码相同");
            return;
        }
        if(!RegUtil.checkPassWord(newPwd)){
            T.showToastSafe("新密码格式错误" + getString(R.string.password_rule));
            return;
        }

        // An empty confirm field fails here, because newPwd is already known to be non-empty.
        if(!confirmPwd.equals(newPwd)){
            T.showToastSafe("两次输入的密码不一致");
            return;
        }
        loading("正在修改...");
        // Only the MD5 digests leave the screen, under originPwd and newPwd; the TreeMap keeps its
        // keys sorted, so newPwd comes first.
        SortedMap<String,String> map = new TreeMap<>();
        map.put("originPwd", MD5.GetMD5Code(originalPwd));
        map.put("newPwd", MD5.GetMD5Code(newPwd));
        getP().updatePwd(map);

    }

    public void finishActivity() {
        finish();
    }


}
