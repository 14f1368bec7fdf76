/*
 * Robolectric tests for the main screen's merchant tab, its filter dialog and the merchant detail
 * screen, run against the JSON data of the server from AppRun. Tests seed merchants with seed or
 * seedOnboarded, which also copies devices. Both record what they add in seeded and devices, and
 * removeSeeded takes those out after each test. Helpers open the merchant tab, filter it by a
 * unique name down to one row, tap that row and select detail tabs by index, each time waiting on
 * the fragment's view and data rather than on time. Assertions read view text and the live JSON
 * objects, which the server changes in place when the app's requests arrive.
 */
package com.alberix.huilaidian.nagent;

import static com.alberix.huilaidian.nagent.AppRun.click;
import static com.alberix.huilaidian.nagent.AppRun.follow;
import static com.alberix.huilaidian.nagent.AppRun.login;
import static com.alberix.huilaidian.nagent.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity;
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InputMrchInfoActivity;
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.EContractActivity;
import com.alberix.huilaidian.nagent.ui.activities.merchant.modify.ModifyMerchantFeeInfoActivity;
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MerchantDetailActivity;
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.EmsMerchantFragmentNew;
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.DeviceFragment;
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantDetailFragment;
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantFeeFragment;
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantInfoIncomeMsgFragment;
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantInfoSettleMsgFragment;
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantInfoValueAddServiceFragment;
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.SubsidyLimitDetailFragment;
import com.alberix.huilaidian.nagent.ui.widget.ImageShowTwoView;
import com.alberix.huilaidian.nagent.ui.widget.select.SelectItemView1;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import net.welvenia.android.uikit.form.UIKitFormGroup;
import net.welvenia.android.uikit.form.UIKitFormItemInput;
import net.welvenia.android.uikit.form.UIKitFormItemView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Merchant list, merchant detail and e-contract, from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {
    /**
     * Merchants added by this test, removed from the server's merchants array in removeSeeded;
     * seedOnboarded swaps in its copy so this list holds the object actually stored.
     */
    private final List<JsonObject> seeded = new ArrayList<>();
    /**
     * Device copies made by seedOnboarded for the test's merchants, taken out of the devices array
     * after the test.
     */
    private final List<JsonObject> devices = new ArrayList<>();

    private static JsonObject data() {
        return AppRun.server().data();
    }

    /** A merchant of the agent's org, registered long ago so that no summary of today or this month counts it. */
    private JsonObject seed(String name, String status, String firstReport) {
        JsonObject m = new JsonObject();
        // outMrchNo reuses the digits after "MT" behind a 9, so "MT123" pairs with "9123".
        String no = "MT" + System.nanoTime();
        m.addProperty("mrchNo", no);
        m.addProperty("outMrchNo", "9" + no.substring(2));
        m.addProperty("mrchName", name);
        m.addProperty("storeName", name);
        m.addProperty("mrchType", "2");
        m.addProperty("mrchStatus", status);
        m.addProperty("mrchRegTime", "20230105100000");
        m.addProperty("orgNo", "10010002");
        m.addProperty("platformCode", "05");
        m.addProperty("mrchIdName", "测试法人");
        m.addProperty("mrchPhoneNo", "13900000000");
        // firstReportTime is set only when given; the in-review and rejected merchants pass null
        // and get none.
        if (firstReport != null) m.addProperty("firstReportTime", firstReport);
        // Added to both the data and seeded before returning, so removeSeeded also finds it when a
        // later step fails.
        data().getAsJsonArray("merchants").add(m);
        seeded.add(m);
        return m;
    }

    /** An onboarded merchant like the stand-in's first one (fees, settlement, subsidy, ERP, e-contract), with two devices of its own. */
    private JsonObject seedOnboarded(String name) {
        // A deep copy of the first merchant in the data brings its fee, settlement, subsidy and
        // contract fields without sharing objects with it.
        JsonObject m = data().getAsJsonArray("merchants").get(0).getAsJsonObject().deepCopy();
        // seed supplies fresh numbers, names and times. It also registered own in the data and in
        // seeded, which the lines below undo by swapping in m.
        JsonObject own = seed(name, "4", "20230106100000");
        for (String k : List.of("mrchNo", "outMrchNo", "mrchName", "storeName", "mrchRegTime", "firstReportTime")) m.add(k, own.get(k));
        m.remove("union");
        m.remove("scanOrder");
        // Sets status "4", zero WeChat and ERP flags, and a storeFrontPicUrl whose query carries
        // the merchant number; the logged photo path checked later ends at store-front.png.
        for (String[] kv : new String[][] {{"mrchStatus", "4"}, {"wxAuthStatus", "0"}, {"wxApplyStatus", "00"}, {"erpOpenStatus", "0"},
                {"erpKeyStatus", "0"}, {"storeFrontPicUrl", "store-front.png?m=" + str(own, "mrchNo")}}) m.addProperty(kv[0], kv[1]);
        data().getAsJsonArray("merchants").remove(own);
        data().getAsJsonArray("merchants").add(m);
        // Replaces own by the copy at its index, keeping seeded in step with the data.
        seeded.set(seeded.indexOf(own), m);
        for (JsonElement e : data().getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject();
            // Keeps only devices of merchant 800100000000001 whose eqmType is not "4", then copies
            // each under this merchant's outMrchNo with a fresh deviceCsn.
            if (!"800100000000001".equals(str(d, "mercId")) || "4".equals(str(d, "eqmType"))) continue;
            JsonObject mine = d.deepCopy();
            mine.addProperty("mercId", str(m, "outMrchNo"));
            mine.addProperty("deviceCsn", "T" + System.nanoTime());
            devices.add(mine);
        }
        // Added after the loop rather than inside it, because adding to the devices array while
        // iterating it would throw ConcurrentModificationException.
        for (JsonObject d : devices) data().getAsJsonArray("devices").add(d);
        return m;
    }

    @After
    public void removeSeeded() {
        // Runs after each test, passed or failed, so later counts and lists leave these merchants
        // and devices out.
        for (JsonObject m : seeded) data().getAsJsonArray("merchants").remove(m);
        for (JsonObject d : devices) data().getAsJsonArray("devices").remove(d);
    }

    private static String str(JsonObject o, String k) {
        // Null for a missing key or a JSON null, otherwise the value as a string, so numeric
        // fields compare as text.
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View v) {
        // Same rule as EquipmentTest.tap: 600 ms of looper time before each click, then the
        // click's posted work is run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        idle();
    }

    static String text(View parent, int id) {
        View v = parent.findViewById(id);
        // Form item views are read through their own getter, any other view as a TextView. A null
        // text becomes "", so waits such as equals("0") can run before the view is filled.
        CharSequence t = v instanceof UIKitFormItemView ? ((UIKitFormItemView) v).getText() : ((TextView) v).getText();
        return t == null ? "" : t.toString();
    }

    static String text(Fragment f, int id) {
        return text(f.requireView(), id);
    }

    static RecyclerView laidOut(View parent, int id) {
        RecyclerView rv = parent.findViewById(id);
        // Measures and lays out at 1080x1920 so getChildAt returns row views; without this pass
        // the RecyclerView has no children.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static int rows(Fragment f) {
        // Item count of the merchant list, covering every page loaded so far.
        return ((RecyclerView) f.requireView().findViewById(R.id.rLv_merchant)).getAdapter().getItemCount();
    }

    private static EmsMerchantFragmentNew merchantTab(MainContentActivity main) {
        click(main, R.id.btn_merchant);
        EmsMerchantFragmentNew tab = main.getEmsMerchantFragment();
        // Ready when the view exists, the total is not "0" and a row has loaded, which requires at
        // least one merchant in the data.
        waitUntil(() -> tab.getView() != null && !text(tab, R.id.tv_mrch_sum).equals("0") && rows(tab) > 0);
        return tab;
    }

    private static Fragment filterDialog(EmsMerchantFragmentNew tab) {
        tap(tab.requireView().findViewById(R.id.tv_title_right));
        // The filter dialog is a child fragment tagged "mrchFilter"; null if the tap did not show
        // it.
        return tab.getChildFragmentManager().findFragmentByTag("mrchFilter");
    }

    private static void filterByName(EmsMerchantFragmentNew tab, String name) {
        Fragment dialog = filterDialog(tab);
        // The first child of line_select_items is taken as the name input; setting its text and
        // tapping btn_sure applies the filter.
        UIKitFormGroup items = dialog.requireView().findViewById(R.id.line_select_items);
        ((UIKitFormItemInput) items.getChildAt(0)).getEditText().setText(name);
        tap(dialog.requireView().findViewById(R.id.btn_sure));
    }

    /** Merchant tab, the name filter, a tap on the one row it leaves: the detail screen. */
    static Activity openDetail(String name) {
        EmsMerchantFragmentNew tab = merchantTab(login());
        filterByName(tab, name);
        // Waits for exactly one row showing that name; names built from nanoTime keep other
        // merchants out of the result.
        waitUntil(() -> rows(tab) == 1 && text(laidOut(tab.requireView(), R.id.rLv_merchant).getChildAt(0), R.id.tv_merchant_name).equals(name));
        tap(laidOut(tab.requireView(), R.id.rLv_merchant).getChildAt(0));
        return follow(MerchantDetailActivity.class);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(Activity detail, int index, Class<T> cls) {
        ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabAt(index).select();
        // A one-element array lets the lambda hand its find back. When several fragments match,
        // the last in getFragments order wins.
        Fragment[] found = new Fragment[1];
        waitUntil(() -> {
            for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments())
                if (cls.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        return (T) found[0];
    }

    private static Intent nextStarted() {
        idle();
        // Drains the looper, then pops the next started activity. Tests call it once before a tap
        // to empty the queue, so the next call returns what that tap started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void merchantTabCountsFiltersByNameAndStatusAndPages() {
        EmsMerchantFragmentNew tab = merchantTab(login());
        // Counts are read before seeding, so the checks are relative: seven, three and two
        // merchants raise the total by 12, success by 7 and pending by 5.
        int total = Integer.parseInt(text(tab, R.id.tv_mrch_sum));
        int success = Integer.parseInt(text(tab, R.id.tv_mrch_dearing_success));
        int pending = Integer.parseInt(text(tab, R.id.tv_mrch_pending));
        String name = "列表测试店" + System.nanoTime();
        for (int i = 0; i < 7; i++) seed(name + "-通过" + i, "4", "20230106100000");
        for (int i = 0; i < 3; i++) seed(name + "-审核" + i, "3", null);
        for (int i = 0; i < 2; i++) seed(name + "-驳回" + i, "5", null);

        // pull to refresh: the counts take in the twelve, pending = in review + rejected
        ((SmartRefreshLayout) tab.requireView().findViewById(R.id.swipe_container)).autoRefresh();
        waitUntil(() -> text(tab, R.id.tv_mrch_sum).equals(String.valueOf(total + 12)));
        assertEquals(String.valueOf(success + 7), text(tab, R.id.tv_mrch_dearing_success));
        assertEquals(String.valueOf(pending + 5), text(tab, R.id.tv_mrch_pending));

        // the name filter finds the twelve, ten to a page
        filterByName(tab, name);
        // Ten rows whose first name starts with the prefix mark the filtered first page; load more
        // then brings the other two of the twelve.
        waitUntil(() -> rows(tab) == 10 && text(laidOut(tab.requireView(), R.id.rLv_merchant).getChildAt(0), R.id.tv_merchant_name).startsWith(name));
        ((SmartRefreshLayout) tab.requireView().findViewById(R.id.swipe_container)).autoLoadMore();
        waitUntil(() -> rows(tab) == 12);

        // the status tabs keep the name filter: approved, then pending (rejected, not in review)
        SelectItemView1 status = tab.requireView().findViewById(R.id.selectItemView);
        // Status item 3 leaves the seven approved rows and item 1 the two with status "5", each
        // with the name filter still applied.
        tap(status.getItems().get(3).getTitle());
        waitUntil(() -> rows(tab) == 7);
        tap(status.getItems().get(1).getTitle());
        waitUntil(() -> rows(tab) == 2);
        assertTrue(text(laidOut(tab.requireView(), R.id.rLv_merchant).getChildAt(0), R.id.tv_merchant_name).contains("-驳回"));
    }

    @Test
    public void filterRefusesAHalfDateRange() {
        EmsMerchantFragmentNew tab = merchantTab(login());
        // Calls made before the dialog opens are skipped, so only later calls are checked for
        // mrchLists.
        int before = AppRun.server().calls().size();
        Fragment dialog = filterDialog(tab);
        tap(dialog.requireView().findViewById(R.id.tv_start_time));
        Fragment picker = dialog.getChildFragmentManager().findFragmentByTag("picker");
        // Confirms the picker with its preset value, so only the start time is set.
        tap(picker.requireView().findViewById(net.welvenia.android.uikit.R.id.uikit_picker_confirm));
        assertTrue(!text(dialog.requireView(), R.id.tv_start_time).equals("请选择时间"));
        // With a start time but no end time, btn_sure shows a toast, keeps the dialog added and
        // sends no mrchLists request.
        tap(dialog.requireView().findViewById(R.id.btn_sure));
        assertEquals("请选择完起止时间时间", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        assertTrue(AppRun.server().calls().subList(before, AppRun.server().calls().size()).stream().noneMatch(c -> c.endsWith("mrchLists")));
    }

    @Test
    public void detailWalksTheTabsOfAnOnboardedMerchant() {
        String name = "详情测试店" + System.nanoTime();
        JsonObject m = seedOnboarded(name);
        // The call count before opening, so the store photo is looked for only among later
        // requests.
        int calls = AppRun.server().calls().size();
        Activity detail = openDetail(name);
        // Seven tabs for this onboarded merchant with status "4", against four for the rejected
        // merchant in another test.
        assertEquals(7, ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabCount());

        MerchantInfoIncomeMsgFragment income = page(detail, 0, MerchantInfoIncomeMsgFragment.class);
        waitUntil(() -> text(income, R.id.itemMrchName).equals(name));
        assertEquals("审核通过", text(income, R.id.itemTipMsg));
        assertEquals(str(m, "mrchNo"), text(income, R.id.itemMrchNo));
        assertEquals("开通成功", text(income, R.id.itemPayByWeiChat));

        MerchantDetailFragment info = page(detail, 1, MerchantDetailFragment.class);
        // Page 1 is ready once it shows the ID card number copied from the first merchant.
        waitUntil(() -> text(info, R.id.itemMrchIdNo).equals(str(m, "mrchIdCardNo")));
        assertEquals(str(m, "busLicNo"), text(info, R.id.itemLicenseNo));
        // the store photo comes from the photo server
        waitUntil(() -> AppRun.server().calls().subList(calls, AppRun.server().calls().size()).contains("GET /nagent-fds/app/pic/store-front.png"));

        SubsidyLimitDetailFragment subsidy = page(detail, 2, SubsidyLimitDetailFragment.class);
        JsonObject s = m.getAsJsonObject("subsidy");
        // Subsidy amounts carry a 元 suffix, e.g. a limitQuotaTotal of "5000" reads "5000元".
        waitUntil(() -> text(subsidy, R.id.itemLimitQuotaTotal).equals(str(s, "limitQuotaTotal") + "元"));
        assertEquals(str(s, "limitQuotaRemain") + "元", text(subsidy, R.id.itemLimitQuotaRemain));

        DeviceFragment dev = page(detail, 3, DeviceFragment.class);
        // one title row per device type and one row per device
        waitUntil(() -> ((RecyclerView) dev.requireView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2 * devices.size());

        MerchantInfoSettleMsgFragment settle = page(detail, 4, MerchantInfoSettleMsgFragment.class);
        waitUntil(() -> text(settle, R.id.itemSettBankAccNo).equals(str(m, "settBankAccNo")));
        String branch = null;
        // Finds the name of the merchant's bankBranchCode in bankBranches, last match winning;
        // branchName is the effectively final copy that the lambda needs.
        for (JsonElement b : data().getAsJsonArray("bankBranches"))
            if (str(m, "bankBranchCode").equals(str(b.getAsJsonObject(), "bankBranchCode"))) branch = str(b.getAsJsonObject(), "bankBranchName");
        String branchName = branch;
        waitUntil(() -> text(settle, R.id.itemBankSubbranch).equals(branchName));

        MerchantFeeFragment fee = page(detail, 5, MerchantFeeFragment.class);
        // Fee rates are shown with a % suffix, e.g. feeWxScan "0.38" reads "0.38%".
        waitUntil(() -> text(fee, R.id.itemWXFee).equals(str(m, "feeWxScan") + "%"));
        assertEquals(str(m, "feeCredit") + "%", text(fee, R.id.itemFeeCredit));
        assertEquals("T+1", text(fee, R.id.itemSettAccTimeType));
        // Empties the queue of started activities, so the next call returns what
        // btn_update_merchant_fee starts.
        nextStarted();
        tap(fee.requireView().findViewById(R.id.btn_update_merchant_fee));
        assertEquals(ModifyMerchantFeeInfoActivity.class.getName(), nextStarted().getComponent().getClassName());

        // value-added services: ERP opening is synchronised through the ERP service
        MerchantInfoValueAddServiceFragment vas = page(detail, 6, MerchantInfoValueAddServiceFragment.class);
        waitUntil(() -> text(vas, R.id.tv_erpOpenStatus).equals("未开通") && text(vas, R.id.itemRegister).equals("去注册"));
        tap(vas.requireView().findViewById(R.id.tv_erpOpenStatus));
        // The server updates the JSON object that m refers to, so m itself then reads
        // erpOpenStatus "1".
        waitUntil(() -> text(vas, R.id.tv_erpOpenStatus).equals("已开通"));
        assertEquals("1", str(m, "erpOpenStatus"));

        // the menu overlay opens a tab and closes
        tap(detail.findViewById(R.id.img_more));
        View menu = detail.findViewById(R.id.frame_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // laidOut gives the menu's rows child views; row 2 selects tab 2 and the overlay goes
        // away.
        tap(laidOut(menu, R.id.rv_menu).getChildAt(2));
        assertEquals(2, ((TabLayout) detail.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void aSmallMerchantsSettlementShowsTheHandHeldPhotoOfItsHolder() {
        String name = "小微手持店" + System.nanoTime();
        JsonObject m = seedOnboarded(name);
        // a platform whose small merchants show the hand-held photo; the legal person's one is empty, the holder's is there
        for (String[] kv : new String[][] {{"mrchType", "1"}, {"platformCode", "11"}, {"crpIdCardWithCrpPicUrl", ""},
                {"settAccWithIdCardPicUrl", "sett-hand-held.png?m=" + str(m, "mrchNo")}}) m.addProperty(kv[0], kv[1]);
        // The call count before opening, so the photo request is looked for only among later
        // calls.
        int calls = AppRun.server().calls().size();
        Activity detail = openDetail(name);
        MerchantInfoSettleMsgFragment settle = page(detail, 4, MerchantInfoSettleMsgFragment.class);
        waitUntil(() -> AppRun.server().calls().subList(calls, AppRun.server().calls().size()).contains("GET /nagent-fds/app/pic/sett-hand-held.png"));
        // Holder's photo view shown on the settlement page, after its picture was requested.
        assertEquals(View.VISIBLE, settle.requireView().findViewById(R.id.img_sett_bank_card_and_hand_with_cry).getVisibility());
    }

    @Test
    public void incomeStatusShowsTheWechatAuthorisationAndItsQrCode() {
        String name = "授权测试店" + System.nanoTime();
        JsonObject m = seedOnboarded(name);
        Activity detail = openDetail(name);
        MerchantInfoIncomeMsgFragment income = page(detail, 0, MerchantInfoIncomeMsgFragment.class);
        // With wxApplyStatus "00" set by seedOnboarded, the operate label offers to submit the
        // application.
        waitUntil(() -> text(income, R.id.tv_weChat_authorization_operate).equals("提交开户意愿申请单"));
        View operate = income.requireView().findViewById(R.id.tv_weChat_authorization_operate);

        // the label submits the application: the stand-in then waits for the contact's confirmation
        tap(operate);
        waitUntil(() -> text(income, R.id.tv_weChat_authorization_operate).equals("查看确认二维码"));
        // Searches the whole call log rather than the calls after a mark, so any earlier
        // wxAuthApplyment call would also pass.
        assertTrue(AppRun.server().calls().contains("mrchReg/wxAuthApplyment"));
        // The server fills in the status, the sub-merchant number and the picture path on m
        // itself.
        assertEquals("03", str(m, "wxApplyStatus"));
        assertNotNull(str(m, "wxMrchNo"));
        assertNotNull(str(m, "wxAuthPicUrl"));
        // under review, after the refresh icon the label queries the result
        m.addProperty("wxApplyStatus", "02");
        tap(income.requireView().findViewById(R.id.im_refresh_weChat_authorization));
        waitUntil(() -> text(income, R.id.tv_weChat_authorization_operate).equals("查询审核结果"));
        // Set back to "03" before the tap, so the status query sees it and the label returns to
        // "查看确认二维码"; later calls must include mrchReg/wxAuthStatus.
        m.addProperty("wxApplyStatus", "03");
        int calls = AppRun.server().calls().size();
        tap(operate);
        waitUntil(() -> text(income, R.id.tv_weChat_authorization_operate).equals("查看确认二维码"));
        assertTrue(AppRun.server().calls().subList(calls, AppRun.server().calls().size()).contains("mrchReg/wxAuthStatus"));

        // the code and sub-merchant number that the refresh brought
        tap(operate);
        // The QR dialog is a child fragment of the income page, found by its tag.
        Fragment qr = income.getChildFragmentManager().findFragmentByTag("授权二维码确认");
        assertEquals("确认码", text(qr.requireView(), R.id.dialog_title));
        assertEquals(name, text(qr.requireView(), R.id.tv_merchant_name));
        assertEquals("微信子商户号：" + str(m, "wxMrchNo"), text(qr.requireView(), R.id.tv_sub_merchant_no));
        // The code picture is fetched from /nagent-fds/wxauth/ followed by wxAuthPicUrl.
        waitUntil(() -> AppRun.server().calls().subList(calls, AppRun.server().calls().size()).contains("GET /nagent-fds/wxauth/" + str(m, "wxAuthPicUrl")));
        // a long press on the code saves the dialog as a picture into the phone's gallery (its next media-store image)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // With the next insert id set to 1 the saved image's URI is EXTERNAL_CONTENT_URI/1, and
        // registerOutputStream routes the bytes written there into gallery.
        shadowOf(detail.getContentResolver()).setNextDatabaseIdForInserts(1);
        shadowOf(detail.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        qr.requireView().findViewById(R.id.im_wechat_confirm_code).performLongClick();
        idle();
        // The long press opens a child fragment tagged "sheet", whose "保存到相册" entry
        // DeviceTest.findText locates.
        Fragment sheet = income.getChildFragmentManager().findFragmentByTag("sheet");
        tap(DeviceTest.findText(sheet.requireView(), "保存到相册"));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        // Non-empty output proves the picture was written, not only that the toast appeared.
        assertTrue(gallery.size() > 0);
        tap(qr.requireView().findViewById(R.id.im_close));

        // a rejection brings its message, not its code, below the status
        m.addProperty("wxApplyStatus", "06");
        m.addProperty("wxApplyMsg", "联系人信息有误");
        tap(income.requireView().findViewById(R.id.im_refresh_weChat_authorization));
        waitUntil(() -> text(income, R.id.tv_weChat_authorization_status).equals("审核驳回"));
        assertEquals("联系人信息有误", text(income, R.id.tv_weChat_authorization_msg));

        // the refresh asks the stand-in again
        m.addProperty("wxAuthStatus", "1");
        tap(income.requireView().findViewById(R.id.im_refresh_weChat_authorization));
        // wxAuthStatus "1" brings "已授权" even though wxApplyStatus is still "06".
        waitUntil(() -> text(income, R.id.tv_weChat_authorization_operate).equals("已授权"));
    }

    @Test
    public void aRejectedMerchantHasFourTabsAndItsUpdateOpensOnboarding() {
        String name = "驳回测试店" + System.nanoTime();
        // A status "5" merchant with no first report time; its mrchMsg becomes the tip text on
        // page 0.
        JsonObject m = seed(name, "5", null);
        m.addProperty("mrchMsg", "营业执照照片不清晰");
        Activity detail = openDetail(name);
        assertEquals(4, ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabCount());
        MerchantInfoIncomeMsgFragment income = page(detail, 0, MerchantInfoIncomeMsgFragment.class);
        waitUntil(() -> text(income, R.id.itemTipMsg).equals("营业执照照片不清晰"));
        assertEquals(View.VISIBLE, income.requireView().findViewById(R.id.lineBtnUpdate).getVisibility());
        nextStarted();
        tap(income.requireView().findViewById(R.id.btn_update_merchant_info));
        Intent[] next = new Intent[1];
        // Waits rather than reading once, so a start that comes after further looper work still
        // counts.
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(InputMrchInfoActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void aMerchantWithoutSubsidyShowsNoData() {
        String name = "无补贴店" + System.nanoTime();
        // seedOnboarded returns the stored object, so removing subsidy here changes the server's
        // answer and page 2 shows lineNoData.
        seedOnboarded(name).remove("subsidy");
        Activity detail = openDetail(name);
        SubsidyLimitDetailFragment subsidy = page(detail, 2, SubsidyLimitDetailFragment.class);
        waitUntil(() -> subsidy.requireView().findViewById(R.id.lineNoData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theContractPdfIsFetchedAndShown() {
        String name = "合同测试店" + System.nanoTime();
        seedOnboarded(name);
        Activity detail = openDetail(name);
        MerchantDetailFragment info = page(detail, 1, MerchantDetailFragment.class);
        waitUntil(() -> text(info, R.id.itemMrchName).equals(name));
        // The second image of img_store_inhouse_and_mrchInfo opens the e-contract screen.
        tap(((ImageShowTwoView) info.requireView().findViewById(R.id.img_store_inhouse_and_mrchInfo)).getImageView2());
        EContractActivity contract = (EContractActivity) follow(EContractActivity.class);
        waitUntil(() -> contract.getRemotePDFViewPager() != null && contract.getRemotePDFViewPager().getAdapter() != null);
        // one page per page object of the stand-in's contract
        String pdf = null;
        for (JsonElement f : data().getAsJsonArray("files"))
            if ("contract.pdf".equals(str(f.getAsJsonObject(), "name"))) pdf = str(f.getAsJsonObject(), "text");
        assertNotNull(pdf);
        // Counts "/Type/Page" followed by any character other than s, so "/Type/Pages" tree nodes
        // are skipped. Split with limit -1 keeps trailing empty pieces, so pieces minus one is the
        // number of matches; two page objects give three pieces, hence 2.
        assertEquals(pdf.split("/Type/Page[^s]", -1).length - 1, contract.getRemotePDFViewPager().getAdapter().getCount());
        // The retry area stays GONE once the PDF is shown.
        assertEquals(View.GONE, contract.findViewById(R.id.line_update).getVisibility());
    }

    @Test
    public void aMissingContractShowsTheErrorAndRetry() {
        String name = "缺合同店" + System.nanoTime();
        // esignUrl names a file the server does not have, so the fetch fails, line_update shows
        // and tv_error carries 404.
        seedOnboarded(name).addProperty("esignUrl", "{{BASE}}file/no-such-contract.pdf");
        Activity detail = openDetail(name);
        MerchantDetailFragment info = page(detail, 1, MerchantDetailFragment.class);
        waitUntil(() -> text(info, R.id.itemMrchName).equals(name));
        tap(((ImageShowTwoView) info.requireView().findViewById(R.id.img_store_inhouse_and_mrchInfo)).getImageView2());
        Activity contract = follow(EContractActivity.class);
        waitUntil(() -> contract.findViewById(R.id.line_update).getVisibility() == View.VISIBLE);
        assertTrue(text(contract.getWindow().getDecorView(), R.id.tv_error).contains("404"));
    }
}
