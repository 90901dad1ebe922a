/*
 * Inflates the scan layout, exposes its surface and finder views as public fields, and forwards
 * the surface's created and destroyed events to the SurfaceCallBack set on it. The fields are null
 * until onCreateView runs.
 */
package com.melteren.watermeter.personal.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.view.ViewfinderView;
import com.melteren.watermeter.R;

/**
 * Tab 1 of UserAddDeviceActivity: the camera preview and its finder frame. The activity, a scan
 * screen, takes surfaceView and viewfinderView over when the tab is selected and is told through
 * SurfaceCallBack when the preview surface comes and goes.
 */
public class ScanFragment extends Fragment implements SurfaceHolder.Callback {

    private static final String ARG_TYPE = "type";

    public ViewfinderView viewfinderView;
    public SurfaceView surfaceView;
    /**
     * Optional; while it is null, surface events are dropped, so set it before the surface is
     * created or the first surfaceCreated is lost.
     */
    private SurfaceCallBack callBack;

    public interface SurfaceCallBack {
        void surfaceCreated(SurfaceHolder holder);

        void surfaceDestroyed();
    }

    public static ScanFragment newInstance(int type) {
        ScanFragment fragment = new ScanFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallBack(SurfaceCallBack callBack) {
        this.callBack = callBack;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan, container, false);
        surfaceView = (SurfaceView) view.findViewById(R.id.scan_surface_view);
        viewfinderView = (ViewfinderView) view.findViewById(R.id.scan_viewfinder_view);
        // Registered here, so the surface events of this view reach this fragment.
        surfaceView.getHolder().addCallback(this);
        return view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (callBack != null) {
            callBack.surfaceCreated(holder);
        }
    }

    /**
     * Size and format changes are ignored; only creation and destruction are passed on.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (callBack != null) {
            // The holder is not passed on; the receiver learns only that the surface is gone.
            callBack.surfaceDestroyed();
        }
    }
}
