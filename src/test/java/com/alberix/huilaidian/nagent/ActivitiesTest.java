/*
 * Drives the app's screens under Robolectric against a local server whose JSON tables the tests
 * fill and then inspect. Each test adds a record by deep-copying the first row of a table, logs
 * in, and opens the matching screen from the home page. It then acts as a user would, with taps,
 * searches, dialog answers and a picked album photo, and asserts both on what the screens show and
 * on the record the server changed. The helpers find views by exact visible text, looking in
 * dialog fragments before the activity window, and advance the main looper so network answers and
 * delayed UI work land before the next step.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.alberix.huilaidian.nagent.dao.AreaDaoUtils;
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity;
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity;
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.BusinessVerifyDetailActivity;
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.BusinessVerifyDetailActivityKt;
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.BusinessVerifyListActivity;
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.ExchangeGiftDetailActivity;
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.ExchangeGiftDetailActivityKt;
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.ExchangeGiftListActivity;
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MerchantDetailActivity;
import com.alberix.huilaidian.nagent.ui.activities.scanorderfood.ScanOrderFoodActivity;
import com.alberix.huilaidian.nagent.ui.activities.scanorderfood.ScanOrderFoodDetailActivity;
import com.alberix.huilaidian.nagent.ui.activities.unionpay.UnionPayMrchListActivity;
import com.alberix.huilaidian.nagent.ui.activities.unionpayactivite.UnionActivitiesDetailActivity;
import com.alberix.huilaidian.nagent.ui.activities.unionpayactivite.UnionActivitiesModifyActivity;
import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.imageio.ImageIO;
import net.welvenia.android.uikit.form.UIKitFormItemInput;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** UnionPay activity merchants, business verification, gift exchange, scan-to-order registration. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    // ---------------------------------------------------------------- business verification

    @Test
    public void verifyingAWriteOffWithAVoucherMarksItVerified() throws Exception {
        // The record starts unverified (status 1) with an empty voucher list, and the sequence
        // suffix on the customer name lets the search match only this record.
        JsonObject w = writeOff("核销客" + seq(), "660");
        BusinessVerifyListActivity list = openFromHome("业务核销", BusinessVerifyListActivity.class);
        search(list, s(w, "customerName"));
        tap(list, s(w, "customerName"));
        Activity detail = follow(BusinessVerifyDetailActivity.class);
        // The amount shown comes straight from the record's coinsAmount, so it must read 660.
        assertEquals("660", text(detail, R.id.itemCoinsAmount));
        // The first cell of the additional-photos list is the empty slot for the voucher;
        // pickPhoto returns only once the upload call has reached the server.
        pickPhoto(detail, ((RecyclerView) detail.findViewById(R.id.recyclerViewAdditional)).getChildAt(0).findViewById(R.id.image));
        click(detail, R.id.btnVerify);
        answerDialog(detail, true);
        waitUntil(() -> "核销成功".equals(ShadowToast.getTextOfLatestToast()));
        // The assertions read the same JsonObject that was added to the table: after verifying,
        // the server must have set status 0, stored the uploaded file's code in the voucher list
        // so that it is served, and recorded who verified it.
        assertEquals(0, w.get("writeOffStatus").getAsInt());
        assertTrue(served(s(w.getAsJsonArray("voucherPicList").get(0).getAsJsonObject(), "fileCode")));
        assertEquals("王省管", s(w, "writeOffPersonnel"));
        // the screen closes with its result, and the list shows the record among the verified ones
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The idle above gives the screen's delayed finish time to run before its closing and
        // result code are checked.
        assertTrue(detail.isFinishing());
        assertEquals(BusinessVerifyDetailActivityKt.VERIFY_RESP_CODE, shadowOf(detail).getResultCode());
        // Switching the list filter reloads the list, so waitUntil keeps polling until this
        // customer's row appears with the new state text.
        click(list, R.id.selectVerifyState);
        tapInDialog(list, "已核销");
        waitUntil(() -> "已核销".equals(rowState(list, s(w, "customerName"))));
    }

    @Test
    public void aWriteOffIsNotSubmittedWithoutAVoucher() {
        JsonObject w = writeOff("无凭证" + seq(), "100");
        BusinessVerifyListActivity list = openFromHome("业务核销", BusinessVerifyListActivity.class);
        search(list, s(w, "customerName"));
        tap(list, s(w, "customerName"));
        Activity detail = follow(BusinessVerifyDetailActivity.class);
        // No photo was picked, so the verify button stops at the toast and the record keeps status
        // 1, showing that nothing was sent.
        click(detail, R.id.btnVerify);
        assertEquals("请上传凭证图片", ShadowToast.getTextOfLatestToast());
        assertEquals(1, w.get("writeOffStatus").getAsInt());
    }

    @Test
    public void anAlreadyVerifiedWriteOffOffersNoVerifyButton() {
        JsonObject w = writeOff("已核客" + seq(), "100");
        // Setting status 0 on the server's record makes it verified before any screen loads it.
        w.addProperty("writeOffStatus", 0);
        BusinessVerifyListActivity list = openFromHome("业务核销", BusinessVerifyListActivity.class);
        // The filter is switched to verified records, and settled waits for that reload to finish
        // so it cannot overtake the search that follows.
        click(list, R.id.selectVerifyState);
        tapInDialog(list, "已核销");
        settled(list);
        search(list, s(w, "customerName"));
        tap(list, s(w, "customerName"));
        Activity detail = follow(BusinessVerifyDetailActivity.class);
        assertEquals("已核销", ((TextView) detail.findViewById(R.id.tvVerifyState)).getText().toString());
        // A verified record hides the verify button entirely (GONE, not merely disabled).
        assertEquals(View.GONE, detail.findViewById(R.id.btnVerify).getVisibility());
    }

    // ---------------------------------------------------------------- gift exchange

    @Test
    public void exchangingGiftsWithAVoucherMarksTheOrderVerified() throws Exception {
        // The exchange order has a single goods line of 900 coins and starts unverified.
        JsonObject e = exchange();
        ExchangeGiftListActivity list = openFromHome(
                RuntimeEnvironment.getApplication().getString(R.string.comm_exchange_gift), ExchangeGiftListActivity.class);
        search(list, s(e, "exchangeCode"));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The search must narrow the list to exactly this order and lay out its one row before the
        // click; the extra looper time then lets delayed UI work run.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        rows.getChildAt(0).performClick();
        Activity detail = follow(ExchangeGiftDetailActivity.class);
        // The coins amount and the single goods name both come from the record built by
        // exchange().
        assertEquals("900", ((TextView) detail.findViewById(R.id.tvCoinsAmount)).getText().toString());
        assertNotNull(find(detail, "测试电饭煲"));
        pickPhoto(detail, ((RecyclerView) detail.findViewById(R.id.recyclerViewAdditional)).getChildAt(0).findViewById(R.id.image));
        click(detail, R.id.btnVerify);
        answerDialog(detail, true);
        waitUntil(() -> "核销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, e.get("writeOffStatus").getAsInt());
        assertTrue(served(s(e.getAsJsonArray("voucherPicList").get(0).getAsJsonObject(), "fileCode")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The detail screen must report back to the list with its own result code once its delayed
        // close has run.
        assertEquals(ExchangeGiftDetailActivityKt.EXCHANGE_RESP_CODE, shadowOf(detail).getResultCode());
    }

    // ---------------------------------------------------------------- UnionPay activity merchants

    @Test
    public void resubmittingAnActivityMerchantsPhotosPutsItUnderReview() throws Exception {
        // The merchant starts with picStatus 0 and no cashier photo; its staff number is one the
        // test expects to pass the check, unlike the one in the next test.
        JsonObject m = unionMerchant("2300001");
        JsonObject u = m.getAsJsonObject("union");
        Activity modify = openActivityMerchant(m);
        // the cashier photo is missing, so the form asks for it before anything is sent
        click(modify, R.id.btn_commit);
        assertEquals("请选择收银台照", ShadowToast.getTextOfLatestToast());
        pickPhoto(modify, modify.findViewById(R.id.img_cashier));
        click(modify, R.id.btn_commit);
        // Reaching the result screen means the submission went through: the server must then hold
        // picStatus 2, a cashier photo it serves, and the staff number unchanged.
        follow(ResultActivity.class);
        assertEquals("2", s(u, "picStatus"));
        assertTrue(served(s(u, "cashierPicUrl")));
        assertEquals("2300001", s(u, "emsUserNo"));
    }

    @Test
    public void anUnknownStaffNumberStopsTheActivitySubmission() throws Exception {
        JsonObject m = unionMerchant("9999999");
        // With the cashier photo already set, the form gets past the missing-photo toast and
        // reaches the staff-number check.
        m.addProperty("cashierPicUrl", "cashier.png");
        // staff numbers are checked once the organisation's rules are loaded, as editing a merchant does
        MerchantDetailActivity mrch = openMerchant(login(), s(m, "mrchName"));
        // the edit button acts once the merchant's details have loaded
        waitUntil(() -> s(m, "mrchName").equals(text(mrch, R.id.itemMrchName)));
        click(mrch, R.id.btn_update_merchant_info2);
        // The edit screen is only waited for, never followed; the activity merchant screens are
        // then opened fresh from home.
        waitUntil(() -> shadowOf(mrch).peekNextStartedActivity() != null);
        Activity modify = openActivityMerchant(m);
        click(modify, R.id.btn_commit);
        waitUntil(() -> "工号不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // picStatus stays 0, so the refused submission left the server's record unchanged.
        assertEquals("0", s(m.getAsJsonObject("union"), "picStatus"));
    }

    // ---------------------------------------------------------------- scan-to-order registration

    @Test
    public void registeringScanToOrderShowsTheStoreAsRegistered() {
        // merchant() strips any scanOrder from the copy, so this store shows as unregistered at
        // first.
        JsonObject m = merchant("扫码点餐店" + seq());
        MainContentActivity main = login();
        MerchantDetailActivity mrch = openMerchant(main, s(m, "mrchName"));
        tap(mrch, "增值服务");
        waitUntil(() -> find(mrch, "去注册") != null);
        // the screen builds its area picker from the area table that the login's download fills in the background
        waitUntil(() -> !AreaDaoUtils.queryBySuperCode("0").isEmpty());
        tap(mrch, "去注册");
        Activity food = follow(ScanOrderFoodActivity.class);
        ((UIKitFormItemInput) food.findViewById(R.id.itemStoreName)).setText("点餐一号店");
        ((UIKitFormItemInput) food.findViewById(R.id.itemStorePhoneNo)).setText("13912345678");
        ((UIKitFormItemInput) food.findViewById(R.id.itemStoreAddress)).setText("和平里北街8号");
        // Opening the area picker and confirming its default selection fills the area field; the
        // shown text is kept so it can be compared on the detail screen.
        click(food, R.id.itemArea);
        waitUntil(() -> dialogView(food, R.id.uikit_picker_confirm) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        dialogView(food, R.id.uikit_picker_confirm).performClick();
        String area = text(food, R.id.itemArea);
        click(food, R.id.btnNext);
        // Once the dialog that follows Next is answered, the form must close, and the server must
        // hold the entered values under its own field names with an area code filled in.
        answerDialog(food, true);
        assertTrue(food.isFinishing());
        JsonObject so = m.getAsJsonObject("scanOrder");
        assertEquals("点餐一号店", s(so, "stoeName"));
        assertEquals("13912345678", s(so, "stoePhoneNo"));
        assertFalse(s(so, "stoeAreaCode").isEmpty());
        // reopened, the merchant shows the registered store, and its detail shows what was entered
        MerchantDetailActivity again = openMerchant(main, s(m, "mrchName"));
        tap(again, "增值服务");
        waitUntil(() -> find(again, "已注册") != null);
        tap(again, "查看");
        Activity detail = follow(ScanOrderFoodDetailActivity.class);
        assertEquals("点餐一号店", text(detail, R.id.itemStoreName));
        assertEquals(area, text(detail, R.id.itemArea));
    }

    @Test
    public void aStoreWithoutAreaIsNotRegistered() {
        // No area is picked here, so Next must stop at the toast and the merchant never gets a
        // scanOrder record.
        JsonObject m = merchant("无地区店" + seq());
        MainContentActivity main = login();
        MerchantDetailActivity mrch = openMerchant(main, s(m, "mrchName"));
        tap(mrch, "增值服务");
        tap(mrch, "去注册");
        Activity food = follow(ScanOrderFoodActivity.class);
        ((UIKitFormItemInput) food.findViewById(R.id.itemStoreName)).setText("点餐二号店");
        ((UIKitFormItemInput) food.findViewById(R.id.itemStorePhoneNo)).setText("13912345678");
        ((UIKitFormItemInput) food.findViewById(R.id.itemStoreAddress)).setText("和平里北街9号");
        click(food, R.id.btnNext);
        assertEquals("请选择门店所在地区", ShadowToast.getTextOfLatestToast());
        assertFalse(m.has("scanOrder"));
    }

    // ---------------------------------------------------------------- records of these tests

    private static int counter;

    /**
     * Combines the last five digits of the clock in milliseconds with a counter of 0 to 99. For
     * example, a clock ending in 12345 with the counter at 7 gives 12345 * 100 + 7 = 1234507.
     * Calls within one millisecond differ as long as there are fewer than 100 of them, and the
     * result never exceeds seven digits.
     */
    private static synchronized String seq() {
        return String.valueOf(System.currentTimeMillis() % 100000 * 100 + (counter++ % 100));
    }

    /**
     * Fourteen digits of local date and time, the form the records use for their timestamps.
     */
    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * Rows added to the returned array are what the app finds on its next request, as every record
     * builder here relies on.
     */
    private static JsonArray table(String name) {
        return server().data().getAsJsonArray(name);
    }

    /**
     * Copies the first row so every other field keeps a valid shape, then overrides only what a
     * test depends on; deepCopy leaves the template row untouched.
     */
    private static JsonObject writeOff(String customer, String coins) {
        JsonObject w = table("writeOffs").get(0).getAsJsonObject().deepCopy();
        w.addProperty("coinsGetCode", "LQT" + seq());
        w.addProperty("customerName", customer);
        w.addProperty("coinsAmount", coins);
        w.addProperty("appointmentTime", now());
        w.addProperty("writeOffStatus", 1);
        w.add("voucherPicList", new JsonArray());
        table("writeOffs").add(w);
        return w;
    }

    private static JsonObject exchange() {
        JsonObject e = table("exchangeGoods").get(0).getAsJsonObject().deepCopy();
        // One sequence number feeds both the ID and the code, so the two match for the same order.
        String n = seq();
        e.addProperty("exchangeId", "EXT" + n);
        e.addProperty("exchangeCode", "DHT" + n);
        e.addProperty("exchangeDate", now());
        e.addProperty("coinsAmount", "900");
        e.addProperty("writeOffStatus", 1);
        e.add("voucherPicList", new JsonArray());
        JsonObject goods = new JsonObject();
        goods.addProperty("goodsName", "测试电饭煲");
        goods.addProperty("numbers", "1");
        goods.addProperty("coinsAmount", "900");
        JsonArray list = new JsonArray();
        list.add(goods);
        e.add("exchangeGoodsList", list);
        table("exchangeGoods").add(e);
        return e;
    }

    /** A merchant of the agent's organisations, copied from the first one without its extra services. */
    private static JsonObject merchant(String name) {
        // Removing union and scanOrder keeps the copy free of the template's extra services, so
        // each test decides which of them the merchant has.
        JsonObject m = table("merchants").get(0).getAsJsonObject().deepCopy();
        m.addProperty("mrchNo", "MT" + seq());
        m.addProperty("mrchName", name);
        m.addProperty("storeName", name);
        m.addProperty("mrchRegTime", now());
        m.remove("union");
        m.remove("scanOrder");
        table("merchants").add(m);
        return m;
    }

    /** An activity merchant whose cashier photo is missing, its staff number as given. */
    private static JsonObject unionMerchant(String emsUserNo) {
        // merchant() has already appended m to the table, so the union object added below is on
        // the stored record.
        JsonObject m = merchant("活动商户" + seq());
        m.addProperty("storeInhousePicUrl", "in-house.png");
        m.remove("cashierPicUrl");
        JsonObject u = new JsonObject();
        u.addProperty("activityId", "YSF2024");
        u.addProperty("activityType", "02");
        u.addProperty("picStatus", "0");
        u.addProperty("tranStatus", "0");
        u.addProperty("tranNum", "1");
        u.addProperty("mrchMsg", "请提交收银台照片");
        u.addProperty("submitUser", "李经理");
        u.addProperty("submitUserPhone", "13800000002");
        u.addProperty("emsUserNo", emsUserNo);
        u.addProperty("tradeInfoPicUrl", "trade-info.png");
        m.add("union", u);
        return m;
    }

    /**
     * Missing and JSON-null fields both read as an empty string, so assertions and searches never
     * see null; a record without picStatus gives "".
     */
    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---------------------------------------------------------------- driving the screens

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T openFromHome(String entry, Class<T> cls) {
        // Every call logs in anew, so each list screen starts from a fresh home page.
        MainContentActivity main = login();
        waitUntil(() -> find(main, entry) != null);
        tap(main, entry);
        T list = (T) follow(cls);
        settled(list);
        return list;
    }

    /** Waits until the list has the answer to its refresh, as a person waits before the next tap. */
    private static void settled(Activity list) {
        // Each poll advances the main looper by 100 ms so the refresh's answer and its finishing
        // work can run; state None means the layout is neither refreshing nor loading more.
        SmartRefreshLayout l = list.findViewById(R.id.swipe_container);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return l.getState() == RefreshState.None;
        });
    }

    /** Opens the activity merchant from the home entry, its detail, and its update form. */
    private static Activity openActivityMerchant(JsonObject m) {
        Activity list = openFromHome("云闪付商户激励", UnionPayMrchListActivity.class);
        // The merchant was appended last, so its row is the last one in the list.
        tapLastRow(list, R.id.union_pay_merchant_list, s(m, "mrchName"));
        Activity detail = follow(UnionActivitiesDetailActivity.class);
        // The detail screen must show this merchant's number before its picture-status text is
        // checked and the update button is pressed.
        waitUntil(() -> text(detail, R.id.itemMerchantNo).equals(s(m, "mrchNo")));
        assertEquals("未达标", text(detail, R.id.itemPicStatus));
        click(detail, R.id.btn_update);
        return follow(UnionActivitiesModifyActivity.class);
    }

    private static MerchantDetailActivity openMerchant(MainContentActivity main, String name) {
        // The merchant list loads asynchronously, so the name is waited for before it is tapped.
        click(main, R.id.btn_merchant);
        waitUntil(() -> find(main, name) != null);
        tap(main, name);
        return (MerchantDetailActivity) follow(MerchantDetailActivity.class);
    }

    /**
     * Passing true submits the query, which runs the list's search at once.
     */
    private static void search(Activity list, String query) {
        ((SearchView) list.findViewById(R.id.search_v)).setQuery(query, true);
    }

    /**
     * Plain TextViews give their text directly; any other view here is taken to be a UIKit form
     * row, whose text is read through its own getter.
     */
    private static String text(Activity a, int id) {
        View v = a.findViewById(id);
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        return String.valueOf(((net.welvenia.android.uikit.form.UIKitFormItemView) v).getText());
    }

    /** The state shown in the list row of this customer. */
    private static String rowState(Activity list, String customer) {
        // Returns null until the customer's row exists, so waitUntil keeps polling.
        View name = find(list, customer);
        if (name == null) return null;
        View row = name;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return ((TextView) row.findViewById(R.id.tvWriteOffState)).getText().toString();
    }

    /** Takes a picture from the album for the photo slot, and waits until the app has its upload. */
    private static void pickPhoto(Activity a, View slot) throws Exception {
        // Granting storage permission keeps the picker from stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + seq() + ".png");
        // A small blank 40 by 30 PNG in the cache directory, named uniquely with seq(), stands for
        // the album photo.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        // The number of uploads before the pick lets the wait below tell when a new upload has
        // happened.
        long before = uploads();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        slot.performClick();
        tapInDialog(a, "从相册选择");
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(Intent.ACTION_PICK, sa.getNextStartedActivity().getAction()); // off the started list too: follow() needs a component
        // Delivers the picked file's URI as the album's result, as if the user had chosen it.
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        FragmentManager fm = ((FragmentActivity) a).getSupportFragmentManager();
        // Done once a new upload call is recorded and the fragment tagged "waiting" has gone away.
        waitUntil(() -> uploads() > before && fm.findFragmentByTag("waiting") == null);
    }

    private static long uploads() {
        // Counts the recorded server calls whose path contains "/nagent-fds/", which is where
        // picked photos are uploaded.
        return server().calls().stream().filter(c -> c.contains("/nagent-fds/")).count();
    }

    /** Whether the backend stand-in serves an uploaded file of this name. */
    private static boolean served(String name) throws Exception {
        // Opening the connection sends nothing; the request goes out only in getResponseCode,
        // which the && skips for an empty name.
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "file/" + name).openConnection();
        return !name.isEmpty() && c.getResponseCode() == 200;
    }

    private static void tap(Activity a, String text) {
        // The text may appear only after a load, so it is waited for, and the looper is then
        // advanced to let pending layout settle.
        waitUntil(() -> find(a, text) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View v = find(a, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Idling runs whatever the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its last row (the newest record) and taps the text there. */
    private static void tapLastRow(Activity a, int listId, String text) {
        RecyclerView rows = a.findViewById(listId);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        // Scrolling makes the last row laid out, because find only walks views that are attached.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        tap(a, text);
    }

    private static void tapInDialog(Activity a, String text) {
        // Only dialog roots are searched, so text that also appears on the screen beneath cannot
        // be hit by mistake.
        waitUntil(() -> findIn(dialogRoots(a), text) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View v = findIn(dialogRoots(a), text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View dialogView(Activity a, int id) {
        // Returns the first view with this id among the dialogs, or null while none is shown.
        for (View r : dialogRoots(a)) {
            View v = r.findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    /** A shown view with exactly this text: in the dialogs first, then in the screen. */
    private static View find(Activity a, String text) {
        // dialogRoots builds a new list each time, so adding the window's decor view to it changes
        // nothing else.
        List<View> roots = dialogRoots(a);
        roots.add(a.getWindow().getDecorView());
        return findIn(roots, text);
    }

    private static View findIn(List<View> roots, String text) {
        for (View r : roots) {
            View v = findText(r, text);
            if (v != null) return v;
        }
        return null;
    }

    private static View findText(View v, String text) {
        // An invisible or gone view hides its whole subtree. The search is depth-first and returns
        // the first view whose text matches exactly.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static List<View> dialogRoots(Activity a) {
        List<View> roots = new ArrayList<>();
        // Only the activity's support fragment manager is searched, so the activity must be a
        // FragmentActivity.
        addDialogRoots(((FragmentActivity) a).getSupportFragmentManager(), roots);
        return roots;
    }

    private static void addDialogRoots(FragmentManager fm, List<View> roots) {
        for (Fragment f : fm.getFragments()) {
            // Only dialog fragments that are added and have a view count as roots, while the
            // recursion into child managers also finds dialogs nested inside other fragments.
            if (f instanceof androidx.fragment.app.DialogFragment && f.getView() != null && f.isAdded()) roots.add(f.getView());
            if (f.isAdded()) addDialogRoots(f.getChildFragmentManager(), roots);
        }
    }
}
