/*
 * Runs the device-side steps of a meter recharge: buying a recharge command and passing it to the
 * view's Handlers, uploading meter readings, reporting recharge status and asking the server to
 * send a recharge code. Results reach the view through Handler messages, by closing the screen, or
 * through mView.callBack with a numeric code. Those codes are 0 for a successful upload, 1 for a
 * failed upload or status 1, 2 for status 2 and 3 for the send reply. Readings stored under the
 * preference key jzcb are uploaded one at a time, each reply triggering the next. subscribe()
 * assigns mView and must come first, and unSubscribe() clears the shared CompositeSubscription.
 */
package com.melteren.watermeter.modules.yhcz.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.gl.model.entity.JzcbData;
import com.melteren.watermeter.modules.yhcz.contract.SBCZContract;
import com.melteren.watermeter.modules.yhcz.model.entity.SBCZVO;
import com.melteren.watermeter.modules.yhcz.model.repository.SBCZDataRepository;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.DateUtils;
import com.melteren.watermeter.util.utils.T;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.FormBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SBCZPresenter extends BaseProxyPresenter implements SBCZContract.Presenter {
    /**
     * Assigned only in subscribe(); every callback and startActivity dereference it.
     */
    private SBCZContract.View mView;

    @Override
    public void subscribe() {
        mView = (SBCZContract.View) getView();
    }

    @Override
    public void unSubscribe() {
        subscriptions.clear();
    }

    /**
     * Shared by all request methods so that unSubscribe() can cancel whatever is still running.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void getNetWork(String metercode, int sum) {
        SortedMap<String, Object> map = new TreeMap<String, Object>();
        map.put("metercode", metercode);
        map.put("sum", sum);
        map.put("src", 2);
        map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));

        Subscription subscription = SBCZDataRepository.getInstance().buyRechargeCode(map)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<SBCZVO>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A network error here is shown as a toast; no callback is made.
                    @Override
                    public void onError(Throwable e) {
                        T.showToastSafe(e.toString());
                    }

                    @Override
                    public void onNext(CuscResultVo<SBCZVO> message) {
                        // An unsuccessful reply sends no message and makes no callback.
                        if (message.getSuccess()) {
                            // An empty setCmd means only the recharge command is sent: s1 is that
                            // command upper-cased and s2 the id, to getRechargeHandler(); e.g.
                            // rechargeCmd ab12 gives s1 AB12. Otherwise s1 is the set command, s2
                            // the recharge command and s3 the id, all to getHandler(). Both use
                            // what 4, so a receiver tells the cases apart only by which Handler
                            // got the message, since s2 holds the id in one and a command in the
                            // other.
                            if (message.getBody().getData().getSetCmd().equals("")) {
                                Message message1 = new Message();
                                message1.what = 4;
                                Bundle bundle = new Bundle();
                                bundle.putString("s1", message.getBody().getData().getRechargeCmd().toUpperCase());
                                bundle.putString("s2", message.getBody().getData().getRechargeId());
                                message1.setData(bundle);
                                mView.getRechargeHandler().sendMessage(message1);
                            } else {
                                Message message1 = new Message();
                                message1.what = 4;
                                Bundle bundle = new Bundle();
                                bundle.putString("s1", message.getBody().getData().getSetCmd().toUpperCase());
                                bundle.putString("s2", message.getBody().getData().getRechargeCmd().toUpperCase());
                                bundle.putString("s3", message.getBody().getData().getRechargeId());
                                message1.setData(bundle);
                                mView.getHandler().sendMessage(message1);
                            }
                        }

                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void upMeterData(String metercode, String data, String type) {
        // readtime is the device clock at the moment the request is built, formatted as yyyy-MM-dd
        // HH:mm:ss.
        FormBody formBody = new FormBody.Builder()
                .add("metercode", metercode)
                .add("type", type)
                .add("readtime", DateUtils.getTime(new Date().getTime(), "yyyy-MM-dd HH:mm:ss"))
                .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .add("data", data)
                .build();

        Subscription subscription = SBCZDataRepository.getInstance().upMeterData(formBody)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Transport errors and server rejections both report code 1, so the view
                    // cannot tell them apart; only a rejection also shows the server message.
                    @Override
                    public void onError(Throwable e) {
                        mView.callBack(1, "");
                    }

                    @Override
                    public void onNext(CuscResultVo<String> message) {
                        if (message.getSuccess()) {
                            mView.callBack(0, "");
                        } else {
                            mView.callBack(1, "");
                            T.showToastSafe(message.getMsg());
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * The metercode and data arguments are ignored; the request uses the stored reading at index i
     * of the jzcb list, with that entry's own meter code, readtime and data.
     */
    @Override
    public void upMeterData(String metercode, String data, String type, int i) {
        List<JzcbData> list = PreferenceUtils.getInstance(getContext()).getDataList("jzcb");
        // An empty stored list shows a no-data toast and sends nothing.
        if (list.size() > 0) {
            FormBody formBody = new FormBody.Builder()
                    .add("metercode", list.get(i).getMetercode())
                    .add("type", type)
                    .add("readtime", list.get(i).getReadtime())
                    .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                    .add("data", list.get(i).getData())
                    .build();

            Subscription subscription = SBCZDataRepository.getInstance().upMeterData(formBody)
                    .subscribeOn(Schedulers.io())//请求数据的事件发生在io
                    .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                    .compose(RxSchedulerUtils.normalSchedulersTransformer())
                    .subscribe(new Observer<CuscResultVo<String>>() {
                        @Override
                        public void onCompleted() {

                        }

                        // On a transport error nothing is removed, so the entry stays stored and
                        // the chain of uploads stops until this method is called again.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(CuscResultVo<String> message) {
                            if (message.getSuccess()) {
                                // Each reply, accepted or rejected, removes entry i, so a reading
                                // the server refuses is dropped rather than retried. The shortened
                                // list must be saved before the recursive call because that call
                                // reloads the list from preferences; saving afterwards would send
                                // the same reading again.
                                list.remove(i);
                                PreferenceUtils.getInstance(getContext()).setDataList("jzcb", list);
                                if (list.size() > 0) {
                                    // Continues the queue from index 0 with type 1. Example: three
                                    // stored readings and a first call with i 0 give three
                                    // requests in sequence, one per reply, after which the list is
                                    // empty and three toasts have been shown.
                                    upMeterData("", "", "1", 0);
                                }
                                T.showToastSafe(message.getMsg());

                            } else {
                                list.remove(i);
                                PreferenceUtils.getInstance(getContext()).setDataList("jzcb", list);
                                if (list.size() > 0) {
                                    upMeterData("", "", "1", 0);
                                } else {
                                    // When the last reading is rejected the key is stored as null,
                                    // whereas the success path leaves an empty list stored.
                                    PreferenceUtils.getInstance(getContext()).setDataList("jzcb", null);
                                }
                                T.showToastSafe(message.getMsg());
                            }
                        }
                    });
            subscriptions.add(subscription);
        } else {
            T.showToast("暂无数据");
        }
    }

    /**
     * Only the first meter code in the list is used, and only to build preference keys: for 123 it
     * reads readtime from 123readtime and data from 123cb, while the metercode field itself is
     * sent empty. The list needs at least one element.
     */
    public void upCBMeterData(List<String> metercode) {
        FormBody formBody = new FormBody.Builder()
                .add("metercode", "")
                .add("type", "1")
                .add("readtime", PreferenceUtils.getInstance(MainApplicaton.getContext()).getString(metercode.get(0) + "readtime"))
                .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .add("data", PreferenceUtils.getInstance(MainApplicaton.getContext()).getString(metercode.get(0) + "cb"))
                .build();

        Subscription subscription = SBCZDataRepository.getInstance().upMeterData(formBody)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors and unsuccessful replies give no feedback; only success closes the
                    // screen and then reports code 0.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CuscResultVo<String> message) {
                        if (message.getSuccess()) {
                            mView.finishView();
                            mView.callBack(0, "");
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void upRechargeStatus(String rechargeId, String data, String type) {
        // The type argument is sent as the status field, and the same value selects the callback
        // below.
        FormBody formBody = new FormBody.Builder()
                .add("rechargeId", rechargeId)
                .add("status", type)
                .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .add("data", data)
                .build();

        Subscription subscription = SBCZDataRepository.getInstance().upRechargeStatus(formBody)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("onError" + e.toString());
                    }

                    @Override
                    public void onNext(CuscResultVo<String> message) {
                        System.out.println("message" + message);
                        if (message.getSuccess()) {
                            // Only types 1 and 2 produce a callback, with the same number; any
                            // other type, or an unsuccessful reply, reports nothing to the view.
                            if (type.equals("1")) {
                                mView.callBack(1, "");
                            } else if (type.equals("2")) {
                                mView.callBack(2, "");
                            }

                        }

                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void sendRechargeCode(String metercode) {
        FormBody formBody = new FormBody.Builder()
                .add("metercode", metercode)
                .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .build();

        Subscription subscription = SBCZDataRepository.getInstance().sendRechargeCode(formBody)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CuscResultVo<String> message) {
                        // Code 3 is sent with the server message whether or not the reply was
                        // successful; transport errors are ignored.
                        mView.callBack(3, message.getMsg());
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Packs each entry of parameters into a Bundle placed under the extra bundle and starts clazz
     * from the view's context. Every key must be a String and every value Serializable, or the
     * casts throw ClassCastException; null parameters start the activity with no extra.
     */
    public void startActivity(Class<?> clazz, SortedMap<Object, Object> parameters) {
        Intent intent = new Intent(mView.getContext(), clazz);
        if (parameters != null) {
            Iterator<Map.Entry<Object, Object>> iterator = parameters.entrySet().iterator();
            Bundle bundle = new Bundle();
            while (iterator.hasNext()) {
                Map.Entry<Object, Object> next = iterator.next();
                bundle.putSerializable((String) next.getKey(), (Serializable) next.getValue());
            }
            intent.putExtra("bundle", bundle);
        }
        mView.getContext().startActivity(intent);
    }

    @Override
    public void getRechargeCode(String metercode) {
    }
}
