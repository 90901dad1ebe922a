/*
 * Shows the operations the logged-in user may perform, fetched from the server, in a four-column
 * grid, and opens the matching screen when an entry is tapped. onCreate binds views and sends the
 * request. On success the reply's list is stored in list and the adapter is built from it. The
 * click handler reads an entry's type code from that same list to pick the target activity and the
 * operateType extra it passes.
 */
package com.melteren.watermeter.manager.activity.operator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.OperatorAuthAdapter;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.OperatorAuthResult;
import com.melteren.watermeter.bean.QueryOperatorAuth;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.List;

public class OperatorActivity extends BaseActivity {
    @BindView(R.id.rvOperator)
    RecyclerView rvOperator;

    private OperatorAuthAdapter authAdapter;
    /**
     * Set only from a successful reply; the click listener indexes it by grid position.
     */
    private List<OperatorAuthResult.ReResult> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator);
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_operator, getString(R.string.operator));

        initData();
    }

    private void initData() {
        getOperatorAuth();
    }

    private void getOperatorAuth() {
        UserInfo info = MyApp.getAppInstance().getUserInfo();
        // The request carries only the user's id and token, posted as the JSON string from
        // toJsonString.
        QueryOperatorAuth queryOperatorAuth = new QueryOperatorAuth();
        queryOperatorAuth.setUserId(info.getUserId());
        queryOperatorAuth.setToken(info.getToken());

        // Every callback hides the dialog: success, parse failure and network failure.
        showProgressDialog();
        HttpUtils.doPost(URLManager.QUERY_OPERATOR_AUTH, queryOperatorAuth.toJsonString(),
                OperatorAuthResult.class, new MyCallBack<OperatorAuthResult>() {
                    @Override
                    public void onSuccess(OperatorAuthResult result) {
                        hideProgressDialog();
                        // On retCode "0", a null or empty list shows the nothingAuth toast instead
                        // of a grid. Any other code shows retMsg.
                        if ("0".equals(result.getRetCode())) {
                            list = result.getReResult();
                            if (list == null || list.size() == 0) {
                                ToastUtil.showShortToast(getString(R.string.nothingAuth));
                            } else {
                                setAdapter();
                            }
                        } else {
                            ToastUtil.showShortToast(result.getRetMsg());
                        }
                    }

                    @Override
                    public void onParserFail(String msg) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onFail(String msg) {
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Each call builds a new adapter over the current list, laid out in 4 columns.
     */
    public void setAdapter() {
        authAdapter = new OperatorAuthAdapter(list);
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        rvOperator.setLayoutManager(manager);
        rvOperator.setAdapter(authAdapter);
        authAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                // Types 1001 to 1005 all open ScanBluetoothActivity with operateType equal to the
                // type code. Types 1011 and 2001 pass 10 to their own screens, and 2002 passes its
                // own code. Unknown types do nothing.
                switch (list.get(position).getType()) {
                    case 1001://抄表
                        intent = new Intent(mContext, ScanBluetoothActivity.class);
                        intent.putExtra("operateType", 1001);
                        startActivity(intent);
                        break;
                    case 1002://蓝牙设置界面
                        intent = new Intent(mContext, ScanBluetoothActivity.class);
                        intent.putExtra("operateType", 1002);
                        startActivity(intent);
                        break;
                    case 1003://换表抄表
                        intent = new Intent(mContext, ScanBluetoothActivity.class);
                        intent.putExtra("operateType", 1003);
                        startActivity(intent);
                        break;
                    case 1004://换表继电器
                        intent = new Intent(mContext, ScanBluetoothActivity.class);
                        intent.putExtra("operateType", 1004);
                        startActivity(intent);
                        break;
                    case 1005://上报周期设置
                        intent = new Intent(mContext, ScanBluetoothActivity.class);
                        intent.putExtra("operateType", 1005);
                        startActivity(intent);
                        break;
                    case 1011://表号校准
                        intent = new Intent(mContext, MeterNoCheckActivity.class);
                        intent.putExtra("operateType", 10);
                        startActivity(intent);
                        break;
                    case 2001://换表
                        intent = new Intent(mContext, SettingCardActivity.class);
                        intent.putExtra("operateType", 10);
                        startActivity(intent);
                        break;
                    case 2002://集中器抄表
                        intent = new Intent(mContext, GroupedReadMeterActivity.class);
                        intent.putExtra("operateType", 2002);
                        startActivity(intent);
                        break;
                }
            }
        });
    }
}
