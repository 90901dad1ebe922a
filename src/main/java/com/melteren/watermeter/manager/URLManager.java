/*
 * Holds the server endpoint URLs that the app posts to, each built by appending a fixed path to
 * BASE_URL. BASE_URL comes from the system property watermeter.server and falls back to a built-in
 * address when that property is unset. All fields are plain static Strings joined during class
 * initialization, so reassigning BASE_URL later leaves the endpoints already built unchanged. The
 * property therefore has to be set before this class is first touched.
 */
package com.melteren.watermeter.manager;

/**
 * Endpoints group by path prefix into user account, smart home, meter, management, payment, SMS,
 * push and price-list services. QUERY_ADVERT_RECORD is the one the life tab posts to for its
 * carousel. ADD_LARGE_PRICE and UPDATE_LARGE_PRICE resolve to the same URL, so one path handles
 * both adding and editing.
 */
public class URLManager {

    /**正式地址*/
    public static String BASE_URL = System.getProperty("watermeter.server", "https://service.example:8283");
    /**注册接口*/
    public static String REGIST = BASE_URL + "/uis/user/regist";
    /**手机号是否被注册用于找回密码*/
    public static String QUERY_PHONE_REGISTER = BASE_URL + "/uis/user/queryPhoneRegister";
    /**绑定手机号用于修改*/
    public static String PHONE_BIND = BASE_URL + "/uis/user/bind";
    /**登录接口*/
    public static String LOGIN = BASE_URL + "/uis/user/login";
    /**是否绑定过手机号*/
    public static String QUERY_BIND = BASE_URL + "/uis/user/queryIfBind";
    /**获取智能家居设备列表*/
    public static String GET_HOME_DEVICE_LIST = BASE_URL + "/uis/smartHome/getHomeDeviceList";
    /**添加智付智能水表（添加毕）*/
    public static String ADD_WATER_METER = BASE_URL + "/uis/smartWaterMeter/addSmartWaterMeter";
    /**修改智能设备*/
    public static String UPDATE_WATER_METER = BASE_URL + "/uis/smartWaterMeter/updateWaterMeterInfo";
    /**获取表的操作指令*/
    public static String GET_METER_OPTION_CMD = BASE_URL + "/uis/smartWaterManage/getMeterOptionCmd";
    /**查询智能水表*/
    public static String QUERY_WATER_METER = BASE_URL + "/uis/smartWaterMeter/queryWaterMeterInfo";
    /**查询智能水表充值信息*/
    public static String QUERY_WATER_METER_PAY = BASE_URL + "/uis/smartWaterMeter/queryWaterMeterPayStatInfo";
    /**查询智能期表的用水记录*/
    public static String QUERY_CONSUME_RECORD = BASE_URL + "/uis/smartWaterMeter/queryConsumeRecord";
    /**上传头像*/
    public static String UPLOAD_HEAD_IMG = BASE_URL + "/uis/user/uploadUserHeadImg";
    /**获取首页信息*/
    public static String GET_USER_INFO = BASE_URL + "/uis/user/getUserHomePageInfo";
    /**上传文件*/
    public static String UPLOAD_FILE = BASE_URL + "/uis/common/uploadFile";
    /**修改用户信息*/
    public static String UPDATE_USER_INFO = BASE_URL +"/uis/user/updateUserInfo";
    /**修改手机号*/
    public static String UPDATE_MOBIL_PHONE = BASE_URL +"/uis/user/updateMobilePhone";
    /**意见反馈*/
    public static String FEED_BACK = BASE_URL + "/uis/user/feedback";
    /**获取用户钱包信息*/
    public static String GET_USER_WALLET_INFO = BASE_URL + "/uis/money/getUserMoneyInfo";
    /**获取用户的充值记录*/
    public static String QUERY_CHARGE_RECORD = BASE_URL + "/uis/PingPPPay/queryChargeRec";
    /**查询物业费*/
    public static String QUERY_PROPERTY_COSTS = BASE_URL + "/uis/smartWaterMeter/queryPropertyArrears";
    /**购买物业费*/
    public static String BUY_PROPERTYFEE = BASE_URL + "/uis/smartWaterMeter/addPropertyDetailed";
    /**查询购买成功*/
    public static String BUY_WATER_SUSSCESS = BASE_URL + "/uis/smartWaterMeter/queryWaterPaySuccess";
    /**查询水费缴费情况*/
    public static String QUERY_MESSAGE = BASE_URL + "/uis/smartWaterMeter/queryMessage";
    /**删除智能设备*/
    public static String DELETE_DEVICE = BASE_URL +"/uis/smartHome/deleteSmartDevice";
    /**检查升级信息*/
    public static String GET_UPGRADE_INFO = BASE_URL +"/uis/system/getUpgradeInfo";
    /**查询新用户列表*/
    public static String QUERY_NEW_USER = BASE_URL + "/uis/smartWaterManage/queryNewUsers";
    /**获取管理员管理的地区-无树形结构*/
    public static String GET_OPERATOR_AREA = BASE_URL + "/uis/smartWaterManage/getOperatorArea";
    /**获取管理员管理的地区-有树形结构*/
    public static String GET_OPERATOR_AREA_TREE = BASE_URL + "/uis/smartWaterManage/getOperatorAreaTree";
    /**获取管理员管控制的用户*/
    public static String GET_AREA_USERS = BASE_URL + "/uis/smartWaterManage/getAreaUsers";
    /**获取地区新增用户详细信息*/
    public static String GET_METER_USER_INFO = BASE_URL +"/uis/smartWaterManage/getMeterUserInfo";
    /**获取意见反馈列表*/
    public static String GET_FEEDBACK_LIST = BASE_URL + "/uis/smartWaterManage/getFeedBacks";
    /**修改新增用户信息*/
    public static String UPDATE_METER_USER_INFO = BASE_URL +"/uis/smartWaterManage/updateMeterUserInfo";
    /**查询管理员管辖地区和用户列表信息*/
    public static String GET_OPERATOR_USERS = BASE_URL + "/uis/smartWaterManage/getOperatorUsers";
    /**读取表信息*/
    public static String READ_METER_INFO = BASE_URL + "/uis/smartWaterManage/readWaterMeterInfo";
    /**获取控表的时间段*/
    public static String GET_METER_PAY_MONEY = BASE_URL + "/uis/smartWaterManage/getMeterPayMoney";
    /**绑定用户设备的id*/
    public static String BIND_PUSH_CHANNEL_ID = BASE_URL + "/uis/push/bindPushChannelId";
    /**管理员推送消息*/
    public static String MANAGER_PUSH_MESSAGE = BASE_URL+"/uis/smartWaterManage/pushMessage";
    /**查询新增地区和用户*/
    public static String QUERY_USER_REGION_AREAS = BASE_URL+"/uis/smartWaterManage/queryUserRegionAreas";
    /**管理员处理意见反馈*/
    public static String MANAGER_HANDLE_FEEDBACK = BASE_URL +"/uis/smartWaterManage/handleFeedBacks";
    /**查询管理员功能权限*/
    //查询操作员授权地区列表
    public static String QUERY_OPERATOR_AUTH = BASE_URL + "/uis/smartWaterManage/queryOperatorAuths";
    //地区新增用户和用户的表并充值
    public static String MANAGER_ADD_USER_METER = BASE_URL + "/uis/smartWaterManage/addUserMeter";
    //获得水费单价
    public static String GET_OPERATOR_PRICES = BASE_URL + "/uis/smartWaterManage/getOperatorPrices";
    //查询户表信息,获取户信息和表信息
    public static String QUERY_METER_INFO = BASE_URL + "/uis/smartWaterManage/queryMeterInfo";
    //搜索户表信息
    public static String SEARCH_METER_INFO = BASE_URL + "/uis/smartWaterMeter/queryMeterInfoByAll";

    /**查询换表信息*/
    public static String EXCHANGE_METER = BASE_URL + "/uis/smartWaterManage/queryChangeMeterInfo";
    /**换表成功*/
    public static String CHANGE_METER_SUCCESS = BASE_URL + "/uis/smartWaterManage/queryChangeMeterSuccess";
    /**发送短信验证码*/
    public static String SEND_SMS_CODE = BASE_URL + "/uis/smsController/sendSMSCode";
    /**校验短信验证码*/
    public static String CHECK_SMS_CODE = BASE_URL + "/uis/smsController/checkSMSCode";
    /**注销登录*/
    public static String LOGOUT = BASE_URL + "/uis/user/logout";



    /**查询管操作员管辖用户充值记录*/
    public static String QUERY_RECHARGE_RECORD = BASE_URL + "/uis/smartWaterManage/queryRechargeRecord";
    /**查询管操作员行业资讯*/
    public static String QUERY_ADVERT_RECORD = BASE_URL + "/uis/smartWaterManage/queryAdvertRecord";
    /**管理员批量添加用户信息(校验表号是否存在)*/
    public static String CHECK_METERNO_LIST = BASE_URL + "/uis/smartWaterManage/checkMeterNoList";
    /**官方平台支付*/
    public static String OFFFICIAL_PAY = BASE_URL + "/uis/payment/pay";
    /**官方平台支付成功*/
    public static String OFFFICIAL_PAY_SUCCESS = BASE_URL + "/uis/payment/paySuccess";

    /**记录操作员APP操作指令*/
    public static String APP_DEVICE_CMD = BASE_URL + "/uis/smartWaterManage/recordAppDeviceCmd";
    /**查询物联网表设置的充值数据*/
    public static String QUERY_METER_SET_CMD = BASE_URL + "/uis/smartWaterMeter/queryMeterPerPaySetCmd";
    /**获取表最后充值信息*/
    public static String QUERY_METER_LAST_PAY = BASE_URL + "/uis/smartWaterMeter/queryMeterLastPay";
    /**查询新的充值信息*/
    public static String QUERY_NEW_PAY_INFO = BASE_URL+"/uis/smartWaterMeter/queryNewWaterPayInfo";
    /**换表成功后的调用更新充值信息*/
    public static String UPDATE_CHANGE_METER_INFO = BASE_URL+"/uis/smartWaterManage/updateChangeMeterInfo";
    /**查询用户换表以后的最后一次充值信息*/
    public static String QUERY_CHANGE_METER_LASTPAY = BASE_URL+"/uis/smartWaterManage/queryChangeMeterLastPay";


    /**获取智选大科目列表*/
    public static String GET_LARGE_PRICE_LIST = BASE_URL +"/uis/zhixuan/accountkindList";
    /**获取智选小科目列表*/
    public static String GET_SMALL_PRICE_LIST = BASE_URL + "/uis/zhixuan/priceList";
    /**获取智选户表类型列表*/
    public static String GET_METER_TYPE_LIST = BASE_URL + "/uis/zhixuan/meterkindList";
    /**添加智选大科目*/
    public static String ADD_LARGE_PRICE = BASE_URL + "/uis/zhixuan/bigPriceChangeSave";
    /**修改智选大科目*/
    public static String UPDATE_LARGE_PRICE = BASE_URL + "/uis/zhixuan/bigPriceChangeSave";
    /**获取智选运营商列表（用于筛选，获取全部运营商）*/
    public static String GET_OPERATOR_LIST = BASE_URL +"/uis/zhixuan/operatorList";
    /**获取智选地区列表（用于筛选，获取全部地区）*/
    public static String GET_CUSTOMER_AREA_LIST = BASE_URL + "/uis/zhixuan/areaList";
    /**修改智选小科目*/
    public static String UPDATE_SMALL_PRICE = BASE_URL + "/uis/zhixuan/priceChangeSave";
    /**获取智选运营商信息*/
    public static String GET_ZX_OPERATOR_INFO = BASE_URL + "/uis/zhixuan/operatorDetailed";
    /**修改或添加智选运营商信息*/
    public static String UPDATE_ZX_OPERATOR = BASE_URL + "/uis/zhixuan/operatorChangeSave";
    /**添加或修改地区*/
    public static String AREA_CHANGE_SAVE = BASE_URL + "/uis/zhixuan/areaChangeSave";
    /**查询小科目信息列表(对应大科目)*/
    public static String PRICE_ACCOUNT_LIST = BASE_URL + "/uis/zhixuan/priceAccountList";
    /**智能抄表查询系统是否需要抄表*/
    public static String GET_IS_READ_METER = BASE_URL + "/uis/smartWaterManage/getIsMeterReading";

}
