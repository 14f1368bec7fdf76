// Stand-in for JPush: JPushInterface. There is no push server: a run delivers what the SDK would (registration id,
// custom message, notification arrived/opened) with the deliver* methods, which broadcast it to the app's
// JPushMessageReceiver (declared in the manifest for JPushMessageReceiver.ACTION) as the SDK does.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Nothing is registered with a server here: getRegistrationID returns "" until
 * deliverRegistrationId is called, while the SDK gets the id from its server after init.
 */
public class JPushInterface {
    private static String registrationId = "";

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    private static void send(Context context, String kind, Intent intent) {
        intent.setAction(JPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_KIND, kind);
        context.sendBroadcast(intent);
    }

    public static void deliverRegistrationId(Context context, String regId) {
        registrationId = regId == null ? "" : regId;
        send(context, JPushMessageReceiver.KIND_CONNECTED, new Intent().putExtra("connected", true));
        send(context, JPushMessageReceiver.KIND_REGISTER, new Intent().putExtra("registrationId", regId));
    }

    public static void deliverMessage(Context context, String messageId, String message, String extra) {
        send(context, JPushMessageReceiver.KIND_MESSAGE, new Intent().putExtra("messageId", messageId)
                .putExtra("message", message).putExtra("extra", extra));
    }

    public static void deliverNotificationArrived(Context context, String msgId, String title, String content, String extras) {
        send(context, JPushMessageReceiver.KIND_NOTIFICATION_ARRIVED, notification(msgId, title, content, extras));
    }

    public static void deliverNotificationOpened(Context context, String msgId, String title, String content, String extras) {
        send(context, JPushMessageReceiver.KIND_NOTIFICATION_OPENED, notification(msgId, title, content, extras));
    }

    private static Intent notification(String msgId, String title, String content, String extras) {
        return new Intent().putExtra("msgId", msgId).putExtra("title", title).putExtra("content", content)
                .putExtra("extras", extras);
    }
}
