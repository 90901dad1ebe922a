/*
 * Plain data holder for one weather observation, covering wind, humidity, pressure, temperature
 * and timing details, each kept as a String with a matching getter and setter. Nothing is computed
 * or checked, so numbers such as temperature or pressure stay as text that callers must parse, and
 * any field never set reads back as null.
 */
package com.melteren.watermeter.modules.banner.model.entity;

/**
 * No constructor is declared, so the default one leaves every field null.
 */
public class Weather {
    /** 天气现象 */
    private String weatherPhenomena;
    /** 风向 */
    private String windDirection;
    /** 风力 */
    private String windForce;
    /** 相对湿度 */
    private String rh;
    /** 观测发布时间 */
    private String observePublishTime;
    /** 能见度*/
    private String visibility;
    /** 压强 */
    private String pressure;
    /** 风速值 */
    private String windSpeed;
    /** 体感温度 */
    private String sendibleTemperature;
    /** 天气发布时间 */
    private String publishTime;
    /** 风的角度 */
    private String windDirectionAngle;
    /** 天气代码 */
    private String weatherCode;
    /** 当前温度 */
    private String ctemperature;

    /**
     * Setters store the value as given; empty strings and null are kept unchanged.
     */
    public void setWeatherPhenomena(String weatherPhenomena){
        this.weatherPhenomena = weatherPhenomena;
    }
    public String getWeatherPhenomena(){
        return this.weatherPhenomena;
    }
    public void setWindDirection(String windDirection){
        this.windDirection = windDirection;
    }
    public String getWindDirection(){
        return this.windDirection;
    }
    public void setWindForce(String windForce){
        this.windForce = windForce;
    }
    public String getWindForce(){
        return this.windForce;
    }
    public void setRh(String rh){
        this.rh = rh;
    }
    public String getRh(){
        return this.rh;
    }
    public void setObservePublishTime(String observePublishTime){
        this.observePublishTime = observePublishTime;
    }
    public String getObservePublishTime(){
        return this.observePublishTime;
    }
    public void setVisibility(String visibility){
        this.visibility = visibility;
    }
    public String getVisibility(){
        return this.visibility;
    }
    /**
     * Pressure is text with no unit fixed here, so a reader cannot assume any particular scale.
     */
    public void setPressure(String pressure){
        this.pressure = pressure;
    }
    public String getPressure(){
        return this.pressure;
    }
    public void setWindSpeed(String windSpeed){
        this.windSpeed = windSpeed;
    }
    public String getWindSpeed(){
        return this.windSpeed;
    }
    public void setSendibleTemperature(String sendibleTemperature){
        this.sendibleTemperature = sendibleTemperature;
    }
    public String getSendibleTemperature(){
        return this.sendibleTemperature;
    }
    public void setPublishTime(String publishTime){
        this.publishTime = publishTime;
    }
    public String getPublishTime(){
        return this.publishTime;
    }
    /**
     * The angle is kept apart from the named direction, and neither setter updates the other.
     */
    public void setWindDirectionAngle(String windDirectionAngle){
        this.windDirectionAngle = windDirectionAngle;
    }
    public String getWindDirectionAngle(){
        return this.windDirectionAngle;
    }
    /**
     * The code is stored as text, so a value with leading zeros keeps them.
     */
    public void setWeatherCode(String weatherCode){
        this.weatherCode = weatherCode;
    }
    public String getWeatherCode(){
        return this.weatherCode;
    }
    /**
     * ctemperature and sendibleTemperature are separate fields; setting one leaves the other as it
     * was.
     */
    public void setCtemperature(String ctemperature){
        this.ctemperature = ctemperature;
    }
    public String getCtemperature(){
        return this.ctemperature;
    }

}
