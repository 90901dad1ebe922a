package com.melteren.watermeter.modules.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.base.BaseBlueOperatorActivity;
import com.melteren.watermeter.device.ReadBlueResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import replacement.meter.StandInMeterLink;

@RunWith(RobolectricTestRunner.class)
public class BleHelperMeterTest {

    @Test
    public void readsTheMeterOverBleAndRejectsABadChecksum() throws Exception {
        StandInMeterLink link = StandInMeterLink.install("20240001", "00:11:22:33:44:55", 123456, 5000);
        BleHelper ble = MainApplicaton.getInstance().getmBle();
        final int[] state = new int[1];
        ble.requestConnect("00:11:22:33:44:55", new BleConnectionCallback() {
            @Override
            public void onConnectionStateChange(int status, int newState) {
                state[0] = newState;
            }

            @Override
            public void onFail(int errorCode) {
            }
        }, false, "MeterTest");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BluetoothProfile.STATE_CONNECTED, state[0]);
        assertTrue(ble.discoverServices("00:11:22:33:44:55", null));

        // Read number (send type 1): BleHelper itself answers the number reply with a read-data
        // frame for that number (type 2) and hands the whole reply on.
        final CountDownLatch done = new CountDownLatch(1);
        final byte[][] reply = new byte[1][];
        final Looper[] looper = new Looper[1];
        ble.initWritetCharacteristic_Service(2, 1);
        ble.initCount(0, 0);
        ble.setDataCallback(new GetDataCallback() {
            @Override
            public void onGetData(String data, byte[] setData, byte[] rechargeData, byte[] clearData) {
                reply[0] = setData.clone();
                looper[0] = Looper.myLooper();
                done.countDown();
            }
        });
        byte[] readNo = {(byte) 0xFE, (byte) 0xFE, (byte) 0xFE, 0x68, 0x10, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA,
                (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, 0x03, 0x03, (byte) 0x81, 0x0a, (byte) 0xcc, 0x7b, 0x16};
        assertTrue(ble.sendByBLE(1, readNo, null));
        // The reply is posted to the main thread.
        for (int i = 0; i < 500 && done.getCount() > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, done.getCount());
        assertSame(Looper.getMainLooper(), looper[0]);

        byte[] frame = Arrays.copyOfRange(reply[0], 3, 62);
        assertTrue(BaseBlueOperatorActivity.checkCSCode(frame));
        ReadBlueResult result = BaseBlueOperatorActivity.parserBackMeterData(frame);
        assertEquals("00000020240001", result.getNumber());
        assertEquals("1234.56", result.getTired_measurement());
        assertEquals("50.00", result.getResidual_quantity());

        frame[14] ^= 0x01;
        assertFalse(BaseBlueOperatorActivity.checkCSCode(frame));
    }
}
