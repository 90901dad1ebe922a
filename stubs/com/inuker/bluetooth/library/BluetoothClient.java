/*
 * Stand-in for BluetoothKit's BluetoothClient (com.inuker.bluetooth:library), which no registry
 * serves. Only the search the app calls, done over Android's own LE scan
 * (BluetoothAdapter.startLeScan), so any device the platform reports is found.
 */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.util.HashSet;
import java.util.Set;

public class BluetoothClient {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SearchResponse mResponse;
    private SearchRequest mRequest;
    private int mTaskIndex;
    private final Set<String> mFound = new HashSet<>();

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    SearchResponse response = mResponse;
                    if (response != null && device != null && mFound.add(device.getAddress())) {
                        response.onDeviceFounded(new SearchResult(device, rssi, scanRecord));
                    }
                }
            });
        }
    };

    private final Runnable mNextTask = new Runnable() {
        @Override
        public void run() {
            stopScan();
            mTaskIndex++;
            startTask();
        }
    };

    public BluetoothClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /**
     * Runs the request's LE scan passes one after another, each for its duration, then reports
     * onSearchStopped. A running search is cancelled first.
     */
    public void search(SearchRequest request, SearchResponse response) {
        if (mResponse != null) {
            stopSearch();
        }
        mRequest = request;
        mResponse = response;
        mTaskIndex = 0;
        mFound.clear();
        response.onSearchStarted();
        startTask();
    }

    private void startTask() {
        SearchResponse response = mResponse;
        if (response == null) {
            return;
        }
        BluetoothAdapter adapter = getAdapter();
        if (mTaskIndex >= mRequest.getTasks().size() || adapter == null || !adapter.isEnabled()) {
            mResponse = null;
            response.onSearchStopped();
            return;
        }
        SearchRequest.SearchTask task = mRequest.getTasks().get(mTaskIndex);
        if (!adapter.startLeScan(mLeScanCallback)) {
            BluetoothLog.w("startLeScan failed");
        }
        mHandler.postDelayed(mNextTask, task.getDuration());
    }

    private void stopScan() {
        BluetoothAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.stopLeScan(mLeScanCallback);
        }
    }

    public void stopSearch() {
        mHandler.removeCallbacks(mNextTask);
        stopScan();
        SearchResponse response = mResponse;
        mResponse = null;
        if (response != null) {
            response.onSearchCanceled();
        }
    }
}
