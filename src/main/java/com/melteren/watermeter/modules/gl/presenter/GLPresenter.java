/*
 * A presenter that loads areas and paged user lists from GLDataRepository and passes the results
 * to the view. subscribe must run before either loader, because it fetches the view that every
 * request and callback dereferences. Each request builds a TreeMap of parameters tagged with a
 * client string, runs on the IO scheduler and delivers on the main thread. Each subscription is
 * added to one CompositeSubscription, which unSubscribe clears.
 */
package com.melteren.watermeter.modules.gl.presenter;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.gl.contract.GLContract;
import com.melteren.watermeter.modules.gl.model.entity.GLQYentityBack;
import com.melteren.watermeter.modules.gl.model.entity.GLYHentityBack;
import com.melteren.watermeter.modules.gl.model.repository.GLDataRepository;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.widget.LoadingDialog;

import java.util.SortedMap;
import java.util.TreeMap;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GLPresenter extends BaseProxyPresenter implements GLContract.Presenter {

    private GLContract.View mView;
    /**
     * Holds every in-flight request so unSubscribe can cancel them together. clear leaves the
     * composite usable for later requests.
     */
    private CompositeSubscription subscriptions;

    public GLPresenter() {
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {
        // Cached here, because getAreas and getlist use mView at once; calling them before
        // subscribe throws NullPointerException.
        mView = (GLContract.View) getView();
    }

    @Override
    public void unSubscribe() {
        this.subscriptions.clear();
    }
    @Override
    public void getAreas(final String pid) {
        // A new dialog is created for each call and dismissed in onNext or onError; onCompleted
        // does nothing.
        final LoadingDialog mLoadingDialog = new LoadingDialog(mView.getContext(), R.style.basic_dialog, "正在获取数据...");
        mLoadingDialog.show();
        SortedMap<String, Object> parameters = new TreeMap<>();
        parameters.put("pid", pid);
        // The client value is the literal "android" followed by the app's version name, so version
        // 1.2 gives android1.2.
        parameters.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        Subscription subscription = GLDataRepository.getInstance()
                .GLQYService(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<GLQYentityBack>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the dialog is dismissed; neither hideLoading nor showList
                        // is called.
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(CuscResultVo<GLQYentityBack> cuscResultVo) {
                        mLoadingDialog.dismiss();
                        mView.hideLoading();
                        // Passes the requested pid to the view together with the returned area
                        // data.
                        mView.showList(pid, cuscResultVo.getBody().getDatas());
                    }
                });
        subscriptions.add(subscription);
    }



    @Override
    public void getlist(final String areaId, final String keyword, final int pageNo) {
        mView.showLoading();
        SortedMap<String, Object> parameters = new TreeMap<>();
        // An empty keyword leaves the key out entirely instead of sending an empty value; a null
        // keyword would throw here.
        if (!keyword.equals("")) {
            parameters.put("keyword", keyword);
        }
        parameters.put("areaId", areaId);
        // The page number is sent as a string, and the page size is fixed at 100 rows per request.
        parameters.put("pageNo", pageNo + "");
        parameters.put("pageSize", "100");
        parameters.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        Subscription subscription = GLDataRepository.getInstance()
                .GLYHService(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<GLYHentityBack>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only clears the view's loading state; no list is shown.
                        mView.hideLoading();
                    }

                    @Override
                    public void onNext(CuscResultVo<GLYHentityBack> cuscResultVo) {
                        mView.hideLoading();

                        // The view receives pageNo+1, so loading page 1 passes 2 along with the
                        // rows.
                        mView.showYHList(pageNo+1, cuscResultVo.getBody().getDatas().getRows());
                        // Prints the first row's meter type id, kind and system id to standard
                        // output.
                        System.out.println("管理单位"+cuscResultVo.getBody().getDatas().getRows().get(0).getMeter().getMeterType().getId()+cuscResultVo.getBody().getDatas().getRows().get(0).getMeter().getMeterType().getMeterKind()+cuscResultVo.getBody().getDatas().getRows().get(0).getMeter().getMeterType().getSysId());
                    }
                });
        subscriptions.add(subscription);

    }

}
