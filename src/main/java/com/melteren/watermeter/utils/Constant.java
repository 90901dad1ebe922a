/*
 * Holds app-wide constants with no logic: string keys for Intent extras and other lookups, request
 * codes, event and result codes, server response codes, and numeric codes for device types and
 * read modes. Values are unique only inside their own group, and several cross groups: 201 is both
 * ADD_UPDATE_DEVICE and RESULT_RECONNECT, 8 is both GAS_METER_PRE_PAY and ZX_OPERATOR, and 1 is
 * both PROTYPE and MANUAL_READ_METER. A received code is only meaningful against the group the
 * sender used.
 */
package com.melteren.watermeter.utils;

/**
 * 存放常量
 */

public class Constant {

    public static final int PROTYPE = 1;

    public static final String VERSION_CODE = "2.1.15.android";
    public static final String SPLASH_LOCAL_NAME = "splash";
    public static final String ABOUT_US_LOCAL_NAME = "aboutUs";
    public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";

    //请求状态码
    public static final String RESULT_SUCCESS_CODE = "0";
    public static final String RESULT_SUCCESS_MSG = "success";
    public static final int RESULT_OK_CODE = 200;
    public static final int RESULT_FAIL = 300;

    public static final String HOME_ID = "homeId";
    /**
     * Shares the value 201 with RESULT_RECONNECT, so a handler that checks both cannot tell them
     * apart by code alone.
     */
    public static final int ADD_UPDATE_DEVICE = 201;
    public static final int CHECK_METER_UPLOAD = 202;

    /**
     * 10 falls in a gap of the device type codes and matches no other constant here.
     */
    public static final int SCAN_MAC = 10;


    //意图携带的参数
    public static final String INTENT_TIPS_MESSAGE = "tips_message";
    public static final String INTENT_OBJECT3 = "object3";
    public static final String INTENT_MANAGER_RECHARGE_METER_NUMBER = "managerRecharge";
    public static final String INTENT_OPERATE_TYPE = "operateType";
    public static final String INTENT_BOOLEAN = "booleanState";
    public static final String INTENT_RESULT_PARAMS = "resultParams";
    public static final String INTENT_RESULT_PARAMS2 = "resultParams2";
    public static final String INTENT_OBJECT = "object";
    public static final String INTENT_OBJECT2 = "object2";
    public static final String INTENT_AREA_LEVEL = "areaLevel";
    public static final String INTENT_AREA_ID = "areaId";
    public static final String INTENT_SUB_AREA = "subArea";
    public static final String INTENT_DEVICE_TYPE = "deviceType";
    public static final String INTENT_DEVICE_LOGO = "device_logo";
    public static final String INTENT_CONTENT = "content";
    public static final String INTENT_LIST_OBJECT = "listObject";
    public static final String INTENT_BLUETOOTH_NAME = "bluetoothName";
    public static final String INTENT_SPLASH_URL = "splashUrl";
    public static final String INTENT_ABOUT_US_URL = "aboutUsUrl";
    public static final String INTENT_DOWNLOAD_URL = "downloadUrl";
    public static final String INTENT_HAS_CHILD = "hasChild";
    public static final String INTENT_IS_IC_MANAGER = "is_ic_manager";
    public static final String INTENT_SMS_CODE = "smsCode";//验证码
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_INPUTTYPE = "inputType";
    public static final String INTENT_DEVICE_ID = "deviceId";
    public static final String INTENT_FUNCTION_AUTH = "functionAuth";
    public static final String INTENT_ACCESS_MODE = "accessMode";
    public static final String INTENT_USER_ID = "userId";
    public static final String INTENT_PHONE_NUM = "phoneNum";
    public static final String INTENT_OPERATOR_ID = "operatorId";
    public static final String INTENT_MONEY = "money";
    public static final String INTENT_USER_INFO = "userInfo";
    public static final String INTENT_STATE = "intent_state";
    public static final String INTENT_MONEY_UNIT = "moneyUnit";
    public static final String INTENT_LAST_PAY_MONEY = "lastPayMoney";
    public static final String INTENT_MAX_MONEY = "maxMoney";
    public static final String INTENT_AUTH = "auth";
    public static final String INTENT_MAC = "mac_address";
    /**
     * An int code set among the string keys; 400 matches no other constant here.
     */
    public static final int INTENT_RESULT_SUCCESS = 400;

    //请求requestCode
    public static final int REQUEST_DEVICE_RENAME = 96;
    public static final int UPDATE_USER_INFO = 97;
    public static final int REQUEST_ID_CARD = 98;
    public static final int REQUEST_METER_NUM = 99;
    public static final int REQUEST_DEVICE_NAME = 100;
    public static final int REQUEST_METER_ADDR = 101;
    public static final int REQUEST_NICK_NAME = 102;
    public static final int REQUEST_OBODE = 103;
    public static final int REQUEST_SIGNAL = 104;
    public static final int REQUEST_PHONE_NUMBER = 105;
    public static final int REQUEST_QQ = 106;
    public static final int REQUEST_EMAIL = 107;
    public static final int REQUEST_SCANE_CODE = 108;//扫描二维码
    public static final int REQUEST_FUNCTION_AUTH = 115;//功能授权
    public static final int REQUEST_CHARGE = 109;//充值
    public static final int REQUEST_METER_USERNAME = 110;//表主姓名
    public static final int REQUEST_OPERATE_NAME = 111;//操作者姓名
    public static final int REQUEST_OPERATE_PWD = 112;//操作者密码
    public static final int REQUEST_OPERATE_PHONE = 113;//操作者手机号
    public static final int REQUEST_OPERATE_AUTH = 114;//操作者授权
    public static final int REQUEST_USERNAME = 116;//用户名
    public static final int REQUEST_USER_METER_NUMBER = 117;//用户信息的表号
    public static final int REQUEST_USER_ADDRESS = 118;//用户地址
    public static final int REQUEST_USER_CONTACT = 119;//用户联系方式
    public static final int REQUEST_USER_CARDID = 120;//用户证件号
    public static final int REQUEST_USER_STRIKE = 121;//下发执行请求码
    public static final int REQUEST_CHANGE_METER_RECORD = 122;//更换表记录
    public static final int REQUEST_RECHANGE_RECORD = 123;//充值记录
    public static final int REQUEST_THIS_MONTH_ENCODE = 124;//本月编码
    public static final int REQUEST_SCAN_IC_CARD_CODE = 125;//扫描ic卡编码过来设置
    public static final int REQUEST_DEVICE_DESCRIBE = 126;//设备描述
    public static final int REQUEST_ALIPAY_ACCOUNT_NAME = 127;//支付宝账号姓名
    public static final int REQUEST_PRICE_NAME = 128;//价格方案名
    public static final int REQUEST_LIMIT_BUY = 129;//供气限购量
    public static final int REQUEST_PRE_STOCK = 130;//供气预购量
    public static final int REQUEST_WARING_VOLUME = 131;//报警量
    public static final int REQUEST_OVER_FLAT = 132;// 透支量
    public static final int REQUEST_SYSTEM_CODE = 133;//系统编号
    public static final int REQUEST_MIN_USE = 134;//最小可用量
    public static final int REQUEST_MIN_USE_MONEY = 135;//最小可用金额
    public static final int REQUEST_PRICE_SELECT=136;//价格方案
    public static final int REQUEST_AREA_SELECT=137;//地区选择
    public static final int REQUEST_ALIPAY_ACCOUNT_NO=138;//支付宝账号

    //回调
    public static final int RESULT_RECONNECT = 201;

    //请求状态码：蓝牙操作结果码
    public static final int MANUAL_READ_METER = 1;//手动抄表
    public static final int AUTO_READ_METER = 2;//自动抄表
    public static final int MANAGER = 3;//管理

    /**
     * Device type codes are not contiguous: 0, 6 to 9, 11, 12, 15 to 20 and 46; 8 is also
     * ZX_OPERATOR's value.
     */
    public static final int USER_MANAGER = 0;//客户管理
    public static final int WATER_METER_PRE_PAY = 6;//无表位水表预付费
    public static final int WATER_METER_POST_PAID = 7;//无表位水表后付费
    public static final int GAS_METER_PRE_PAY = 8;//无表位气表预付费
    public static final int GAS_METER_POST_PAID = 9;//无表位气表后付费
    public static final int REMOTE_WATER_METER = 11;//远程水表
    public static final int REMOTE_GAS_METER = 12;//远程气表
    public static final int MECHANICS_WATER_METER = 15;//机械水表
    public static final int MECHANICS_GAS_METER = 16;//机械气表
    public static final int IC_CARD_WATER_METER = 17;//IC卡水表
    public static final int IC_CARD_GAS_METER = 18;//IC卡气表
    public static final int ELECTRICITY_METER = 19;//电表
    public static final int REMOTE_ELECTRICITY_METER = 20;//远程电表

    public static final int NB_WATER_METER = 46;//nb水表

    /**
     * Same number as GAS_METER_PRE_PAY.
     */
    public static final int ZX_OPERATOR = 8;

    public static final String DEVICE_ID = "deviceId";
    public static final String VERSION = "version";
    public static final String ERROR_MSG = "errorMsg";
    public static final String TOKEN = "token";
    public static final String USER_TYPE = "userType";
    public static final String SERVICE_NAME = "serviceName";
    public static final String USER_ID = "userId";
    public static final String DEVICE_TYPE = "deviceType";
    /**
     * DEVICE_METER_NO, INTENT_METER_NO and INTENT_SCAN_METER_NO all hold "meterNo", so they name
     * one Bundle slot and a later put replaces an earlier one.
     */
    public static final String DEVICE_METER_NO = "meterNo";
    public static final String INTENT_METER_ID = "meterId";
    public static final String INTENT_METER_NO = "meterNo";
    /**
     * The old and new meter-number keys differ from "meterNo", so both can travel in one Intent
     * alongside it.
     */
    public static final String INTENT_NEW_METER_NO = "newMeterNo";
    public static final String INTENT_OLD_METER_NO = "oldMeterNo";
    public static final String READ_METER_TIME = "read_meter_time";

    public static final String INTENT_SCAN_TYPE = "scanType";

    public static final String INTENT_SCAN_METER_NO = "meterNo";
    public static final String INTENT_SCAN_METER_MAC = "meterMac";

    public static final String PHONE_NUMBER = "phoneNumber";//手机号
    public static final String NICK_NAME = "nickName";//昵称
    public static final String HEAD_IMG_FILE = "headImgFile";//头像
    public static final String USER_ROLE = "userRole";//用户角色
    public static final String MANAGER_IC_CARD = "managerIcCard";

    public static final String INTENT_NEED_CHECK_METER_NUMBER="need_check_meter_number";
    /**
     * Event codes 203 to 220 are each used once, declared slightly out of order (219, 218, 217);
     * together with 201 and 202 above they form one range in which only 201 is reused.
     */
    public static final int UPDATE_DEVICE = 203;
    public static final int UPDATE_DEVICE_LIST = 204;
    public static final int SWITCH_METER = 205;
    public static final int CHARGE_SUCCESS = 206;
    public static final int UPDATE_METER = 207;
    public static final int USER_PURCHASE = 208;
    public static final int RECONNECT = 209;
    public static final int DELETE_UPDATE_DEVICE = 210;
    public static final int UPDATE_ANALYSIS = 211;
    public static final int DELETE_SELECT_DEVICE = 212;
    public static final int UPDATE_APP_VERSION = 213;
    public static final int MANAGER_PURCHASE = 214;//管理员购气
    public static final int USER_SCAN_IC_PURCHASE = 215;//用户二维码购气
    public static final int NET_FAIL_RESUBMIT = 216;//断网补交
    public static final int CHANGE_METER_NO=219;//修改表号
    public static final int UPDATE_AREA_USER_LIST=218;//更新地区下用户
    public static final int UPDATE_METER_INFO = 217;
    /**
     * String keys mixed in with the int codes; neither value is used by any other key here.
     */
    public static final String SUBMIT_FAIL_NET_INFO = "submitFailNetInfo";
    public static final String UPLAOD_FILE = "uploadFile";//上传文件

    /**
     * 220 continues the event-code range above without overlap.
     */
    public static final int UPDATE_LARGE_PRICE = 220;

    public static final String SP_KEY_SHOW_MASK_AT_METER_NO_CHECK_PAGE = "show_mask_at_meter_no_check_page";

}
