package com.melteren.watermeter.modules.gl.contract;

import android.app.Activity;

import com.melteren.watermeter.base.BasePresenter;
import com.melteren.watermeter.base.BaseView;
import com.melteren.watermeter.modules.gl.model.entity.DictVo;
import com.melteren.watermeter.modules.gl.model.entity.MeterTypeVo;
import com.melteren.watermeter.modules.gl.model.entity.PriceVo;
import com.melteren.watermeter.modules.gl.model.entity.YHAddEntity;
import com.melteren.watermeter.modules.sbgl.model.entity.ADDSBVO;

import java.util.List;

/**
 * Contract for adding or editing a user and for changing that user's meter.
 */
public interface YHADDContract {
    /**
     * Each lookup (dictionary, meter types, prices, meter by code) has a matching show method on
     * the View. changeMeter takes a flag, this year's usage, the id, the old and new meter codes,
     * the money, the old meter's final reading and the mode.
     */
    interface Presenter extends BasePresenter {
        //获取打卡类型
        void getDict(String type);

        //获取区域表型
        void getMeterType(String deviceType, String agent);

        //获取价格
        void getPrices(String meterType, String userNature);

        //表编号获取表
        void getMeter(String meterCode);
        //添加用户
        void add(YHAddEntity yhAddEntity);

        //修改用户
        void update(String id, YHAddEntity yhAddEntity);
        //更换水表
        //参数一表示预存和后存 false表示预存
        void changeMeter(boolean isNew,String yearNum,String id,String meterCode,String newMeterCode,String money,String oldCode,String mode);

    }

    /**
     * The View exposes its Activity, and the result of a meter change comes back as a String.
     */
    interface View extends BaseView<Presenter> {
        Activity getActivity();

        void showToastMessage(String msg);

        void finishView();

        void clearDate();

        //获取打卡类型
        void showDict(String keyword, List<DictVo> list);

        //获取区域表型
        void showMeterType(List<MeterTypeVo> list);

        //获取价格
        void showPrices(List<PriceVo> list);

        //表编号获取表
        void showMeter(ADDSBVO addsbvo);

        //更换水表
        void changeMeter(String result);
    }
}
