// Stand-in for JPush: JPushMessageReceiver, turns the SDK's broadcasts (see JPushInterface.deliver*) into callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "cn.jpush.android.KIND";
    public static final String KIND_REGISTER = "register";
    public static final String KIND_CONNECTED = "connected";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String KIND_NOTIFICATION_OPENED = "notification_opened";

    private static int nextNotificationId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (kind == null) return;
        switch (kind) {
            case KIND_REGISTER:
                onRegister(context, intent.getStringExtra("registrationId"));
                break;
            case KIND_CONNECTED:
                onConnected(context, intent.getBooleanExtra("connected", false));
                break;
            case KIND_MESSAGE: {
                // Only messageId, message and extra are filled here; title, appKey and contentType
                // stay null, whereas the SDK fills them from the pushed message.
                CustomMessage message = new CustomMessage();
                message.messageId = intent.getStringExtra("messageId");
                message.message = intent.getStringExtra("message");
                message.extra = intent.getStringExtra("extra");
                onMessage(context, message);
                break;
            }
            case KIND_NOTIFICATION_ARRIVED:
            case KIND_NOTIFICATION_OPENED: {
                NotificationMessage message = new NotificationMessage();
                message.msgId = intent.getStringExtra("msgId");
                // Ids come from a process-wide counter starting at 1 and belong to no posted
                // notification, unlike the SDK, which gives the id of the notification it showed.
                message.notificationId = nextNotificationId++;
                message.notificationTitle = intent.getStringExtra("title");
                message.notificationContent = intent.getStringExtra("content");
                message.notificationExtras = intent.getStringExtra("extras");
                if (KIND_NOTIFICATION_ARRIVED.equals(kind)) onNotifyMessageArrived(context, message);
                else onNotifyMessageOpened(context, message);
                break;
            }
            default:
                break;
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
