/*
 * Reads bytes from the connected Bluetooth input stream on its own thread, cuts them into frames
 * and broadcasts each frame within the app's package. run loops while Bluetooth stays open and
 * connected, appends each read to one buffer and hands it to handleData, which leaves a partly
 * received frame in the buffer for the next read. When MainApplicaton.jzqDebug is set, each raw
 * chunk is broadcast without framing and the buffer is emptied. An IOException marks the
 * connection closed, which ends the loop.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocketThread extends Thread {

    private Context mContext;

    public SocketThread(Context context) {
        this.mContext = context;
    }


    /**
     * Frame layout checked here: byte 0 is 0x68, byte 10 holds the data length n, byte 11+n is the
     * checksum and byte 12+n is 0x16, for 13+n bytes in all. A complete frame is taken off the
     * front of the list and broadcast. A bad start, checksum or end byte drops only the first byte
     * so the search restarts one byte later.
     */
    public void handleData(List<Byte> unDealBytes) {
        // Thirteen bytes is a frame with no data, so fewer cannot hold a full header and end.
        while (unDealBytes.size() >= 13) {
            Byte[] datas = unDealBytes.toArray(new Byte[0]);
             System.out.println("socketThread handleData 接收:" + ByteUtil.bytesToHexString(datas));
            //datas[0] 不是0x68，不处理此字节
            if (datas[0] != 0x68) {
                unDealBytes.remove(0);
                continue;
            }

            //数据长度
            int SeriDataLength = datas[10] & 0xFF;
            //完整数据应该的长度
            int fullLength = 13 + SeriDataLength;
            //完整数据长度大于新收到的数据，不处理
            if (fullLength > unDealBytes.size()) {
                // The bytes are kept, so the next call retries from the same start byte once more
                // data has arrived.
                break;
            }

            //校验码
            int checkcode = 0;
            // Sums bytes 0 through 10+n as signed bytes; after the byte cast only the low 8 bits
            // are compared. Example: n=2 gives a 15-byte frame, where bytes 0..12 are summed and
            // compared with byte 13, and byte 14 must be 0x16.
            for (int i = 0; i < 12 + SeriDataLength - 1; i++) {
                checkcode += datas[i];
            }
            //校验码不正确，不处理此字节
            if (datas[12 + SeriDataLength - 1] != (byte) checkcode) {
                unDealBytes.remove(0);
                continue;
            }

            byte[] fullMessage = new byte[fullLength];
            //结束码不是0x16，不处理此字节
            if (datas[12 + SeriDataLength] != 0x16) {
                unDealBytes.remove(0);
                continue;
            }

            // Removing index 0 fullLength times takes exactly this frame off the front and leaves
            // any following bytes for the next pass.
            for (int i = 0; i < fullLength; i++) {
                fullMessage[i] = unDealBytes.remove(0);
            }

            // Each frame goes out on two actions, limited to this app's package, with the bytes in
            // the data extra.
            Intent intent = new Intent("BLUEMESSAGE_RECEIVER");
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("data", fullMessage);
            System.out.println("socketThread接收:" + ByteUtil.bytesToHexString(fullMessage));
            mContext.sendBroadcast(intent);

            Intent intent2 = new Intent("viewCmd");
            intent2.setPackage(mContext.getPackageName());
            intent2.putExtra("data", fullMessage);
            mContext.sendBroadcast(intent2);
        }
    }

    @Override
    public void run() {
        // The buffer lives for the whole run, so a frame split across reads is joined before it is
        // cut.
        List<Byte> unDealBytes = new ArrayList<>();
        System.out.println("2.0 蓝牙开始接收 ");
        SystemClock.sleep(2000);
            // Same as open && connected, checked before each blocking read.
            while (!(!BluetoothUtil.getInstance().isBlueToothOpen() || !BluetoothUtil.getInstance().isBlueToothConnect())) {
                InputStream is;
                is = BluetoothUtil.getInstance().getIs();
                byte[] tem = new byte[100];
                int len;
                try {

                    // Blocks until bytes arrive; a return of -1 adds nothing to the buffer.
                    len = is.read(tem, 0, 100);
                    int i = 0;
                    for (; i < len; i++) {
                        unDealBytes.add(tem[i]);
                    }
                    System.out.println("2.0 蓝牙 socketThread  接收:" + ByteUtil.bytesToHexString(tem));
                    //调试集中器 不返回16 测试 头尾处理
                    if (MainApplicaton.jzqDebug) {
                        // Sends only the bytes read this time; max turns a -1 return into an empty
                        // array instead of a negative length.
                        byte[] received = Arrays.copyOf(tem, Math.max(len, 0));
                        Intent intent = new Intent("BLUEMESSAGE_RECEIVER");
                        intent.setPackage(mContext.getPackageName());
                        intent.putExtra("data", received);
                        //蓝牙接收到的消息都会通过 broadcast 发返回
                        mContext.sendBroadcast(intent);

                        Intent intent2 = new Intent("viewCmd");
                        intent2.setPackage(mContext.getPackageName());
                        intent2.putExtra("data", received);

                        mContext.sendBroadcast(intent2);
                        // Clearing here keeps handleData from seeing bytes that were already
                        // broadcast raw.
                        unDealBytes.clear();
                        continue;
                    }
                    handleData(unDealBytes);
                } catch (IOException e) {
                    System.out.println(" 集中器 io" + e.getMessage());
                    // 断开
                    BluetoothUtil.getInstance().setBlueToothConnect(false);
                }

            }

            System.out.println("2.0 集中器蓝牙 已断开连接");
    }
}
