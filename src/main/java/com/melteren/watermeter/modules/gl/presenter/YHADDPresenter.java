/*
 * Presenter for the user-record and meter screens that turns screen actions into server calls and
 * sends the replies back to the view. Each request method builds its parameters, either a
 * key-sorted map or, for a meter change, a form body. It then subscribes to a repository
 * observable that runs the call on the io thread and observes it on the main thread, and adds that
 * subscription to one shared composite. subscribe() must run before any reply arrives, because
 * every success callback goes through mView. unSubscribe() drops all pending requests at once.
 * Failures show as toasts, except in getDict and getMeterType, where errors only go to standard
 * output.
 */
package com.melteren.watermeter.modules.gl.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.google.gson.Gson;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.banner.model.repository.BannerDataRepository;
import com.melteren.watermeter.modules.gl.activity.SBHBActivity;
import com.melteren.watermeter.modules.gl.contract.YHADDContract;
import com.melteren.watermeter.modules.gl.model.entity.DictBack;
import com.melteren.watermeter.modules.gl.model.entity.MeterTypeBack;
import com.melteren.watermeter.modules.gl.model.entity.PriceBack;
import com.melteren.watermeter.modules.gl.model.entity.SBHBBack;
import com.melteren.watermeter.modules.gl.model.entity.YHAddEntity;
import com.melteren.watermeter.modules.gl.model.repository.GLDataRepository;
import com.melteren.watermeter.modules.sbgl.model.entity.ADDSBVOList;
import com.melteren.watermeter.modules.sbgl.model.entity.MyMeterVo;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.T;

import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.FormBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class YHADDPresenter extends BaseProxyPresenter implements YHADDContract.Presenter {


    /**
     * Set only by subscribe(); the observers below dereference it when a reply arrives, so it must
     * be assigned before any request completes.
     */
    private YHADDContract.View mView;

    /**
     * Shared by every request method. clear() unsubscribes everything it holds but leaves the
     * composite usable, so later add() calls still work after unSubscribe().
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();//统一管理rx的内存回收机制

    @Override
    public void subscribe() {
        // The view attached to the base presenter must implement YHADDContract.View, otherwise
        // this cast throws ClassCastException.
        mView = (YHADDContract.View) getView();
    }

    @Override
    public void unSubscribe() {
        // Uses clear() rather than unsubscribe(). That cancels in-flight requests, so their
        // callbacks no longer reach the view, and the same presenter can still issue new requests
        // afterwards.
        subscriptions.clear();
    }

    /**
     * 添加用户档案
     *
     * @param yHAddEntity 用户档案参数包裹类
     */
    @Override
    public void add(YHAddEntity yHAddEntity) {
        // A TreeMap keeps the keys in alphabetical order, so the parameters always reach the
        // repository in sorted key order, whatever order they are put in.
        SortedMap<String,Object> map = new TreeMap<>();
        map.put("address", yHAddEntity.getAddress());
        //如果起码为空 默认传0.00
        if(yHAddEntity.getStartCode().equals("")){
            // Writes the default back into the caller's entity, so the caller also sees "0.00"
            // afterwards. An empty start reading therefore goes out as "0.00", while any other
            // value, such as "12.5", is sent unchanged.
            yHAddEntity.setStartCode("0.00");
        }
        map.put("startCode", yHAddEntity.getStartCode());
        map.put("areaId", yHAddEntity.getAreaId());
        map.put("deviceType", yHAddEntity.getDeviceType());
        map.put("idNo", yHAddEntity.getIdNo());
        map.put("meterType", yHAddEntity.getMeterType());
        map.put("metercode", yHAddEntity.getMetercode());
        map.put("name", yHAddEntity.getName());
        map.put("phone", yHAddEntity.getPhone());
        map.put("priceId", yHAddEntity.getPriceId());
        map.put("userNature", yHAddEntity.getUserNature());
        // The checks run after the map is filled and stop at the first empty field, in this order:
        // device type, address, meter code, phone, owner name, price. Only that one toast is shown
        // and no request is made. A null field passes these checks, since "".equals(null) is
        // false. Area, ID number, meter type and user nature are not checked at all.
        if("".equals(yHAddEntity.getDeviceType())){
            T.showToastSafe("设备类型不能为空");
            return ;
        }
        if("".equals(yHAddEntity.getAddress())){
            T.showToastSafe("地址不能为空");
            return ;
        }
        if("".equals(yHAddEntity.getMetercode())){
            T.showToastSafe("设备号不能为空");
            return ;
        }
        if("".equals(yHAddEntity.getPhone())){
            T.showToastSafe("手机号不能为空");
            return ;
        }
        if("".equals(yHAddEntity.getName())){
            T.showToastSafe("户主姓名不能为空");
            return ;
        }
        if("".equals(yHAddEntity.getPriceId())){
            T.showToastSafe("价格不能为空");
            return ;
        }

        // The subscription is kept in the composite so that unSubscribe() can cancel the request
        // if the screen goes away before the reply arrives.
        Subscription subscription = GLDataRepository.getInstance()
                .YHADDService(map)
                .subscribeOn(Schedulers.io()) // 请求在io线程中执行
                .observeOn(AndroidSchedulers.mainThread()) // 请求完成后在主线程中执行
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showToastSafe(e.getMessage());
                    }

                    @Override
                    public void onNext(CuscResultVo<String> vo) {
                        // Every successful reply shows its message, but the screen closes only
                        // when that message is exactly the registration-success text. Any other
                        // success message leaves the form open.
                        if (vo.getSuccess()) {
                            T.showToastSafe(vo.getMsg());
                            if("注册用户档案成功".equals(vo.getMsg())){
                                mView.finishView();
                            }
                        } else {
                            T.showToastSafe(vo.getMsg());
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 根据设备编号获取表的信息
     */
    @Override
    public void getMeter(String metercode){
        // Raw SortedMap, so values of any type may be put. The client entry is "android" followed
        // by the app's version name; a version name of "2.1", for example, gives "android2.1".
        SortedMap map = new TreeMap<>();
        map.put("metercode", metercode);
        map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        Subscription subscription = BannerDataRepository.getInstance()
                .getMeterService(map)
                .subscribeOn(Schedulers.io()) // 请求在io线程中执行
                .observeOn(AndroidSchedulers.mainThread()) // 请求完成后在主线程中执行
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<ADDSBVOList>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showToastSafe(e.getMessage());
                    }

                    @Override
                    public void onNext(CuscResultVo<ADDSBVOList> message) {

                        // get(0) assumes the successful body holds at least one user entry; an
                        // empty list makes it throw inside onNext.
                        if (message.getSuccess()) {
                            // Only the first entry of the returned user list is shown.
                            mView.showMeter(message.getBody().getUserInfos().get(0));
                        } else {
                            T.showToastSafe(message.getMsg());
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 提交更换水表数据
     * @param meterCode 设备原表号
     * @param meter 设备新表号
     * @param money 余额
     * @param old_code 设备原表止码
     */
    @Override
    public void changeMeter(final boolean isTrue, String yearNum, final String id, String meterCode, final String meter, String money, String old_code, final String mode){

        System.out.println("原表止码"+old_code);

        // Unlike the other requests, this one is sent as a form body. The old reading has no field
        // of its own and travels only inside the remarks text, after the fixed prefix. The new
        // meter code goes as newMeterCode and the balance goes as amount.
        FormBody body = new FormBody.Builder().add("id", id)
                .add("meterCode", meterCode)
                .add("amount", money)
                .add("newMeterCode", meter)
                .add("remarks", "原表止码:"+old_code)
                .add("yearNum", yearNum)
                .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .build();

        Subscription subscription = GLDataRepository.getInstance()
                .changeMeterService(body)
                .subscribeOn(Schedulers.io()) // 请求在io线程中执行
                .observeOn(AndroidSchedulers.mainThread()) // 请求完成后在主线程中执行
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<SBHBBack>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showToastSafe(e.getMessage());

                    }

                    @Override
                    public void onNext(CuscResultVo<SBHBBack> result) {
                        // A successful NBCharge-mode change opens the result screen with only the
                        // mode and message, and does not look at the returned commands. Other
                        // modes first require both the set and recharge commands to be non-empty.
                        if (result.getSuccess()){
                            if (mode.contains("NBCharge")){
                                // The request code 10001 makes the result of SBHBActivity come
                                // back to the view's activity through onActivityResult.
                                Intent resultIntent =   new Intent(mView.getContext(), SBHBActivity.class);
                                resultIntent.putExtra("mode",mode);
                                resultIntent.putExtra("msg",result.getMsg());
                                mView.getActivity().startActivityForResult(resultIntent,10001);
                            }else {
                                // 缺少设置或充值指令时直接结束
                                if (result.getBody().getSetCmd().equals("") || result.getBody().getRechargeCmd().equals("")){
                                    T.showToastSafe(result.getMsg());
                                    mView.finishView();
                                }else {
                                    // The new meter code is passed three ways: as meterCode, as
                                    // newMeter, and inside a MyMeterVo in the bundle under "sbvo".
                                    // This lets the receiving screen read it from whichever extra
                                    // it expects.
                                    Intent resultIntent =   new Intent(mView.getContext(), SBHBActivity.class);
                                    MyMeterVo tempSBVO = new MyMeterVo();
                                    tempSBVO.setMetercode(meter);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("sbvo", tempSBVO);
                                    resultIntent.putExtra("meterCode", meter);
                                    resultIntent.putExtra("bundle", bundle);
                                    resultIntent.putExtra("newMeter",meter);
                                    resultIntent.putExtra("setCmd",result.getBody().getSetCmd());
                                    resultIntent.putExtra("rechargeCmd",result.getBody().getRechargeCmd());
                                    resultIntent.putExtra("clearCmd",result.getBody().getClearCmd());
                                    resultIntent.putExtra("hbid", result.getBody().getId());
                                    resultIntent.putExtra("msg",result.getMsg());

                                    // The commands and record id are also stored in static fields
                                    // on the application class, so any screen can read them after
                                    // this one finishes. They are overwritten on each successful
                                    // non-NBCharge change that carries both commands.
                                    MainApplicaton.setCmd = result.getBody().getSetCmd();
                                    MainApplicaton.rechargeCmd = result.getBody().getRechargeCmd();
                                    MainApplicaton.clearCmd = result.getBody().getClearCmd();
                                    MainApplicaton.hbid = result.getBody().getId();

                                    mView.getActivity().startActivityForResult(resultIntent,10001);
                                }

                            }
                        }else{
                            // A rejected change closes the screen after the toast, unlike the
                            // other requests, where a failure leaves the view open.
                            T.showToastSafe(result.getMsg());
                            mView.finishView();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 获取字典
     * @param name 用于判断界面添加项是否相同
     */
    @Override
    public void getDict(final String name){
        // name is sent as the dictionary type and passed back unchanged to showDict. This lets the
        // view tell which field a reply belongs to when several dictionary requests are in flight
        // at once.
        SortedMap map = new TreeMap<>();
        map.put("type", name);
        map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        Subscription subscription = GLDataRepository.getInstance()
                .getDictService(map)
                .subscribeOn(Schedulers.io()) // 请求在io线程中执行
                .observeOn(AndroidSchedulers.mainThread()) // 请求完成后在主线程中执行
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<DictBack>>() {
                    @Override
                    public void onCompleted() {
                        System.out.println("onCompletedonCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("onErroronError"+e.toString());
                    }

                    @Override
                    public void onNext(CuscResultVo<DictBack> vo) {
                        // A failed reply uses showToast, while the other methods use
                        // showToastSafe. Network errors reach only standard output.
                        if (vo.getSuccess()) {
                            mView.showDict(name,vo.getBody().getDatas());
                        } else {
                            T.showToast(vo.getMsg());
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 获取表类型
     * @param deviceType 设备类型
     */
    @Override
    public void getMeterType(String deviceType,String agent){
        SortedMap map = new TreeMap<>();
        map.put("deviceType", deviceType);
        // The agent is sent as given alongside the device type, so the returned meter types depend
        // on both.
        map.put("agent", agent);
        map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        Subscription subscription = GLDataRepository.getInstance()
                .getMeterTypeService(map)
                .subscribeOn(Schedulers.io()) // 请求在io线程中执行
                .observeOn(AndroidSchedulers.mainThread()) // 请求完成后在主线程中执行
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<MeterTypeBack>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e.toString());
                    }

                    @Override
                    public void onNext(CuscResultVo<MeterTypeBack> vo) {
                        // A successful reply with no body is treated like a failure and shows the
                        // server message instead of updating the list.
                        if (vo.getSuccess() && vo.getBody() != null) {
                            mView.showMeterType(vo.getBody().getDatas());
                        } else {
                            T.showToastSafe(vo.getMsg());
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void getPrices(String meterType,String userNature){
        SortedMap map = new TreeMap<>();
        map.put("meterType", meterType);
        map.put("userNature", userNature);
        map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));

        Subscription subscription = GLDataRepository.getInstance()
                .getPricesService(map)
                .subscribeOn(Schedulers.io()) // 请求在io线程中执行
                .observeOn(AndroidSchedulers.mainThread()) // 请求完成后在主线程中执行
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showToastSafe(e.getMessage());
                    }

                    @Override
                    public void onNext(CuscResultVo<String> vo) {
                        // The body arrives as a JSON string and is parsed before the success flag
                        // is checked. Gson returns null for a null string, and the null check
                        // below then routes that case to the message toast.
                        PriceBack back = new Gson().fromJson(vo.getBody(),PriceBack.class);
                        if (vo.getSuccess() && back != null) {
                            mView.showPrices(back.getPrice());
                        } else {
                            T.showToastSafe(vo.getMsg());
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void update(String id, YHAddEntity yHAddEntity){
        // Only non-null fields go into the request; an empty string is still sent. The id and
        // client entries are always present. Unlike add(), nothing is validated and no
        // start-reading default is applied.
        SortedMap map = new TreeMap<>();
        map.put("id", id);
        if(yHAddEntity.getAddress()!=null){
            map.put("address", yHAddEntity.getAddress());
        }
        if(yHAddEntity.getAreaId()!=null){
            map.put("areaId", yHAddEntity.getAreaId());
        }
        if(yHAddEntity.getDeviceType()!=null){
            map.put("deviceType", yHAddEntity.getDeviceType());
        }
        if(yHAddEntity.getIdNo()!=null){
            map.put("idNo", yHAddEntity.getIdNo());
        }
        if(yHAddEntity.getMeterType()!=null){
            map.put("meterType", yHAddEntity.getMeterType());
        }
        if(yHAddEntity.getMetercode()!=null){
            map.put("metercode", yHAddEntity.getMetercode());
        }
        if(yHAddEntity.getName()!=null){
            map.put("name", yHAddEntity.getName());
        }
        if(yHAddEntity.getPhone()!=null){
            map.put("phone", yHAddEntity.getPhone());
        }
        if(yHAddEntity.getPriceId()!=null){
            map.put("priceId", yHAddEntity.getPriceId());
        }
        if(yHAddEntity.getUserNature()!=null){
            map.put("userNature", yHAddEntity.getUserNature());
        }
        map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));

        Subscription subscription = GLDataRepository.getInstance()
                .YHUpdateService(map)
                .subscribeOn(Schedulers.io()) // 请求在io线程中执行
                .observeOn(AndroidSchedulers.mainThread()) // 请求完成后在主线程中执行
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showToastSafe(e.getMessage());
                    }

                    @Override
                    public void onNext(CuscResultVo<String> vo) {
                        // Any successful update closes the screen, whatever the message text,
                        // unlike add(), which closes only on one exact message.
                        if (vo.getSuccess()) {
                            T.showToastSafe(vo.getMsg());
                            mView.finishView();
                        } else {
                            T.showToastSafe(vo.getMsg());
                        }
                    }
                });
        subscriptions.add(subscription);
    }

}
