package com.melteren.watermeter.modules.gl.contract;

//扫码电子信息显示页面
public interface addContract {
    //扫码后显示信息
    void showData(String s);
}
