/*
 * Sends the home tab's meter requests through BannerDataRepository and SBCZDataRepository and
 * hands each reply to the view. Each request is an RxJava Observable subscribed on the io
 * scheduler and observed on the main thread, and every Subscription joins one
 * CompositeSubscription, so unSubscribe cancels all pending replies. subscribe must run before any
 * request, because every reply handler calls mView. Each request sends a client field built from
 * the app's version name.
 */
package com.melteren.watermeter.modules.banner.model.presenter;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.banner.contract.BannerContract;
import com.melteren.watermeter.modules.banner.model.repository.BannerDataRepository;
import com.melteren.watermeter.modules.sbgl.model.entity.ADDSBVOList;
import com.melteren.watermeter.modules.yhcz.model.repository.SBCZDataRepository;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.DateUtils;
import com.melteren.watermeter.util.utils.T;

import java.util.Date;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.FormBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the home tab: loads the selected meter, uploads what the meter answered after a
 * valve command, reports stored recharge results and checks for a recharge not yet written to the
 * meter. Results reach the view through showMeter, showMeterButton ("1" when a recharge waits) and
 * callBack (1 or 2 for a reported recharge status, 3 once the meter data is uploaded).
 */
public class BannerPresenter extends BaseProxyPresenter implements BannerContract.Presenter {

    /**
     * Set in subscribe from getView and null before that.
     */
    private BannerContract.View mView;
    /**
     * unSubscribe calls clear rather than unsubscribe, which leaves this composite usable, so
     * requests made after a later subscribe are still tracked.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void subscribe() {
        mView = (BannerContract.View) getView();
    }

    @Override
    public void unSubscribe() {
        subscriptions.clear();
    }

    /**
     * The home tab gets its meters through the meter list instead; nothing to load here.
     */
    @Override
    public void getNetWork() {
    }

    /**
     * @param uid  the meter code
     * @param type the meter's name, handed back with the meter
     */
    @Override
    public void getMeter(String uid, final String type) {
        // The TreeMap keeps its keys in alphabetical order, so client comes before metercode.
        SortedMap<String, Object> map = new TreeMap<String, Object>();
        map.put("metercode", uid);
        map.put("client", client());
        Subscription subscription = BannerDataRepository.getInstance().getMeterService(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<CuscResultVo<ADDSBVOList>>normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<ADDSBVOList>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing errors surface only as a toast of the exception
                        // message.
                        T.showToastSafe(e.getMessage());
                    }

                    @Override
                    public void onNext(CuscResultVo<ADDSBVOList> result) {
                        // Only the first user info of a successful reply is shown; a failed reply
                        // or an empty list shows the server's message as a toast.
                        if (result.getSuccess() && result.getBody() != null
                                && result.getBody().getUserInfos() != null && result.getBody().getUserInfos().size() > 0) {
                            mView.showMeter(result.getBody().getUserInfos().get(0), type);
                        } else {
                            T.showToastSafe(result.getMsg());
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * @param meterid   the meter code
     * @param lastmeter the meter's answer, as hex
     * @param type      the command that was sent
     */
    @Override
    public void upMeterData(String meterid, String lastmeter, String type) {
        // readtime comes from the phone's clock at upload time, formatted with the given pattern;
        // the meter's own answer travels in data.
        FormBody formBody = new FormBody.Builder()
                .add("metercode", meterid)
                .add("type", type)
                .add("readtime", DateUtils.getTime(new Date().getTime(), "yyyy-MM-dd HH:mm:ss"))
                .add("client", client())
                .add("data", lastmeter)
                .build();
        Subscription subscription = SBCZDataRepository.getInstance().upMeterData(formBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<CuscResultVo<String>>normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showToastSafe(e.getMessage());
                    }

                    @Override
                    public void onNext(CuscResultVo<String> result) {
                        if (result.getSuccess()) {
                            // 3 tells the view that the upload succeeded; a failed reply only
                            // shows a toast.
                            mView.callBack(3);
                        } else {
                            T.showToastSafe(result.getMsg());
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * @param ifsj the meter's answer to the recharge, as hex
     * @param type "1" for the set command's answer, "2" for the recharge's
     */
    @Override
    public void upRechargeStatus(String meterid, String ifsj, final String type) {
        // The meterid argument goes out as rechargeId, and type goes out as status.
        FormBody formBody = new FormBody.Builder()
                .add("rechargeId", meterid)
                .add("status", type)
                .add("client", client())
                .add("data", ifsj)
                .build();
        Subscription subscription = SBCZDataRepository.getInstance().upRechargeStatus(formBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<CuscResultVo<String>>normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showToastSafe(e.getMessage());
                    }

                    @Override
                    public void onNext(CuscResultVo<String> result) {
                        // A failed reply, or a type other than "1" or "2", produces no callback
                        // and no toast.
                        if (result.getSuccess()) {
                            if ("1".equals(type)) {
                                mView.callBack(1);
                            } else if ("2".equals(type)) {
                                mView.callBack(2);
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Shows the write button when the server holds a recharge of this meter not yet written to
     * it (errorCode "2"), and hides it otherwise.
     */
    public void getRechargeCode(String metercode) {
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("metercode", metercode);
        map.put("client", client());
        Subscription subscription = SBCZDataRepository.getInstance().getRechargeCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<CuscResultVo<String>>normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error hides the write button, just as a reply without a pending
                        // recharge does.
                        mView.showMeterButton("0");
                    }

                    @Override
                    public void onNext(CuscResultVo<String> result) {
                        // The button shows only when both conditions hold; a successful reply
                        // whose errorCode is "0" still hides it.
                        if (result.getSuccess() && "2".equals(result.getErrorCode())) {
                            mView.showMeterButton("1");
                        } else {
                            mView.showMeterButton("0");
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * The version name from ToolKit is appended to "android" with no separator.
     */
    private String client() {
        return "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext());
    }
}
