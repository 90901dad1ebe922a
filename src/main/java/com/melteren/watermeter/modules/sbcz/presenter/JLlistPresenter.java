/*
 * Loads one page of records and passes their rows to the list view. subscribe must run before
 * getAccounts, since it fetches the view that every callback uses. Each request's subscription
 * joins a composite that unSubscribe clears, which stops callbacks for pending requests.
 */
package com.melteren.watermeter.modules.sbcz.presenter;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.sbcz.contract.JLlistContract;
import com.melteren.watermeter.modules.sbcz.model.entity.JLList;
import com.melteren.watermeter.modules.sbcz.model.repository.SBCZDataRepository;
import com.melteren.watermeter.util.ToolKit;

import java.util.SortedMap;
import java.util.TreeMap;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class JLlistPresenter extends BaseProxyPresenter implements JLlistContract.Presenter {


    private JLlistContract.View mView;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public JLlistPresenter() {

    }

    @Override
    public void subscribe() {
        mView = (JLlistContract.View) getView();
    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes everything yet leaves the composite usable, so later getAccounts
        // calls still work after a resubscribe.
        subscriptions.clear();
    }

    @Override
    public void getAccounts(int pageNo, int type) {
        mView.showLoading();
        // A TreeMap keeps the parameters in key order: client, pageNo, pageSize, type. The client
        // value is "android" with the app version name appended directly, with no separator.
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("pageNo", pageNo);
        // Page size is fixed at 100 per request.
        map.put("pageSize", 100);
        map.put("type", type);
        map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));

        Subscription subscription = SBCZDataRepository.getInstance().GetAccountsService(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<JLList>>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                    }

                    @Override
                    public void onNext(CuscResultVo<JLList> vData) {
                        // A failed result shows nothing; loading is still hidden by onCompleted.
                        if (vData.getSuccess()) {
                            mView.showDataList(vData.getBody().getDatas().getRows());
                            mView.hideLoading();
                        }
                    }
                });
        subscriptions.add(subscription);
    }
}
