/*
 * Base activity that connects to a meter over Bluetooth, sends it commands and reassembles their
 * reply frames. All connect retries, timeouts and delayed commands run as messages on
 * connectHandler, and connect attempts share one retry counter. Received chunks are appended to
 * bufferList. filterReceiveData scans them for a 0xfe 0x68 start, checks the length and command
 * bytes and the 0x16 end byte, and copies the frame into data_back. It keeps its progress in
 * dataIndex and startPos across chunks. A complete frame cancels the command timeout and is
 * checksum-tested before reaching parseCmdSuccess or dataCheckFail, and static helpers decode the
 * 59-byte meter-data reply.
 */
package com.melteren.watermeter.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.interfaces.BlueDataHandler;
import com.melteren.watermeter.bean.BlueMeter;
import com.melteren.watermeter.device.BlueBoothDataProxy;
import com.melteren.watermeter.device.ReadBlueResult;
import com.melteren.watermeter.device.cmd.CMD;
import com.melteren.watermeter.device.cmd.ForceCancelCmd;
import com.melteren.watermeter.device.cmd.ReadMeterDataCmd;
import com.melteren.watermeter.device.cmd.ReadMeterNumberCmd;
import com.melteren.watermeter.utils.BluetoothUtil;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Subclasses implement the hooks called here: cmdResponseTimeout, parseReceiverData,
 * parseCmdSuccess and dataCheckFail.
 */
public abstract class BaseBlueOperatorActivity extends BaseActivity implements
        BluetoothUtil.ScanCallBack,
        BluetoothUtil.ConnectCallBack,
        BluetoothUtil.MyReceiverDataCallBack,
        BlueDataHandler {
    //根据表号连接
    protected static final int CONNECT_BY_NAME = 100;
    /**
     * Message code for connecting straight to a known MAC address; it shares the count retry
     * counter with CONNECT_BY_NAME.
     */
    protected static final int CONNECT_BY_MAC = 101;

    /**
     * BLUE_SCAN is accepted by connectHandler but does nothing.
     */
    protected static final int BLUE_SCAN = 8;
    protected static final int BLUE_CONNECT = 10;
    protected static final int CONNECT_TIMEOUT = 11;
    protected static final int SCAN_TIMEOUT = 9;
    //蓝牙操作延时2000毫秒
    protected static final long DELAY_TIME = 2_000L;
    /**
     * Created in onCreate, and recreated by either connect branch if it is null.
     */
    protected BluetoothUtil bluetoothUtil;
    /**
     * Onto this one handler go connect retries, the connect timeout, the delayed read command and
     * the command timeout; onDestroy empties it.
     */
    protected Handler connectHandler;
    //扫描表号
    private String scanMeterNo;
    //表连接的mac地址
    private String macAddress;
    //连接次数
    protected int count;
    /**
     * Also used as the wait before CONNECT_TIMEOUT once a MAC connection has started.
     */
    protected static final int BLUE_SCAN_MAX_TIME = 30_000;//毫秒
    protected static final int BLUE_CONNECT_MAX_TIME = 30_000;//毫秒


    /**
     * Every byte received since the last sendBlueCmd; it is read by position in filterReceiveData
     * and cleared when a new command is sent.
     */
    protected Vector<Byte> bufferList = new Vector<>();
    /**
     * Command awaiting a reply; while it is null, received bytes are stored but not parsed.
     */
    protected CMD cmd;
    /**
     * Reply frame under assembly, sized by each command as dataLength + 13 bytes.
     */
    private byte[] data_back;

    //当前已经收到的数据的长度
    protected int dataIndex;
    //第一次搜索到合适数据时的索引
    protected int startPos;
    //一次指令最大响应时间（毫秒）
    protected static final int CMD_RESPONSE_MAX_TIME = 3000;
    // 命令返回超时
    protected static final int CMD_TIMEOUT = 21;
    protected static final int DELAY_SEND_READ_METER_N0_CMD = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBlue must run before anything posts to connectHandler.
        initBlue();
        bluetoothUtil = new BluetoothUtil(this);
    }

    private void initBlue() {
        connectHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case CONNECT_BY_NAME:
                        if (bluetoothUtil == null) {
                            bluetoothUtil = new BluetoothUtil(BaseBlueOperatorActivity.this);
                        }
                        // A false return means the scan did not start, so the same message is
                        // posted again after 1000 ms.
                        boolean startScan = bluetoothUtil.scanAndConnect(scanMeterNo, BaseBlueOperatorActivity.this, BaseBlueOperatorActivity.this, BaseBlueOperatorActivity.this);
                        if (!startScan) {
                            // count++ lets counts 0 through 29 retry, so the failure seen at count
                            // 30 gives up: 30 retries at one-second spacing, then connectFail.
                            if (count++ < 30) {
                                connectHandler.sendEmptyMessageDelayed(CONNECT_BY_NAME, DELAY_TIME / 2);
                            } else {
                                connectFail();
                            }
                        }
                        break;
                    case CONNECT_BY_MAC:
                        if (bluetoothUtil == null) {
                            bluetoothUtil = new BluetoothUtil(BaseBlueOperatorActivity.this);
                        }
                        // Any running scan is stopped before the direct connection attempt.
                        bluetoothUtil.stopScanLeDevice();
                        boolean needReconnect = !bluetoothUtil.directConnectionByMac(scanMeterNo, macAddress, BaseBlueOperatorActivity.this, BaseBlueOperatorActivity.this);
                        if (needReconnect) {
                            if (count++ < 30) {
                                connectHandler.sendEmptyMessageDelayed(CONNECT_BY_MAC, DELAY_TIME / 2);
                            } else {
                                connectFail();
                            }
                        } else {
                            // The attempt has started. connectSuccess or connectFail removes this
                            // timeout; otherwise it fires connectFail after 30 s.
                            connectHandler.sendEmptyMessageDelayed(CONNECT_TIMEOUT, BLUE_SCAN_MAX_TIME);
                        }
                        break;
                    case CONNECT_TIMEOUT:
                        connectFail();
                        break;
                    case BLUE_SCAN:
                        break;
                    case DELAY_SEND_READ_METER_N0_CMD:
                        // 16 is the read-meter-number reply size: parseMeterNo's dataLength 3 plus
                        // 13.
                        sendBlueCmd(CMD.SEND_READ_METER_NO, new ReadMeterNumberCmd().data, 16);
                        break;

                    case CMD_TIMEOUT:
                        cmdResponseTimeout();
                        break;
                }
                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            }
        });
    }

    /**
     * 开始蓝牙扫描
     */
    protected void scanBlueDevice() {
        scanBlueDevice(BLUE_SCAN_MAX_TIME);
    }

    protected void scanBlueDevice(int delayMillis) {
        bluetoothUtil.scan(this, delayMillis);
    }

    /**
     * 扫描并连接蓝牙
     *
     * @param scanMeterNo 扫描的表号
     */
    protected void scanAndConnectByName(String scanMeterNo) {
        // Resetting the shared counter gives a new request its full 30 retries.
        count = 0;
        this.scanMeterNo = scanMeterNo;
        connectHandler.sendEmptyMessage(CONNECT_BY_NAME);
    }

    protected void connectByMac(String scanMeterNo, String macAddress) {
        count = 0;
        this.scanMeterNo = scanMeterNo;
        this.macAddress = macAddress;
        connectHandler.sendEmptyMessage(CONNECT_BY_MAC);
    }

    /**
     * Neither scans nor asks for a permission: the success callback is invoked directly, which
     * posts CONNECT_BY_MAC. That branch connects using the scanMeterNo and macAddress fields set
     * here.
     */
    protected void connectByMacWithoutScan(final String scanMeterNo, final String meterMac) {
        count = 0;
        this.scanMeterNo = scanMeterNo;
        this.macAddress = meterMac;
        final BluetoothUtil.MacConnectPreparedCllBack callBack = new BluetoothUtil.MacConnectPreparedCllBack() {
            @Override
            public void requestPermissionSuccess() {
                getPermissionSuccess();
                Message msg = Message.obtain();
                BlueMeter blueMeter = new BlueMeter(scanMeterNo, meterMac);
                msg.what = CONNECT_BY_MAC;
                msg.obj = blueMeter;
                connectHandler.sendMessage(msg);
            }

            @Override
            public void requestPermissionFail() {
                getPermissionFail();
            }
        };

        callBack.requestPermissionSuccess();
    }

    /**
     * Default reaction to a refused Bluetooth permission: show a toast, then close the activity.
     */
    protected void getPermissionFail() {
        ToastUtil.showShortToast(getString(R.string.pleaseAuthBle));
        finish();
    }

    /**
     * Hook for subclasses; called before the connect message is posted.
     */
    protected void getPermissionSuccess() {

    }

    @Override
    public void connectSuccess() {
        // Cancels the pending CONNECT_TIMEOUT so it cannot report a failure after the connection
        // succeeded.
        connectHandler.removeMessages(CONNECT_TIMEOUT);
    }

    /**
     * 连接失败
     */
    @Override
    public void connectFail() {
        // Also reached from the retry limit and from the timeout itself; removing CONNECT_TIMEOUT
        // keeps a second failure report from following.
        connectHandler.removeMessages(CONNECT_TIMEOUT);
    }

    private void reSetFlag() {
        // Drops buffered bytes and frame progress so bytes of an earlier reply cannot be matched
        // against the new command.
        bufferList.clear();
        startPos = 0;
        dataIndex = 0;
    }

    protected void sendBlueCmd(CMD cmd, byte[] data, int data_back_length) {
        this.cmd = cmd;
        // The buffer is cleared and data_back sized before sending, so a fast reply lands in fresh
        // state.
        reSetFlag();
        data_back = new byte[data_back_length];
        BlueBoothDataProxy.getInstance().sendData(data);
        // parseBlueBackData removes this when a full frame arrives; otherwise cmdResponseTimeout
        // runs after 3 s.
        connectHandler.sendEmptyMessageDelayed(CMD_TIMEOUT, CMD_RESPONSE_MAX_TIME);
    }

    /**
     * 发送读表号的命令，延时发送
     */
    protected void sendReadMeterNoCmd() {
        // After 2 s the handler sends the command with a 16-byte reply buffer.
        connectHandler.sendEmptyMessageDelayed(DELAY_SEND_READ_METER_N0_CMD, DELAY_TIME);
    }

    /**
     * 发送读表数据命令
     *
     * @param meterNumber 表号
     */
    protected void sendReadMeterDataCmd(byte[] meterNumber) {
        ReadMeterDataCmd cmd = new ReadMeterDataCmd();
        cmd.setMeterNumber(meterNumber);
        // 59 bytes pairs with parseMeterData's dataLength 46.
        sendBlueCmd(CMD.SEND_READ_METER_DATA, cmd.data, 59);
    }

    /**
     * 发送强制取消命令
     *
     * @param meterNumber 表号
     */
    protected void sendForceCancel(byte[] meterNumber) {
        ForceCancelCmd cmd = new ForceCancelCmd();
        cmd.setMeterNumber(meterNumber);
        // 16 bytes pairs with parseForceCancelData's dataLength 3.
        sendBlueCmd(CMD.SEND_FORCE_CANCEL, cmd.data, 16);
    }

    protected void sendModifyMeterNoCmd(byte[] data) {
        // 16 bytes pairs with parseModifyMeterNoData's dataLength 3.
        sendBlueCmd(CMD.SEND_CHANGE_METER_N0, data, 16);
    }

    protected void sendPublicCmd(CMD cmd, byte[] data) {
        // 59 bytes pairs with parsePublicData's dataLength 46.
        sendBlueCmd(cmd, data, 59);
    }

    protected void parseBlueBackData(int dataLength, byte cmd1, byte cmd2) {
        // Resumes from dataIndex, so a frame split over several received chunks is built up over
        // several calls.
        dataIndex = filterReceiveData(data_back, dataIndex, dataLength, cmd1, cmd2);
        // A full frame is dataLength + 13 bytes. For example, dataLength 3 completes at index 16,
        // which exactly fills the 16-byte data_back.
        if (dataIndex == dataLength + 13) {
            connectHandler.removeMessages(CMD_TIMEOUT);
            // The whole buffer, including any bytes before the frame start, is submitted as hex
            // together with the reversed meter number, before the checksum is tested.
            BluetoothUtil.submitDeviceCmd(cmd.getCmdType(), listToHexString(bufferList), getMeterNoString(data_back));
            if (checkCSCode(data_back)) {
                parseCmdSuccess(data_back);
            } else {
                dataCheckFail(data_back);
            }
        }
    }

    protected void parseMeterNo() {
        parseBlueBackData(3, (byte) 0x81, (byte) 0x0a);
    }

    protected void parseMeterData() {
        parseBlueBackData(46, (byte) 0x90, (byte) 0x2f);
    }

    protected void parseForceCancelData() {
        parseBlueBackData(3, (byte) 0xa0, (byte) 0xa8);
    }

    protected void parsePublicData(byte cmd1, byte cmd2) {
        parseBlueBackData(46, cmd1, cmd2);
    }

    protected void parseModifyMeterNoData(byte cmd1, byte cmd2) {
        parseBlueBackData(3, cmd1, cmd2);
    }

    @Override
    public void receiverDataSuccess(byte[] data) {
        //接到的数据不为空时保存并解析
        if (data != null) {
            saveAndHandlerData(data);
        }
    }

    /**
     * Synchronized on the activity, so chunks arriving on different threads are appended and
     * parsed one at a time.
     */
    public synchronized void saveAndHandlerData(byte[] data) {
        for (byte aData : data) {
            //将获取到的数据存储
            bufferList.add(aData);
        }
        // Bytes are buffered even before a command is sent, but the next sendBlueCmd clears them.
        if (cmd != null) {
            //解析接到的数据
            parseReceiverData(data);
        }
    }

    /**
     * 获取表号
     */
    public static byte[] getMeterNoByte(byte[] data_back) {
        // The meter number is the 7 bytes at offsets 2 to 8 of a reply frame, so data_back must
        // hold at least 9 bytes.
        byte[] meterNo = new byte[7];
        System.arraycopy(data_back, 2, meterNo, 0, 7);
        return meterNo;
    }

    /**
     * 获取表号
     */
    public static String getMeterNoString(byte[] data_back) {
        byte[] meterNo = new byte[7];
        System.arraycopy(data_back, 2, meterNo, 0, 7);
        return getReverseHexString(meterNo);
    }

    public static String getReverseHexString(byte[] bts) {
        int length = bts.length;
        StringBuilder stringBuilder = new StringBuilder();
        // The last byte comes first, each as two lowercase hex digits: {0x12, 0x34} gives "3412".
        for (int i = length - 1; i >= 0; i--) {
            stringBuilder.append(String.format("%02x", bts[i]));
        }
        return stringBuilder.toString();
    }

    /**
     * @param dataIsBack 保存数据的数组
     * @param index      保存下标 每次从0开始
     */
    public synchronized int filterReceiveData(byte[] dataIsBack, int index, int dataLength, byte cmdfirst, byte cmdsecond) {
        int jsVector = 0;
        // With index 0, backing up one byte scans the last byte of the previous pass again.
        // Because jsVector is local, this lets a 0xfe that ended one chunk still pair with a 0x68
        // that starts the next. Mid-frame example: 0x68 at p with k bytes copied gives startPos p
        // + 1, so scanning resumes at p + k.
        int start = Math.max(0, startPos + index - 1);
        if (index == 0) {
            startPos = start;
        }
        for (int i = start; i < bufferList.size(); i++) {
            byte aData = bufferList.get(i);
            // Header checks: byte 10 must equal dataLength, and bytes 11 and 12 must equal the two
            // command bytes.
            if (index != 0) {
                switch (index) {
                    case 10:
                        if (dataLength == aData) {
                            dataIsBack[index] = aData;
                            index++;
                        } else {
                            // A mismatch abandons the frame; startPos is still one past the 0x68,
                            // so the next pass starts scanning again at that byte.
                            return 0;
                        }
                        break;
                    case 11:
                        if (cmdfirst == aData) {
                            dataIsBack[index] = aData;
                            index++;
                        } else {
                            return 0;
                        }
                        break;
                    case 12:
                        if (cmdsecond == aData) {
                            dataIsBack[index] = aData;
                            index++;
                        } else {
                            return 0;
                        }
                        break;
                    default:
                        // d is the end-byte position; dataLength 46 gives d = 58, the last slot of
                        // a 59-byte buffer.
                        int d = dataLength + 12;
                        if (index < d) {
                            dataIsBack[index] = aData;
                            index++;
                        } else if (index == d) {
                            // 22 is 0x16, the end byte. A full frame returns at once, and any
                            // later buffered bytes are left unread.
                            if (aData == 22) {
                                dataIsBack[index] = aData;
                                index++;
                                return index;
                            } else {
                                // A wrong end byte drops the partial frame, and the loop goes on
                                // looking for a new 0xfe 0x68 start.
                                index = 0;
                                jsVector = 0;
                            }
                        }
                        break;
                }
            } else {
                // 0x68 counts as a start only right after 0xfe. The 0xfe is not copied, so index 0
                // of the frame holds 0x68.
                if (aData == (byte) 0xfe) {
                    jsVector = 0xfe;
                } else if (jsVector == 0xfe && aData == 0x68) {
                    dataIsBack[index] = aData;
                    index++;
                } else {
                    jsVector = aData;
                }
                startPos++;
            }
        }
        return index;
    }

    /**
     * Reads fields at fixed offsets of a full 59-byte meter-data reply (dataLength 46). Most
     * multi-byte numbers arrive least-significant byte first, so their bytes are gathered in
     * reverse before BCD conversion. Bytes 26 to 29 and 30 to 31 are taken in wire order.
     */
    public static ReadBlueResult parserBackMeterData(byte[] read_meter_data_back) {

        ReadBlueResult br = new ReadBlueResult();
        br.setNumber(meterByteToMeterNo(getMeterNoByte(read_meter_data_back)));
        byte[] jilu = {read_meter_data_back[17], read_meter_data_back[16],
                   read_meter_data_back[15], read_meter_data_back[14]};
        // Example: bytes 14 to 17 of 0x45, 0x23, 0x01, 0x00 reverse to "00012345", giving 123.45.
        // A byte with a hex digit a to f makes parseFloat throw. The device locale is used, which
        // may write a decimal comma.
        String format = String.format(Locale.getDefault(), "%.2f", Float.parseFloat(parserBCDCode(jilu)) / 100);
        br.setTired_measurement(format);

        byte[] shengyu = {read_meter_data_back[25], read_meter_data_back[24],
                   read_meter_data_back[23], read_meter_data_back[22]};

        String shengyubigtemp = parserBCDCode(shengyu);
        float remaining = Float.parseFloat(shengyubigtemp) / 100;
        String shengyuresult = String.format(Locale.getDefault(), "%.2f", remaining);
        br.setPurchase_quantity(shengyuresult);

        byte[] yongbiao = {read_meter_data_back[26], read_meter_data_back[27],
                read_meter_data_back[28], read_meter_data_back[29]};
        String yongbiaogresult = parserBCDCode(yongbiao);

        br.setUsername(yongbiaogresult);

        byte[] yongbiaoshu = {read_meter_data_back[30],read_meter_data_back[31]};
        String yongbiaoshubigresult = parserBCDCode(yongbiaoshu);
        br.setSystemId(yongbiaoshubigresult);

        byte[] gongshi = {read_meter_data_back[35],read_meter_data_back[34],
        read_meter_data_back[33],read_meter_data_back[32]};
        String gongshibigresult = parserBCDCode(gongshi);
        // One decimal place: "00001234" / 10 gives "123.4".
        String gongshismallresult = String.format(Locale.getDefault(), "%.1f", Float.parseFloat(gongshibigresult) / 10);
        br.setHoarding(gongshismallresult);

        byte[] baojiao = {read_meter_data_back[37],read_meter_data_back[36]};
        String baojiaofabigresult = parserBCDCode(baojiao);
        String baojiaofasmallresult = String.format(Locale.getDefault(), "%.1f", Float.parseFloat(baojiaofabigresult) / 10);
        br.setAlarm_rate(baojiaofasmallresult);

        byte[] xujiao = {read_meter_data_back[39],read_meter_data_back[38]};
        String xujiaobigresult = parserBCDCode(xujiao);
        String xujiaosmallresult = String.format(Locale.getDefault(), "%.1f", Float.parseFloat(xujiaobigresult) / 10);
        br.setAllowable_overdraft(xujiaosmallresult);

        byte[] goumaicishu = {read_meter_data_back[41],read_meter_data_back[40]};
        String goumaicishuresult = parserBCDCode(goumaicishu);
        br.setPurchase_times(goumaicishuresult);

        byte[] fentiaobu = {read_meter_data_back[42]};
        // The single bytes at 42 to 44 are kept as two hex digits and not converted to numbers.
        String format1 = String.format("%02x", fentiaobu[0]);
        br.setChild_table_number(format1);

        byte[] checkmode = {read_meter_data_back[43]};
        String checkead = String.format("%02x", checkmode[0]);
        br.setCheck_mode(checkead);

        byte[] other = {read_meter_data_back[44]};
        String sother = String.format("%02x", other[0]);
        br.setOther(sother);

        byte[] shijianzongshu = {read_meter_data_back[47],read_meter_data_back[46],read_meter_data_back[45]};
        String jishijishu = parserBCDCode(shijianzongshu);
        br.setCumulative_working_hours(jishijishu);

        byte[] backshibainshu = {read_meter_data_back[54],read_meter_data_back[53],read_meter_data_back[52]
                ,read_meter_data_back[51],read_meter_data_back[50],read_meter_data_back[49]
                ,read_meter_data_back[48]};
        String backshibianshuresulut = parserBCDCode(backshibainshu);
        br.setActual_time(backshibianshuresulut);


        /*** 电池状态 */
        byte beity = read_meter_data_back[55];
        // getStatus counts bit positions from the high bit, so position 5 is mask 0x04 and
        // position 6 is mask 0x02 of byte 55.
        int beityresult = getStatus(beity, 5);
        br.setBatteryStatus(beityresult);

        /*** 阀门状态 */
        byte fm = read_meter_data_back[55];
        int fmresult = getStatus(fm, 6);
        br.setValveStatus(fmresult);

        /*** 磁干扰 */
        byte cgr = read_meter_data_back[56];
        // Position 2 is mask 0x20 of byte 56; the arrears check below uses position 0, its high
        // bit 0x80.
        int cgrresult = getStatus(cgr, 2);
        br.setMagneticStatus(cgrresult);

        /*** 欠费状态 */
        byte mk = read_meter_data_back[56];
        int mkresult = getStatus(mk, 0);
        byte[] sheng = {
                read_meter_data_back[21], read_meter_data_back[20], read_meter_data_back[19], read_meter_data_back[18]
        };
        float sresult = Float.parseFloat(parserBCDCode(sheng)) / 100;
        /*** 欠费时剩余量显示为负数 */
        if (mkresult == 1) {
            String residual_quantity = String.format(Locale.getDefault(), "-%.2f", sresult);
            br.setResidual_quantity(residual_quantity);
        } else {
            String residual_quantity = String.format(Locale.getDefault(), "%.2f", sresult);
            br.setResidual_quantity(residual_quantity);
        }
        return br;
    }

    /**
     * 解析数据
     */
    @NonNull
    public static String parserBCDCode(byte[] bytes) {
        // Each byte becomes two hex digits in array order, so packed BCD reads as decimal digits:
        // {0x12, 0x05} gives "1205".
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String string = String.format("%02x", bytes[i]);
            temp.append(string);
        }
        return temp.toString();
    }

    public static String meterByteToMeterNo(byte[] bts) {
        int length = bts.length;
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = length - 1; i >= 0; i--) {
            stringBuilder.append(String.format("%02x", bts[i]));

        }
        return stringBuilder.toString();
    }

    /**
     * 当二进制转换为byte时,如果byte为负数,则状态不对,如果不想改变,可以1把b的类型定义为int,
     * 2.加256,按256+b来计算.如果byte为负数的话,在这里加上256
     */
    public static int getStatus(byte b, int position) {
        // Adding 0x100 forces a 9-bit string so leading zeros survive, and substring(1) drops that
        // extra bit. Example: 0x24 gives "00100100", so positions 2 and 5 are 1.
        String bits = Integer.toBinaryString((b & 0xFF) + 0x100).substring(1);
        try {
            return bits.charAt(position) == '1' ? 1 : 0;
        } catch (Exception ee) {
            // A position outside 0 to 7 throws in charAt and is reported as 1.
            return 1;
        }


    }

    /**
     * True only when the last byte is 0x16 and the byte before it equals the low byte of the
     * unsigned sum of all earlier bytes. Example: leading bytes 0x68 and 0x98 sum to 0x100, so the
     * checksum byte must be 0x00.
     */
    public static boolean checkCSCode(byte[] data) {
        if (data.length > 2) {
            byte cscode;
            if (data[data.length - 1] == (byte) 0x16) {
                int sum = 0;
                for (int i = 0; i < data.length - 2; i++) {
                    sum += toUnsignedInt(data[i]);
                }
                cscode = intToByte1(sum % 256)[0];
                if (cscode == data[data.length - 2]) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    //求校验和 先把数据转换为字符串
    private static int toUnsignedInt(byte b) {
        // Same result as b & 0xFF: (byte) 0xfe becomes "fe" and is parsed back as 254.
        String hex = Integer.toHexString(0xFF & b);
        if (hex.length() == 1) {
            hex = '0' + hex;
        }
        return Integer.parseInt(hex.toUpperCase(), 16);
    }

    //取int的低字节
    private static byte[] intToByte1(int i) {
        byte[] targets = new byte[1];
        // Keeps only the low 8 bits, so a sum of 0x1a3 yields 0xa3.
        targets[0] = (byte) (i & 0xFF);
        return targets;
    }


    /**
     * Null gives "", empty gives "[]", and otherwise e.g. "[fe, 68, 0a]", each byte as two
     * lowercase hex digits.
     */
    public static String listToHexString(List<Byte> b) {
        if (b == null) {
            return "";
        }
        int iMax = b.size() - 1;
        if (iMax == -1)
            return "[]";

        StringBuilder sb = new StringBuilder();
        sb.append('[');
        // The loop ends only through the return at the last index, which the empty check above
        // guarantees exists.
        for (int i = 0; ; i++) {
            String a = Integer.toHexString(b.get(i) & 255);
            if(a.length() < 2){
                sb.append("0");
            }
            sb.append(a);
            if (i == iMax)
                return sb.append(']').toString();
            sb.append(", ");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectHandler != null) {
            // Removes every pending retry, timeout and delayed-command message so none runs after
            // the activity is destroyed.
            connectHandler.removeCallbacksAndMessages(null);
        }

        if (bluetoothUtil != null) {
            bluetoothUtil.unRegisterAndClose();
        }
    }
}
