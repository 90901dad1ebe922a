package com.melteren.watermeter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.yhcz.model.repository.SBCZDataRepository;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.ToolKit;

import okhttp3.FormBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pushes the data the meter returned after a meter change to the server. The change screen
 * stores it under "getDataMeterBack" (the meter code) and code + "rechargeIdBack" /
 * "setDataBack" / "rechargeDataBack". The set data goes with status "1", then the recharge data
 * with status "2"; each key is cleared once the server took it. The service stops itself after.
 */
public class UPMeterDataService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String meterCode = PreferenceUtils.getInstance(this).getString("getDataMeterBack");
        if (meterCode == null || meterCode.equals("")) {
            stopSelf(startId);
        } else {
            upload(meterCode, "1", startId);
        }
        return START_NOT_STICKY;
    }

    /**
     * Sends the entry of the given status ("1" set data, "2" recharge data), then the next one.
     */
    private void upload(final String meterCode, final String status, final int startId) {
        final String dataKey = meterCode + ("1".equals(status) ? "setDataBack" : "rechargeDataBack");
        String data = PreferenceUtils.getInstance(this).getString(dataKey);
        if (data == null || data.equals("")) {
            next(meterCode, status, startId);
            return;
        }
        FormBody formBody = new FormBody.Builder()
                .add("rechargeId", PreferenceUtils.getInstance(this).getString(meterCode + "rechargeIdBack"))
                .add("status", status)
                .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .add("data", data)
                .build();
        SBCZDataRepository.getInstance().upRechargeStatus(formBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<CuscResultVo<String>>normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopSelf(startId);
                    }

                    @Override
                    public void onNext(CuscResultVo<String> result) {
                        if (result.getSuccess()) {
                            PreferenceUtils.getInstance(UPMeterDataService.this).setString(dataKey, "");
                            next(meterCode, status, startId);
                        } else {
                            stopSelf(startId);
                        }
                    }
                });
    }

    private void next(String meterCode, String status, int startId) {
        if ("1".equals(status)) {
            upload(meterCode, "2", startId);
        } else {
            stopSelf(startId);
        }
    }
}
