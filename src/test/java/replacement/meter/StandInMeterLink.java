/*
 * Test side of the stand-in meter: puts a StandInMeter behind Robolectric's Bluetooth shadows so
 * that the app's own Bluetooth code reaches it. The meter advertises under "JX" + its 14-digit number,
 * accepts GATT connections, offers three services (the third with a notify characteristic and a
 * write characteristic, as BleHelper and BlueBoothDataProxy expect), and answers every written
 * frame with notifications of at most 20 bytes, delivered on their own thread as a radio would.
 * A concentrator of the Bluetooth 4.0 kind is put behind the same link, under its own name.
 */
package replacement.meter;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;

import com.melteren.watermeter.device.service.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.UnaryOperator;

import static org.robolectric.Shadows.shadowOf;

public class StandInMeterLink {

    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final StandInMeter meter;
    /** What answers the written frames: the meter, or a concentrator reached over BLE. */
    private final UnaryOperator<byte[]> answer;
    private final BluetoothDevice device;
    private final List<byte[]> written = new ArrayList<>();
    private volatile boolean notifying;

    private StandInMeterLink(StandInMeter meter, UnaryOperator<byte[]> answer, BluetoothDevice device) {
        this.meter = meter;
        this.answer = answer;
        this.device = device;
    }

    /**
     * Switches the default adapter on and puts a meter numbered number at address, with its
     * reading and balance in hundredths.
     */
    public static StandInMeterLink install(String number, String address, long reading, long balance) {
        StandInMeter meter = new StandInMeter(number, reading, balance);
        return install(meter, address, "JX" + meter.getNumber());
    }

    public static StandInMeterLink install(StandInMeter meter, String address, String name) {
        return install(meter, meter::receive, address, name);
    }

    /** A concentrator of the Bluetooth 4.0 kind, advertising under name. */
    public static StandInMeterLink install(StandInConcentrator concentrator, String address, String name) {
        return install(null, concentrator::receive, address, name);
    }

    private static StandInMeterLink install(StandInMeter meter, UnaryOperator<byte[]> answer, String address, String name) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(name);
        shadowDevice.setType(BluetoothDevice.DEVICE_TYPE_LE);
        final StandInMeterLink link = new StandInMeterLink(meter, answer, device);
        shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                link.accept(gatt);
            }
        });
        return link;
    }

    /**
     * Makes the app's BluetoothLeService bindable, as the platform would from the manifest.
     */
    public static BluetoothLeService bindLeService() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        return service;
    }

    public StandInMeter meter() {
        return meter;
    }

    public BluetoothDevice device() {
        return device;
    }

    /** Every chunk the app wrote to the meter, in order. */
    public synchronized List<byte[]> written() {
        return new ArrayList<>(written);
    }

    /**
     * One advertisement, reported to every running LE scan. When no scan runs yet, the app's main
     * looper runs with real time for up to ten seconds first, as the app may start its scan late.
     */
    public void advertise() {
        long end = System.currentTimeMillis() + 10000;
        long last = System.currentTimeMillis();
        while (shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty()
                && System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            last = now;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        byte[] record = (meter != null ? "JX" + meter.getNumber() : device.getName()).getBytes();
        for (BluetoothAdapter.LeScanCallback callback
                : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            callback.onLeScan(device, -55, record);
        }
    }

    private void accept(final BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        final List<BluetoothGattService> services = new ArrayList<>();
        services.add(simpleService("00001800-0000-1000-8000-00805f9b34fb", "00002a00-0000-1000-8000-00805f9b34fb"));
        services.add(simpleService("0000180a-0000-1000-8000-00805f9b34fb", "00002a29-0000-1000-8000-00805f9b34fb"));
        BluetoothGattService main = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        main.addCharacteristic(notify);
        main.addCharacteristic(write);
        services.add(main);
        for (BluetoothGattService s : services) {
            shadowGatt.addDiscoverableService(s);
        }
        shadowGatt.allowCharacteristicNotification(notify);
        notifying = false;

        final BluetoothGattCallback app = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
                if (newState != BluetoothGatt.STATE_DISCONNECTED) {
                    app.onConnectionStateChange(g, status, newState);
                    return;
                }
                // As on a phone, a disconnect is reported a moment later, and not at all once
                // the app has closed the connection.
                Thread later = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            return;
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (!shadowGatt.isClosed()) {
                                    app.onConnectionStateChange(g, status, newState);
                                }
                            }
                        });
                    }
                }, "stand-in-meter-disconnect");
                later.setDaemon(true);
                later.start();
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                // The shadow keeps discovered services in a set; put them back in the meter's order.
                List<BluetoothGattService> list = ReflectionHelpers.getField(shadowGatt, "services");
                list.clear();
                list.addAll(services);
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                if (descriptor.getCharacteristic() == notify) {
                    notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                }
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicWrite(g, characteristic, status);
                if (characteristic.getUuid().equals(WRITE_UUID)) {
                    byte[] value = characteristic.getValue().clone();
                    synchronized (StandInMeterLink.this) {
                        written.add(value);
                    }
                    byte[] reply = answer.apply(value);
                    if (reply != null && notifying) {
                        send(g, app, notify, reply);
                    }
                }
            }
        });
        // The meter accepts the connection a moment after it is asked for, as a radio link does.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!shadowGatt.isClosed()) {
                    shadowGatt.notifyConnection(device.getAddress());
                }
            }
        });
    }

    /** Replies go out in 20-byte notifications on a thread of their own. */
    private void send(final BluetoothGatt gatt, final BluetoothGattCallback app,
                      final BluetoothGattCharacteristic notify, final byte[] reply) {
        Thread radio = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int off = 0; off < reply.length; off += 20) {
                    byte[] chunk = Arrays.copyOfRange(reply, off, Math.min(reply.length, off + 20));
                    // One notification a connection interval: the app's own threads run meanwhile.
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                    // BleHelper may keep this thread in Looper.loop() after the last chunk, so
                    // no lock is held here.
                    notify.setValue(chunk);
                    app.onCharacteristicChanged(gatt, notify);
                }
            }
        }, "stand-in-meter-radio");
        radio.setDaemon(true);
        radio.start();
    }

    private static BluetoothGattService simpleService(String service, String characteristic) {
        BluetoothGattService s = new BluetoothGattService(UUID.fromString(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        s.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(characteristic),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        return s;
    }
}
