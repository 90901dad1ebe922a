/*
 * Keeps the message-setting screen in step with the server through local preferences.
 * getSettingStatusList copies the server's on/off state for each setting type into preferences.
 * updateSettingStatus sends one change and writes the new state only when the server accepts it.
 * The screen redraws by calling initSystemSetting, which reads those preferences, so they are the
 * state this presenter and the screen share. preferenceKey maps numeric type codes to preference
 * names, and every subscription joins the CompositeSubscription passed in so its owner can cancel
 * pending requests.
 */
package com.melteren.watermeter.modules.sz.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.modules.sz.activity.MessageSettingActivity;
import com.melteren.watermeter.modules.sz.bean.SettingStatusBean;
import com.melteren.watermeter.modules.sz.repository.MessageSettingRepository;
import com.melteren.watermeter.modules.sz.repository.SettingStatusRepository;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.utils.T;
import com.socks.library.KLog;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 描述：查询修改推送消息的状态 <br>
 */
public class UpdateMessageSettingPresenter extends XPresent<MessageSettingActivity> {
    private static final String TAG = "UpdateMessageSettingPresenter";
    /**
     * Owned by the caller; each request is added here so the whole group can be cancelled
     * together.
     */
    private CompositeSubscription subscriptions;
    public UpdateMessageSettingPresenter(CompositeSubscription subscriptions) {
        this.subscriptions=subscriptions;
    }

    /**
     * Loads the server's settings into the preferences the screen shows (status "0" is on).
     */
    public void getSettingStatusList(){
        // The parameter map is empty, so the request carries no filters.
        Subscription subscription = SettingStatusRepository.getInstance().getBeanList(new TreeMap<String, String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<CuscResult<List<SettingStatusBean>>>normalSchedulersTransformer())
                .subscribe(new Observer<CuscResult<List<SettingStatusBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load only logs, which leaves the preferences and the screen
                        // unchanged with no redraw.
                        KLog.e(e.toString());
                    }

                    @Override
                    public void onNext(CuscResult<List<SettingStatusBean>> result) {
                        // Code "00000" means success; any other code, or a null list, stores
                        // nothing and skips the redraw.
                        if ("00000".equals(result.getCode()) && result.getResult() != null) {
                            for (SettingStatusBean bean : result.getResult()) {
                                // Example: a bean with type "2" and status "0" sets
                                // subscribe_message_on to true, while status "1" or any other
                                // value sets it to false.
                                String key = preferenceKey(bean.getType());
                                if (key != null) {
                                    PreferenceUtils.getInstance(getV()).setBoolean(key, "0".equals(bean.getStatus()));
                                }
                            }
                            // Redraws once, after every known entry has been stored.
                            getV().initSystemSetting();
                        }
                    }
                });
        subscriptions.add(subscription);
    }


    /**
     * Turns one setting on (operationType "0") or off ("1") on the server; the screen then shows
     * the kept state again, so a refused change is undone on screen.
     */
    public void updateSettingStatus(final String type, final String operationType){
        // Both values go to the server as given, and operationType also sets the local state, with
        // "0" meaning on.
        SortedMap<String, String> map = new TreeMap<>();
        map.put("type", type);
        map.put("operationType", operationType);
        Subscription subscription = MessageSettingRepository.getInstance().StringService(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<CuscResult<String>>normalSchedulersTransformer())
                .subscribe(new Observer<CuscResult<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        KLog.e(e.toString());
                        // On a network error the screen redraws from the unchanged preferences,
                        // which reverts the switch the user flipped.
                        getV().initSystemSetting();
                    }

                    @Override
                    public void onNext(CuscResult<String> result) {
                        if ("00000".equals(result.getCode())) {
                            // The stored value comes from the request's operationType, because
                            // this handler reads only the reply's code and message.
                            PreferenceUtils.getInstance(getV()).setBoolean(preferenceKey(type), "0".equals(operationType));
                        } else {
                            // A refusal shows the server's message and leaves the preference as it
                            // was before the redraw below.
                            T.showToastSafe(result.getMessage());
                        }
                        getV().initSystemSetting();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * The preference that MessageSettingActivity reads for a setting type.
     */
    private static String preferenceKey(String type) {
        // String.valueOf turns a null type into "null", which falls to default instead of throwing
        // inside the switch.
        switch (String.valueOf(type)) {
            case "0":
                return "system_notify_on";
            case "1":
                return "online_service_on";
            case "2":
                return "subscribe_message_on";
            case "3":
                return "preferential_activities_on";
            default:
                // Null tells getSettingStatusList to skip that entry.
                return null;
        }
    }


}
