/*
 * Splits an outgoing byte array into chunks of at most 20 bytes and writes each chunk to a GATT
 * characteristic, reached through static fields of MyApp. sendData cuts the chunks, sendMsg wraps
 * each one in a Message with what=1, and the handler callback writes them one at a time in queue
 * order. One shared instance is reached through getInstance.
 */
package com.melteren.watermeter.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;

import com.melteren.watermeter.MyApp;

import java.util.List;

public class BlueBoothDataProxy {

    private byte[] value;
    /**
     * Built without an explicit Looper, so it runs on the looper of the thread that first calls
     * getInstance and loads SingletonContainer, and that thread must have a Looper. Messages are
     * handled one at a time, so the shared value field is set and written for one chunk before the
     * next chunk is read.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        value = msg.getData().getByteArray("data");
                        // At least three discovered services are needed, because the write goes to
                        // characteristic 1 of service 2; with fewer, the chunk is dropped.
                        if (MyApp.gattServices == null||MyApp.gattServices.size()<3) return true;
                        BluetoothGattService letterService = MyApp.gattServices.get(2);
                        if (letterService == null) return true;
                        List<BluetoothGattCharacteristic> gattCharacteristics = letterService.getCharacteristics();
                        if (gattCharacteristics.size() > 0) {
                            BluetoothGattCharacteristic gattCharacteristic;
                            try {
                                // Blocks the looper thread for 10 ms before each write, which
                                // spaces out consecutive chunks.
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            gattCharacteristic = gattCharacteristics.get(1);
                            gattCharacteristic.setValue(value);
                            if (MyApp.mBluetoothLeService != null) {
                                MyApp.mBluetoothLeService.writeCharacteristic(gattCharacteristic);
                            }
                        }

                        break;
                    case 2:

                        break;
                    case 3:

                        break;
                }
            } catch (Exception e) {
                // Any exception from the lookup or the write is only printed, so that chunk is
                // lost and queued chunks still run.
                e.printStackTrace();
            }
            return false;
        }
    });

    private BlueBoothDataProxy() {
    }

    private static class SingletonContainer {
        private static BlueBoothDataProxy instance = new BlueBoothDataProxy();
    }

    public static BlueBoothDataProxy getInstance() {
        return SingletonContainer.instance;
    }

    /**
     * Copies nothing itself: the same array reference goes into the Bundle, and the handler writes
     * it later on its own thread.
     */
    public void sendMsg(byte[] data) {
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", data);
        msg.setData(bundle);
        handler.sendMessage(msg);

    }

    /**
     * Example: 45 bytes give chunks of 20, 20 and 5, and exactly 40 bytes give two chunks of 20,
     * the last sent when i reaches the final index. An empty array sends nothing. At each 20-byte
     * boundary a new buffer is sized to what remains, so send_value[i - cont*20] stays in range.
     */
    public void sendData(byte[] data) {
        byte[] send_value;//发送消息的字节
        if (data.length < 20) {
            send_value = new byte[data.length];
        } else {
            send_value = new byte[20];
        }
        int cont = 0;//计数器

        for (int i = 0; i < data.length; i++) {
            if (i != 0 && i % 20 == 0) {
                sendMsg(send_value);
                cont++;
                if ((data.length - cont * 20) == 0) {
                    return;
                } else {
                    if (data.length - cont * 20 > 0 && (data.length - cont * 20) < 20) {
                        send_value = new byte[(data.length - cont * 20)];
                    } else if (data.length - cont * 20 >= 20) {
                        send_value = new byte[20];
                    }
                }
            }
            send_value[i-cont*20] = data[i];
            if(i==data.length-1){
                sendMsg(send_value);
            }
        }
    }

}
