/*
 * Splash screen that counts down a few seconds while the presenter fetches an advertisement image,
 * then opens the main screen. A Timer thread decrements recLen every second and posts a message.
 * The handler, on the main thread, updates the skip button and, once the count drops below one,
 * stops the timer and asks the presenter to move on. Tapping the skip button or the image cancels
 * the task and jumps straight to the main screen or the linked page. The presenter is attached and
 * subscribed before getNetWork, since subscribe sets its view.
 */
package com.melteren.watermeter.modules.sp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.droidlover.xdroidmvp.imageloader.ILFactory;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.sp.contract.SPContract;
import com.melteren.watermeter.modules.sp.presenter.SPPresenter;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class SPActivity extends BaseActivity implements SPContract.View {

    private final Handler mHandler = new MyHandler(this);
    /**
     * Seconds left, written on the timer thread and read by the handler; starting at 4, the ticks
     * show 3, 2, 1 and 0, and the fourth tick ends the screen.
     */
    private int recLen = 4;
    private final Timer timer = new Timer();
    private Button jump_bt;
    private ImageView im;
    private SPPresenter sppresenter;

    /**
     * Runs on the Timer's background thread, so it touches no views and hands each tick to
     * mHandler for the main thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (recLen == 0) {
                sppresenter.jumpOver();
            }
            recLen--;
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp);
        jump_bt = (Button) findViewById(R.id.jump_bt);
        jump_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the task stops further ticks, so the countdown cannot trigger a
                // second jumpOver after this one.
                task.cancel();
                sppresenter.jumpOver();
            }
        });
        im = (ImageView) findViewById(R.id.im);
        // The first tick comes one second after scheduling, so the presenter created on the next
        // lines exists before the task uses it.
        timer.schedule(task, 1000, 1000);
        sppresenter = new SPPresenter();
        sppresenter.attachToView(this);
        sppresenter.subscribe();
        sppresenter.getNetWork();
    }

    /**
     * Holds the activity weakly and ignores messages once it has been collected.
     */
    private class MyHandler extends Handler {
        private final WeakReference<SPActivity> mActivity;

        public MyHandler(SPActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            System.out.println(msg);
            if (mActivity.get() == null) {
                return;
            }
            if (msg.what == 1) {
                // Button text is the remaining seconds followed by a fixed label, e.g. 2 after the
                // second tick.
                jump_bt.setText(recLen + "跳过");
                if (recLen < 1) {
                    timer.cancel();
                    sppresenter.jumpOver();
                    finish();
                }
            }
        }
    }

    @Override
    protected String getPageTitle() {
        return "广告页";
    }

    @Override
    public void showToastMessage(final String message) {

    }

    @Override
    public void clearDate() {

    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void showIm(final String url, final String link) {
        // The listener is installed only when the image data arrives, so until then tapping the
        // image does nothing.
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                task.cancel();
                sppresenter.showHtml5(link);
            }
        });
        ILFactory.getLoader().loadNet(im, url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and removes queued tick messages, so none are handled after destroy
        // (a screen left without the countdown would otherwise open the main screen again).
        timer.cancel();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(SPContract.Presenter presenter) {
    }
}
