/*
 * Carries the outcome of a meter operation. The static codes 9000 to 9012 name the operation or
 * the failure, and the nested ReParam holds that code, the received command text and the meter
 * number.
 */
package com.melteren.watermeter.device.cmd;

import com.melteren.watermeter.bean.BaseRequestBean;

public class DeviceResultCmd extends BaseRequestBean {
    public final static int METER_READ_NO = 9000;//读表号
    public final static int METER_READ_DATA = 9001;//读数据
    public final static int METER_RECHARGE = 9002;//充值
    public final static int METER_SETTING = 9003;//参数设置
    public final static int METER_MODIFY_NO = 9004;//更改表号
    public final static int METER_VALVE_CONTROL = 9005;//阀门控制
    public static final int METER_SELF_CHECKING = 9006;//自检
    public static final int METER_CLEAR = 9007;//清零
    public static final int METER_TIMING = 9008;//校时
    public static final int METER_REPLACE = 9009;//换表
    public static final int METER_UNKNOW_CMD = 9010;//未知错误
    public static final int METER_NO__RESPOND = 9011;//无响应
    public static final int METER_FORCE_CANCEL = 9012;//清除强磁状态

    private ReParam reParam;

    public ReParam getReParam() {
        return reParam;
    }

    public void setReParam(ReParam reParam) {
        this.reParam = reParam;
    }

    public static class ReParam {
        private int cmdType;
        private String cmd;//接收到命令
        private String meterNo;

        public int getCmdType() {
            return cmdType;
        }

        /**
         * A code of 0 is stored as METER_UNKNOW_CMD (9010). If the setter is never called, the
         * field keeps its default and getCmdType returns 0.
         */
        public void setCmdType(int cmdType) {
            if (cmdType == 0) {
                this.cmdType = METER_UNKNOW_CMD;
            } else {
                this.cmdType = cmdType;
            }
        }

        public String getCmd() {
            return cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public String getMeterNo() {
            return meterNo;
        }

        public void setMeterNo(String meterNo) {
            this.meterNo = meterNo;
        }
    }
}
