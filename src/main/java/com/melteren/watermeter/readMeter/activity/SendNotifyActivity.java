/*
 * Loads the manager's areas into a list when created, keeps the ids of the areas tapped in that
 * list, and on send posts the typed notice with those ids. Both requests carry the token and user
 * id of the user stored in MyApp, show a progress dialog and hide it on every outcome; a retCode
 * of "0" is success.
 */
package com.melteren.watermeter.readMeter.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.MessageAreaAdapter;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.OperatorManageAreaList;
import com.melteren.watermeter.bean.PushMessageResult;
import com.melteren.watermeter.bean.QueryOperatorArea;
import com.melteren.watermeter.bean.RequestPushMessage;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A manager writes a notice and sends it (smartWaterManage/pushMessage) to the users of the
 * areas ticked in the list of his areas, or to all his users when none is ticked.
 */
public class SendNotifyActivity extends BaseActivity {

    private EditText etNotify;
    private RecyclerView rvArea;
    private UserInfo info;
    /**
     * Replaced by the server's list on a successful load; adapter positions index into it.
     */
    private List<OperatorManageAreaList.ReResultBean> mData = new ArrayList<>();
    /**
     * Ids of ticked areas in tap order; a second tap removes the id again.
     */
    private final List<Integer> selectedAreaIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notify);
        setNormalTitleView(R.id.title_sendNotify, getString(R.string.extra_send_notify));
        etNotify = (EditText) findViewById(R.id.et_notify);
        rvArea = (RecyclerView) findViewById(R.id.rv_notify_area);
        rvArea.setLayoutManager(new LinearLayoutManager(this));
        // Send is wired before the areas load, so a send with no ticks can go out as pushType 0
        // while the list is still loading.
        Button btnSend = (Button) findViewById(R.id.btn_send_notify);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // info must be set, that is, a user must be stored in MyApp, since both requests read its
        // token and user id.
        info = MyApp.getAppInstance().getUserInfo();
        getAreas();
    }

    private void getAreas() {
        QueryOperatorArea queryOperatorArea = new QueryOperatorArea();
        queryOperatorArea.setToken(info.getToken());
        queryOperatorArea.setUserId(info.getUserId());
        showProgressDialog();
        HttpUtils.doPost(URLManager.GET_OPERATOR_AREA, queryOperatorArea.toJsonString(), OperatorManageAreaList.class, new MyCallBack<OperatorManageAreaList>() {
            @Override
            public void onSuccess(OperatorManageAreaList result) {
                hideProgressDialog();
                // A missing list counts as failure, like a non-zero code, and shows the server's
                // message.
                if ("0".equals(result.getRetCode()) && result.getReResult() != null) {
                    mData = result.getReResult();
                    MessageAreaAdapter adapter = new MessageAreaAdapter(mData);
                    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // areaId is an Integer, so remove takes the object overload and
                            // removes by value, not by index; for example, tapping area 7 gives
                            // [7] and tapping it again gives [].
                            Integer areaId = mData.get(position).getAreaId();
                            if (!selectedAreaIds.remove(areaId)) {
                                selectedAreaIds.add(areaId);
                            }
                        }
                    });
                    rvArea.setAdapter(adapter);
                } else {
                    ToastUtil.showShortToast(result.getRetMsg());
                }
            }

            // Parse and network failures only close the dialog; the list stays empty and no
            // message is shown.
            @Override
            public void onParserFail(String error) {
                hideProgressDialog();
            }

            @Override
            public void onFail(String error) {
                hideProgressDialog();
            }
        });
    }

    private void send() {
        String message = etNotify.getText().toString().trim();
        // Empty or blank text stops with a hint before any request is made.
        if (TextUtils.isEmpty(message)) {
            ToastUtil.showShortToast(getString(R.string.extra_notify_hint));
            return;
        }
        hiddenKeyBoard(etNotify);
        RequestPushMessage request = new RequestPushMessage();
        request.setUserId(info.getUserId());
        request.setToken(info.getToken());
        RequestPushMessage.ReParam reParam = new RequestPushMessage.ReParam();
        reParam.setPushMessage(message);
        // pushType 0 with object [0]: every user of the manager; 1: the users of the given areas.
        List<Integer> pushObject = new ArrayList<>();
        // Example: ticking 3 then 5 sends pushType 1 with [3, 5]; ticking nothing sends pushType 0
        // with [0].
        if (selectedAreaIds.isEmpty()) {
            reParam.setPushType(0);
            pushObject.add(0);
        } else {
            reParam.setPushType(1);
            pushObject.addAll(selectedAreaIds);
        }
        reParam.setPushObject(pushObject);
        request.setReParam(reParam);
        showProgressDialog();
        HttpUtils.doPost(URLManager.MANAGER_PUSH_MESSAGE, request.toJsonString(), PushMessageResult.class, new MyCallBack<PushMessageResult>() {
            @Override
            public void onSuccess(PushMessageResult result) {
                hideProgressDialog();
                if ("0".equals(result.getRetCode())) {
                    ToastUtil.showShortToast(getString(R.string.extra_send_notify_success));
                    // The screen closes only on success; on any other code the text stays for
                    // another try.
                    finish();
                } else {
                    ToastUtil.showShortToast(result.getRetMsg());
                }
            }

            // A reply that can't be parsed closes the dialog with no message.
            @Override
            public void onParserFail(String error) {
                hideProgressDialog();
            }

            @Override
            public void onFail(String error) {
                hideProgressDialog();
                // onFail alone shows the fail text; the dialog is closed in all three callbacks.
                ToastUtil.showShortToast(getString(R.string.extra_send_notify_fail));
            }
        });
    }
}
