/*
 * End-to-end Robolectric tests of a merchant's devices. Each test writes its own device records
 * into the shared BackendServer's JSON data, drives the app from login to the merchant detail's
 * device tab, and then checks both the screens and the records the backend changed. Helpers search
 * view trees and RecyclerViews by shown text and pump the main looper around taps. They also hand
 * a finished scanner's result to the detail screen through receiveResult, since activities built
 * one by one here get no result otherwise. The server's data outlives each test, so device serials
 * come from a counter and do not collide.
 */
package com.alberix.huilaidian.nagent;

import static com.alberix.huilaidian.nagent.AppRun.answerDialog;
import static com.alberix.huilaidian.nagent.AppRun.click;
import static com.alberix.huilaidian.nagent.AppRun.follow;
import static com.alberix.huilaidian.nagent.AppRun.login;
import static com.alberix.huilaidian.nagent.AppRun.server;
import static com.alberix.huilaidian.nagent.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity;
import com.alberix.huilaidian.nagent.ui.activities.device.AddDevActivity;
import com.alberix.huilaidian.nagent.ui.activities.device.BindResultActivity;
import com.alberix.huilaidian.nagent.ui.activities.device.DataEvent;
import com.alberix.huilaidian.nagent.ui.activities.device.DevDetailActivity;
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MerchantDetailActivity;
import com.alberix.huilaidian.nagent.ui.activities.scan.ScanActivity;
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.DeviceFragment;
import com.alberix.huilaidian.nagent.ui.widget.dialog.SelectRelateDeviceDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A merchant's devices: scan, activate, relate, detail, unbind, from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * MERCHANT is the merchant number opened by openMerchant(). OUT_MRCH_NO is the value the tests
     * expect as a device's mercId once it is bound to that merchant.
     */
    static final String MERCHANT = "M240001";
    static final String OUT_MRCH_NO = "800100000000001";
    /**
     * Seeded from the clock so that runs against the same data get different serials. The seed is
     * at most 9,999,999,000, so with increments it stays within the 14 digits of %014d.
     */
    private static final AtomicLong serial = new AtomicLong(System.currentTimeMillis() % 10_000_000L * 1000);

    /** A device record of the test's own in the stand-in; mercId null means not yet activated. */
    static String addDevice(String eqmType, String eqmName, String payDevice, String mercId) {
        // For example, serial 1234567001 gives SH00001234567001. trmNo drops the first six
        // characters, giving T1234567001.
        String csn = String.format("SH%014d", serial.incrementAndGet());
        JsonObject d = new JsonObject();
        d.addProperty("deviceCsn", csn);
        d.addProperty("trmNo", "T" + csn.substring(6));
        d.addProperty("eqmType", eqmType);
        d.addProperty("eqmName", eqmName);
        d.addProperty("prodName", eqmName + "X1");
        d.addProperty("deviceType", eqmName);
        d.addProperty("payDevice", payDevice);
        // A record without mercId and activationTime reads as not yet activated. One added with a
        // mercId is already bound to that merchant.
        if (mercId != null) {
            d.addProperty("mercId", mercId);
            d.addProperty("activationTime", "20240101120000");
        }
        // Appends under the data object's lock, so the change does not interleave with other code
        // holding that lock.
        synchronized (server().data()) {
            server().data().getAsJsonArray("devices").add(d);
        }
        return csn;
    }

    /** The type code of the stand-in's own devices of this name. */
    static String typeOf(String eqmName) {
        // Takes the type code from the first record with that name, so a test's device gets the
        // same type as the devices already in the data. Throws if no record has that name.
        for (JsonElement e : server().data().getAsJsonArray("devices")) {
            if (eqmName.equals(field(e.getAsJsonObject(), "eqmName"))) return field(e.getAsJsonObject(), "eqmType");
        }
        throw new AssertionError(eqmName);
    }

    static JsonObject device(String csn) {
        for (JsonElement e : server().data().getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject();
            // Returns null for an unknown serial. Every record is assumed to carry deviceCsn.
            if (csn.equals(d.get("deviceCsn").getAsString())) return d;
        }
        return null;
    }

    static String field(JsonObject o, String k) {
        // A missing key and a JSON null both read as null, which lets tests check an unbound or
        // unrelated device with assertNull.
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static View findText(View v, String text) {
        // Matches when the text is contained, and only in views that are shown. The search is
        // depth-first and the first match wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row (a direct child of a RecyclerView) that shows text, scrolling the list through. */
    static View row(RecyclerView list, String text) {
        // No adapter yet means the list has not loaded, so callers inside waitUntil simply try
        // again.
        if (list.getAdapter() == null) return null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only attached rows have view holders. Each position is therefore scrolled to and
            // given a 20 ms looper slice to lay out before its holder is looked up.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && findText(h.itemView, text) != null) return h.itemView;
        }
        return null;
    }

    static void tap(View v) {
        // Like AppRun.click but takes a view and does not reset the click guard. It also idles
        // afterwards, so the click's posted work has run when it returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in, opens the merchant tab and the detail of the merchant with this number. */
    static MerchantDetailActivity openMerchant(String mrchNo) {
        // The merchant list loads over the network, so the wait covers both the list view existing
        // and the merchant's row appearing.
        MainContentActivity main = login();
        click(main, R.id.btn_merchant);
        waitUntil(() -> main.findViewById(R.id.rLv_merchant) != null && row(main.findViewById(R.id.rLv_merchant), mrchNo) != null);
        tap(row(main.findViewById(R.id.rLv_merchant), mrchNo));
        return (MerchantDetailActivity) follow(MerchantDetailActivity.class);
    }

    static void selectTab(Activity detail, String title) {
        TabLayout tabs = detail.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Selects every tab whose title matches. The idle afterwards lets the selected tab's
            // fragment be attached.
            if (title.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Only fragments that have a view count, so one that is added but not yet created is
            // skipped.
            if (cls.isInstance(f) && f.getView() != null) return cls.cast(f);
        }
        return null;
    }

    private static DeviceFragment devicesTab(MerchantDetailActivity detail) {
        // The title must match the screen's tab text; if no tab matches, nothing is selected and
        // the wait below times out.
        selectTab(detail, "设备信息");
        waitUntil(() -> fragment(detail, DeviceFragment.class) != null);
        return fragment(detail, DeviceFragment.class);
    }

    private static RecyclerView devList(DeviceFragment tab) {
        return tab.requireView().findViewById(R.id.recyclerView);
    }

    /** Taps add on the devices tab, scans code and returns the scanning screen. */
    private static Activity scan(DeviceFragment tab, String code) {
        tap(tab.requireView().findViewById(R.id.btnAdd));
        Activity scan = follow(ScanActivity.class);
        // Hands the code to the scanner view as its read result, and the idle lets the scanner
        // screen react to it.
        QRCodeView.supplyResult(code);
        shadowOf(Looper.getMainLooper()).idle();
        return scan;
    }

    /** Hands the finished scanner's result back to the merchant detail, as the system does. */
    private static void returnResult(Activity detail, Activity scan) {
        waitUntil(scan::isFinishing);
        // Passes the scanner's own intent as the request, together with the result code and data
        // it set before finishing.
        shadowOf(detail).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    /** Screens of earlier tests stay open in the JVM: their devices tab lets go of the refresh event, as closing it does. */
    @Before
    public void closeEarlierDeviceTabs() {
        DataEvent.INSTANCE.unSubscribe();
    }

    @Test
    public void scannedSpeakerIsActivatedRelatedAndListed() {
        // Adds one unactivated speaker and one pay device already bound to OUT_MRCH_NO; the bind
        // screen offers the pay device for relating.
        String speaker = addDevice(typeOf("云音箱"), "云音箱", "0", null);
        String pay = addDevice(typeOf("聚合码牌"), "聚合码牌", "1", OUT_MRCH_NO);
        MerchantDetailActivity detail = openMerchant(MERCHANT);
        DeviceFragment tab = devicesTab(detail);
        returnResult(detail, scan(tab, speaker));

        Activity add = follow(AddDevActivity.class);
        assertEquals(add.getString(R.string.comm_bind_voice_tip), ((TextView) add.findViewById(R.id.bindTip1)).getText().toString());
        waitUntil(() -> row(add.findViewById(R.id.mRecyclerViewDev), pay) != null);
        tap(row(add.findViewById(R.id.mRecyclerViewDev), pay));
        // Strips everything but digits from the selection label, so this checks that exactly one
        // device is selected, whatever words surround the count.
        assertEquals("1", ((TextView) add.findViewById(R.id.tvSelect)).getText().toString().replaceAll("\\D", ""));
        click(add, R.id.btnBind);

        Activity result = follow(BindResultActivity.class);
        assertEquals(speaker, ((TextView) result.findViewById(R.id.tv_reason)).getText().toString());
        // After binding, the speaker's record carries the merchant, and the pay device points at
        // the speaker's trmNo through relateTo.
        assertEquals(OUT_MRCH_NO, field(device(speaker), "mercId"));
        assertEquals(field(device(speaker), "trmNo"), field(device(pay), "relateTo"));
        click(result, R.id.btnFinish);
        // Back on the tab, the refreshed list must show the new speaker.
        waitUntil(() -> row(devList(tab), speaker) != null);
    }

    @Test
    @Config(qualifiers = "h740dp") // a phone's height: the related devices list gets the room below the device's rows
    public void detailRelatesAPayDeviceAndUnbinds() {
        // Type code 5 is written as it stands. The record is already bound to OUT_MRCH_NO, so it
        // appears in the tab's list without activation.
        String speaker = addDevice("5", "打印机", "0", OUT_MRCH_NO);
        String pay = addDevice(typeOf("聚合码牌"), "聚合码牌", "1", OUT_MRCH_NO);
        MerchantDetailActivity detail = openMerchant(MERCHANT);
        DeviceFragment tab = devicesTab(detail);
        waitUntil(() -> row(devList(tab), speaker) != null);
        tap(row(devList(tab), speaker));

        DevDetailActivity dev = (DevDetailActivity) follow(DevDetailActivity.class);
        waitUntil(() -> findText(dev.findViewById(R.id.itemDvSN), speaker) != null);
        // The compact activationTime written by addDevice has to appear with date and time
        // separators added.
        assertEquals("2024-01-01 12:00:00", MerchantTest.text(dev.getWindow().getDecorView(), R.id.itemActiveTime));
        click(dev, R.id.btnRelateDev);
        waitUntil(() -> fragment(dev, SelectRelateDeviceDialog.class) != null);
        SelectRelateDeviceDialog dialog = fragment(dev, SelectRelateDeviceDialog.class);
        tap(row(dialog.requireView().findViewById(R.id.widget_rv_relate_device), pay));
        // Counts toasts before confirming, so the wait below sees this action's toast and not an
        // earlier one.
        int toasts = ShadowToast.shownToastCount();
        tap(dialog.requireView().findViewById(R.id.uikit_alert_positive));
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(field(device(speaker), "trmNo"), field(device(pay), "relateTo"));
        // Advances the clock four seconds so that anything the screen delayed by up to that long
        // has run before its related list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitUntil(() -> row(dev.findViewById(R.id.recyclerViewDev), pay) != null);

        // The toolbar action is found by its shown text. Confirming the alert unbinds the device,
        // and the detail screen closes.
        tap(findText(dev.findViewById(R.id.toolBar), "解绑"));
        answerDialog(dev, true);
        waitUntil(dev::isFinishing);
        // Unbinding clears mercId from the device and the relation from the pay device. On the
        // tab, the pay device stays listed and the unbound one is gone.
        assertNull(field(device(speaker), "mercId"));
        assertNull(field(device(pay), "relateTo"));
        waitUntil(() -> row(devList(tab), pay) != null && row(devList(tab), speaker) == null);
    }

    @Test
    public void codeThatIsNoDeviceCodeIsRefusedAndScanningGoesOn() {
        MerchantDetailActivity detail = openMerchant(MERCHANT);
        // Counts the calls made so far, so that only the calls caused by this scan are checked.
        int calls = server().calls().size();
        // This code is not a device code. The scanner shows an alert; answering it keeps the
        // scanner open and sends no deviceActivate call.
        Activity scan = scan(devicesTab(detail), "HLD0000000000000004");
        answerDialog(scan, true);
        assertFalse(scan.isFinishing());
        assertTrue(server().calls().subList(calls, server().calls().size()).stream().noneMatch(c -> c.contains("deviceActivate")));
        // Scanning goes on: a real device code then finishes the scanner and returns the code as
        // KEY_SCAN_CODE.
        String speaker = addDevice(typeOf("云音箱"), "云音箱", "0", null);
        QRCodeView.supplyResult(speaker);
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(scan::isFinishing);
        assertEquals(speaker, shadowOf(scan).getResultIntent().getStringExtra("KEY_SCAN_CODE"));
    }

    @Test
    public void scannedPosIsActivatedWithItsAliasAndNeedsNoRelating() {
        String pos = addDevice(typeOf("智能POS"), "智能POS", "1", null);
        MerchantDetailActivity detail = openMerchant(MERCHANT);
        DeviceFragment tab = devicesTab(detail);
        // A JSON code carrying the serial under sn and a name under attach. The backend stores
        // attach as aliasName, and no relating step follows.
        returnResult(detail, scan(tab, "{\"sn\":\"" + pos + "\",\"attach\":\"二号收银台\"}"));
        Activity result = follow(BindResultActivity.class);
        assertEquals(pos, ((TextView) result.findViewById(R.id.tv_reason)).getText().toString());
        assertEquals(OUT_MRCH_NO, field(device(pos), "mercId"));
        assertEquals("二号收银台", field(device(pos), "aliasName"));
    }

    @Test
    public void deviceOfAnotherMerchantIsRefusedWithTheServersReason() {
        // Already bound to another merchant number, so activation is refused and the record keeps
        // its mercId.
        String other = addDevice(typeOf("云音箱"), "云音箱", "0", "800100000000005");
        MerchantDetailActivity detail = openMerchant(MERCHANT);
        returnResult(detail, scan(devicesTab(detail), other));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("设备已被其他商户绑定"));
        assertEquals("800100000000005", field(device(other), "mercId"));
    }
}
