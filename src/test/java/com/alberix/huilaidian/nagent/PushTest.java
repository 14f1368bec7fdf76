/*
 * Drives the app's push handling from tests. Each case logs in through AppRun, injects an event
 * through one of JPushInterface's deliver methods, and then either polls with waitUntil or drains
 * the main looper before it checks the effect. The effect is read from the backend data,
 * AppConfig, the next activity or a local broadcast count. Values get a System.nanoTime() suffix
 * so that state left by earlier deliveries cannot satisfy a check.
 */
package com.alberix.huilaidian.nagent;

import static com.alberix.huilaidian.nagent.AppRun.follow;
import static com.alberix.huilaidian.nagent.AppRun.login;
import static com.alberix.huilaidian.nagent.AppRun.server;
import static com.alberix.huilaidian.nagent.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import cn.jpush.android.api.JPushInterface;
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity;
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.BusinessVerifyListActivity;
import com.google.gson.JsonElement;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push: the SDK stand-in delivers to the app's receiver declared in the manifest. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Scans the backend's agents array for the entry whose phone matches and returns its regId as
     * a string. Returns null when that entry has no regId or when no agent has the phone. An agent
     * entry without a phone field makes get("phone") null, and the chained getAsString then
     * throws.
     */
    private static String regIdOf(String phone) {
        for (JsonElement a : server().data().getAsJsonArray("agents")) {
            if (phone.equals(a.getAsJsonObject().get("phone").getAsString())) {
                JsonElement id = a.getAsJsonObject().get("regId");
                return id == null ? null : id.getAsString();
            }
        }
        return null;
    }

    @Test
    public void aRegistrationIdReachesTheBackendAndIsKeptForThePhone() {
        MainContentActivity main = login();
        // The nanoTime suffix makes the id differ from any id stored before, so a match below can
        // only come from this delivery.
        String regId = "1a0018970a" + System.nanoTime();
        JPushInterface.deliverRegistrationId(main, regId);
        // Both checks poll because the id moves asynchronously: first to the backend, then into
        // AppConfig under a key built from the fixed prefix plus the phone.
        waitUntil(() -> regId.equals(regIdOf(AppRun.PHONE)));
        waitUntil(() -> regId.equals(AppConfig.INSTANCE.getStringValue("COMMM_JPUSH_REG_ID" + AppRun.PHONE, "")));
    }

    @Test
    public void anOpenedNotificationOpensTheVerificationList() {
        MainContentActivity main = login();
        // The empty last argument means no extras, so the opened notification alone has to lead to
        // BusinessVerifyListActivity.
        JPushInterface.deliverNotificationOpened(main, "open" + System.nanoTime(), "业务核销", "您有新的核销单", "");
        follow(BusinessVerifyListActivity.class);
    }

    @Test
    public void onlyMessageCenterBillingAndRiskNoticesRefreshAndEachOnlyOnce() {
        MainContentActivity main = login();
        AtomicInteger refreshes = new AtomicInteger();
        // Registered before any delivery so that no refresh broadcast is missed; every broadcast
        // with this action adds one to the counter.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshes.incrementAndGet();
            }
        }, new IntentFilter("com.shanhao.huilaidian.ems.nagent.action_refresh_msg_center"));
        String id = "n" + System.nanoTime();
        // Five arrivals: four distinct ids with different type extras, one of them without extras,
        // and the id+"b" arrival sent twice so that a repeated id must not cause a second refresh.
        JPushInterface.deliverNotificationArrived(main, id + "a", "收款", "收款100元", "{\"type\":\"11\"}");
        JPushInterface.deliverNotificationArrived(main, id + "b", "消息", "新消息", "{\"type\":\"21\"}");
        JPushInterface.deliverNotificationArrived(main, id + "b", "消息", "新消息", "{\"type\":\"21\"}");
        JPushInterface.deliverNotificationArrived(main, id + "c", "风控", "风控通知", "{\"type\":\"14\"}");
        JPushInterface.deliverNotificationArrived(main, id + "d", "空", "无附加", "");
        // Reaching two only shows that the expected refreshes came. Idling the main looper
        // afterwards flushes any broadcast still pending, so a third one would raise the count and
        // fail the equality.
        waitUntil(() -> refreshes.get() >= 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, refreshes.get());
    }

    @Test
    public void aCustomMessageWithoutExtrasIsTakenWithoutFailing() {
        MainContentActivity main = login();
        // Null and empty extras are each delivered once. The test has no assertion, so it passes
        // as long as delivery and the looper idle throw nothing.
        JPushInterface.deliverMessage(main, "m" + System.nanoTime(), "hello", null);
        JPushInterface.deliverMessage(main, "m" + System.nanoTime(), "hello", "");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
