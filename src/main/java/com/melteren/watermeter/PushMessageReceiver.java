package com.melteren.watermeter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.melteren.watermeter.readMeter.activity.MessageActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the push service's (JPush) custom messages. The message, JSON with "title" and "url",
 * becomes the home tab's pending message, and is handed on to MessageActivity while it shows.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    private static final String TAG = "PushMessageReceiver";
    /** The push service's broadcast of a custom message and its extras (JPushInterface's names). */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        try {
            MainApplicaton.lastMsg = new JSONObject(message);
        } catch (JSONException e) {
            Log.e(TAG, "not a message to show: " + message);
        }
        if (MessageActivity.isForeground) {
            Intent msgIntent = new Intent(MessageActivity.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(MessageActivity.KEY_MESSAGE, message);
            msgIntent.putExtra(MessageActivity.KEY_EXTRAS, intent.getStringExtra(EXTRA_EXTRA));
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
