/*
 * Shows an optional tip and a meter-number field, checks that the trimmed number isn't empty, and
 * passes it to the hosting UserAddDeviceActivity. newInstance puts the device type and the tip
 * into the arguments; initView reads the tip once the layout exists.
 */
package com.melteren.watermeter.personal.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseNoImmersionFragment;
import com.melteren.watermeter.personal.activity.UserAddDeviceActivity;
import com.melteren.watermeter.utils.ToastUtil;

/**
 * Tab 0 of UserAddDeviceActivity: the meter number is typed in and handed to the activity's
 * query (UserAddDeviceActivity.getDeviceInfo). An optional tip from the caller is shown above.
 */
public class InputMeterNoFragment extends BaseNoImmersionFragment {

    private static final String ARG_DEVICE_TYPE = "deviceType";
    private static final String ARG_TIPS_MESSAGE = "tips_message";

    /**
     * Set in initView; the click listener reads it later.
     */
    private EditText etMeterNo;

    public static InputMeterNoFragment newInstance(int deviceType, String tipsMessage) {
        InputMeterNoFragment fragment = new InputMeterNoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DEVICE_TYPE, deviceType);
        args.putString(ARG_TIPS_MESSAGE, tipsMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_input_meter_no;
    }

    @Override
    protected void initView() {
        TextView tvTips = (TextView) mRootView.findViewById(R.id.tv_input_tips);
        etMeterNo = (EditText) mRootView.findViewById(R.id.et_input_meter_no);
        Button btnNext = (Button) mRootView.findViewById(R.id.btn_input_next);
        // Arguments may be absent when the fragment is built without newInstance; then, as with an
        // empty tip, the tip view is hidden.
        String tips = getArguments() == null ? null : getArguments().getString(ARG_TIPS_MESSAGE);
        if (TextUtils.isEmpty(tips)) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setText(tips);
        }
        // The listener casts the host to UserAddDeviceActivity, so this fragment works only inside
        // that activity. The number is trimmed, so one of only spaces counts as empty: "  " gives
        // "" and a toast.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String meterNo = etMeterNo.getText().toString().trim();
                if (TextUtils.isEmpty(meterNo)) {
                    ToastUtil.showShortToast(getString(R.string.extra_input_meter_no));
                    return;
                }
                ((UserAddDeviceActivity) mActivity).getDeviceInfo(meterNo);
            }
        });
    }

    @Override
    protected void initData() {

    }
}
