/*
 * Drives the agent app under Robolectric through the change screens reached from a merchant's
 * detail view: the settlement card, the fees, the basic info, and a rejected merchant sent in
 * again. Each test seeds a merchant into the JSON data held by AppRun.server() and opens its
 * detail by name. It then picks a detail page by pager position, follows that page's update button
 * to the form, fills it in and submits. Results are checked twice: in the seeded JsonObject, which
 * the server changes in place, and in a detail view opened again from the same intent. Seeds are
 * listed in seeded and taken out after every test, so the shared merchants array ends each test as
 * it began. Most UI steps reuse helpers from AppRun, MerchantTest and OnboardTest.
 */
package com.alberix.huilaidian.nagent;

import static com.alberix.huilaidian.nagent.AppRun.answerDialog;
import static com.alberix.huilaidian.nagent.AppRun.click;
import static com.alberix.huilaidian.nagent.AppRun.follow;
import static com.alberix.huilaidian.nagent.AppRun.login;
import static com.alberix.huilaidian.nagent.AppRun.waitUntil;
import static com.alberix.huilaidian.nagent.MerchantTest.openDetail;
import static com.alberix.huilaidian.nagent.MerchantTest.page;
import static com.alberix.huilaidian.nagent.MerchantTest.tap;
import static com.alberix.huilaidian.nagent.MerchantTest.text;
import static com.alberix.huilaidian.nagent.OnboardTest.nextAndConfirm;
import static com.alberix.huilaidian.nagent.OnboardTest.text;
import static com.alberix.huilaidian.nagent.OnboardTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity;
import com.alberix.huilaidian.nagent.ui.activities.SelectBankBranchActivity;
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InputMrchInfoActivity;
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputFeeActivityStandard;
import com.alberix.huilaidian.nagent.ui.activities.merchant.modify.ModifyMerchantBasicInfoActivity;
import com.alberix.huilaidian.nagent.ui.activities.merchant.modify.ModifyMerchantFeeInfoActivity;
import com.alberix.huilaidian.nagent.ui.activities.merchant.modify.ModifyMerchantSettleInfoActivity;
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantDetailFragment;
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantFeeFragment;
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantInfoIncomeMsgFragment;
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantInfoSettleMsgFragment;
import com.alberix.huilaidian.nagent.util.CanClickUtils;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import net.welvenia.android.uikit.form.UIKitFormNumberStepView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From a merchant's detail, its settlement account, fees and basic info are changed and a rejected one is re-submitted. */
@RunWith(RobolectricTestRunner.class)
public class ModifyTest {
    /**
     * One holder name and ID number go into the legal-person, store and settlement identity fields
     * of every seed, so all three groups name the same person.
     */
    private static final String PERSON = "刘晓明", ID_NO = "110101199003077731";
    /**
     * Every merchant that seed added during the current test; removeSeeded takes each of these out
     * of the shared array again.
     */
    private final List<JsonObject> seeded = new ArrayList<>();

    /**
     * The live data tree behind the server. Changes made here are what the detail and form screens
     * load next, and changes the server makes show up here.
     */
    private static JsonObject data() { return AppRun.server().data(); }

    /**
     * An approved, onboarded merchant of the agent's org like the stand-in's first one (its legal person settles to a
     * postal savings card), with a valid licence number, store mobile and card number, as the forms check them.
     */
    private JsonObject seed(String name) {
        // deepCopy leaves the first merchant unchanged, since other tests read it too. Only the
        // fields set below differ from it.
        JsonObject m = data().getAsJsonArray("merchants").get(0).getAsJsonObject().deepCopy();
        // nanoTime keeps each seed's numbers distinct. The other ids are built from it; for
        // example MD12345 gives outMrchNo 712345 (the "MD" prefix dropped, "7" added) and
        // incomLogNo ILMD12345.
        String no = "MD" + System.nanoTime();
        for (String[] kv : new String[][] {{"mrchNo", no}, {"outMrchNo", "7" + no.substring(2)}, {"incomLogNo", "IL" + no}, {"mrchName", name},
                {"storeName", name}, {"mrchStatus", "4"}, {"mrchRegTime", "20230105100000"}, {"firstReportTime", "20230106100000"},
                {"mrchIdName", PERSON}, {"mrchIdCardNo", ID_NO}, {"storeIdName", PERSON}, {"storeIdCardNo", ID_NO},
                {"settAccBankName", PERSON}, {"settAccIdCardNo", ID_NO}, {"busLicNo", "91110101MA01ABCD19"}, {"storePhoneNo", "13912345678"}, {"settBankAccNo", "6217990000123456788"}}) m.addProperty(kv[0], kv[1]);
        // These two members are removed, so a seed never has them, whatever the first merchant
        // holds.
        m.remove("union");
        m.remove("scanOrder");
        // Each picture-id field gets the same image name, so every photo field of the seed has a
        // value.
        for (String k : List.of("busLicPicId", "crpIdCardFrontPicId", "crpIdCardBackPicId", "settBankAccPicId", "storeFronPicId", "cashierPicId", "storeInhousePicId"))
            m.addProperty(k, "store-front.png");
        // Appended to the live array so that openDetail can find the merchant by its name. seeded
        // records it for removal afterwards.
        data().getAsJsonArray("merchants").add(m);
        seeded.add(m);
        return m;
    }

    @After
    public void removeSeeded() { for (JsonObject m : seeded) data().getAsJsonArray("merchants").remove(m); }

    /**
     * Gives null both for a missing key and for JSON null, so assertEquals reports a plain
     * mismatch instead of throwing.
     */
    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    /**
     * Runs every task already queued on the paused main looper without moving its clock forward.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }


    @Test
    public void settlementCardIsChangedAndTheDetailShowsIt() throws ReflectiveOperationException {
        // Taking nanoTime modulo one million gives a short suffix that differs between tests.
        // openDetail looks the merchant up by this name.
        String name = "结算修改测试便利店" + System.nanoTime() % 1_000_000;
        JsonObject m = seed(name);
        Activity detail = openDetail(name);
        // Pager position 4 of the detail is taken as the settlement page. The wait that follows
        // covers its asynchronous load of the seed's card number.
        MerchantInfoSettleMsgFragment settle = page(detail, 4, MerchantInfoSettleMsgFragment.class);
        waitUntil(() -> text(settle, R.id.itemSettBankAccNo).equals("6217990000123456788"));
        tap(settle.requireView().findViewById(R.id.btn_update_settle_info));
        Activity form = follow(ModifyMerchantSettleInfoActivity.class);
        // Both rows must show the seed's values before anything is typed, so the form's own load
        // cannot overwrite the new card number afterwards.
        waitUntil(() -> text(form, R.id.itemBankSubbranch).equals("中国邮政储蓄银行北京东城区支行") && text(form, R.id.itemSettBankAccNo).equals("6217990000123456788"));

        // a card of another bank: its bank comes from the card number, and a branch of it is picked
        type(form, R.id.itemSettBankAccNo, "6222020200112233446");
        // After the new card, the bank name is expected to follow the card and the branch of the
        // old bank to be cleared.
        waitUntil(() -> text(form, R.id.itemBankName).equals("中国工商银行") && text(form, R.id.itemBankSubbranch).isEmpty());
        click(form, R.id.itemBankSubbranch);
        Activity branches = follow(SelectBankBranchActivity.class);
        ListView list = branches.findViewById(R.id.list_item);
        // Exactly one branch is expected for the new bank, so row 0 is that branch.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        pickRow(list, 0);
        // Robolectric does not pass results between activities by itself, so back hands the branch
        // screen's result to the form.
        back(branches, form);
        assertEquals("中国工商银行北京东城支行", text(form, R.id.itemBankSubbranch));

        // Next opens a confirmation dialog, and answering yes sends the change.
        click(form, R.id.btnNext);
        answerDialog(form, true);
        assertEquals("修改成功", text(follow(ResultActivity.class), R.id.tv_result));
        // The server wrote into the seeded object itself, so m shows the new branch code and
        // status without being looked up again.
        assertEquals("102100000048", str(m, "bankBranchCode"));
        assertEquals("6", str(m, "mrchStatus"));

        // Reopening from the first detail's intent makes the view load again, so it shows the
        // server's current data and not the values loaded before the change.
        MerchantInfoSettleMsgFragment after = page(AppRun.open(detail.getIntent()), 4, MerchantInfoSettleMsgFragment.class);
        waitUntil(() -> text(after, R.id.itemSettBankAccNo).equals("6222020200112233446"));
        waitUntil(() -> text(after, R.id.itemBankSubbranch).equals("中国工商银行北京东城支行"));
    }

    @Test
    public void theSettlementFormRefusesAnInvalidCardNumber() {
        String name = "卡号校验测试便利店" + System.nanoTime() % 1_000_000;
        seed(name);
        MerchantInfoSettleMsgFragment settle = page(openDetail(name), 4, MerchantInfoSettleMsgFragment.class);
        // The update line must be visible before the tap, otherwise the button inside it would not
        // act yet.
        waitUntil(() -> settle.requireView().findViewById(R.id.lineBtnUpdate).getVisibility() == View.VISIBLE);
        tap(settle.requireView().findViewById(R.id.btn_update_settle_info));
        Activity form = follow(ModifyMerchantSettleInfoActivity.class);
        waitUntil(() -> text(form, R.id.itemBankSubbranch).equals("中国邮政储蓄银行北京东城区支行"));
        // The number of server calls so far. Only calls made after this point are checked below.
        int calls = AppRun.server().calls().size();
        // the last digit breaks the card's check digit
        type(form, R.id.itemSettBankAccNo, "6222020200112233447");
        assertEquals("卡号不正确", ShadowToast.getTextOfLatestToast());
        // no card-bin look-up and the branch is kept
        assertTrue(AppRun.server().calls().subList(calls, AppRun.server().calls().size()).stream().noneMatch(c -> c.endsWith("checkCardBin")));
        assertEquals("中国邮政储蓄银行北京东城区支行", text(form, R.id.itemBankSubbranch));
    }

    @Test
    public void feesAreChangedAndTheDetailShowsThem() {
        String name = "费率修改测试便利店" + System.nanoTime() % 1_000_000;
        JsonObject m = seed(name);
        Activity detail = openDetail(name);
        // Pager position 5 holds the fee page. 0.38% is the WeChat fee carried over from the
        // copied merchant.
        MerchantFeeFragment fee = page(detail, 5, MerchantFeeFragment.class);
        waitUntil(() -> text(fee, R.id.itemWXFee).equals("0.38%"));
        tap(fee.requireView().findViewById(R.id.btn_update_merchant_fee));
        Activity form = follow(ModifyMerchantFeeInfoActivity.class);
        // The WeChat fee is a number stepper, and its value is set directly as text.
        UIKitFormNumberStepView wx = form.findViewById(R.id.itemWeiChatPay);
        // the org's fees are editable (mode 02), between their bounds
        waitUntil(() -> wx.getMText().toString().equals("0.38"));
        wx.setMText("0.45");
        click(form, R.id.btnNext);
        // Unlike the settlement and basic forms, no confirmation is answered before the result
        // screen.
        assertEquals("提交成功", text(follow(ResultActivity.class), R.id.tv_result));
        // The stored fee is the plain number. The % sign appears only in the detail view.
        assertEquals("0.45", str(m, "feeWxScan"));

        MerchantFeeFragment after = page(AppRun.open(detail.getIntent()), 5, MerchantFeeFragment.class);
        waitUntil(() -> text(after, R.id.itemWXFee).equals("0.45%"));
        // The Alipay fee keeps its old value, which shows that only the changed fee was updated.
        assertEquals("0.38%", text(after, R.id.itemAliFee));
    }

    @Test
    public void basicInfoIsChangedAndTheDetailShowsIt() {
        String name = "基础修改测试便利店" + System.nanoTime() % 1_000_000; // the form's name field takes 20 characters
        JsonObject m = seed(name);
        Activity detail = openDetail(name);
        // Pager position 1 holds the basic-info page, whose update line must show before the tap.
        MerchantDetailFragment info = page(detail, 1, MerchantDetailFragment.class);
        waitUntil(() -> info.requireView().findViewById(R.id.lineBtnUpdate).getVisibility() == View.VISIBLE);
        tap(info.requireView().findViewById(R.id.btn_update_merchant_info2));
        Activity form = follow(ModifyMerchantBasicInfoActivity.class);
        waitUntil(() -> text(form, R.id.itemMerchantName).equals(name) && text(form, R.id.itemStoreName).equals(name));
        // a new merchant name is carried into the store name when its field is left
        String renamed = "基础修改后的便利店" + System.nanoTime() % 1_000_000;
        type(form, R.id.itemMerchantName, renamed);
        // type clears the focus on the name field, and that focus loss is what copies the new name
        // into the store name. The address is typed after it.
        type(form, R.id.itemAddress, "和平里北街9号");
        assertEquals(renamed, text(form, R.id.itemStoreName));
        click(form, R.id.btnNext);
        answerDialog(form, true);
        assertEquals("修改成功", text(follow(ResultActivity.class), R.id.tv_result));
        // The status after a basic change is expected to be the same as after a settlement change.
        assertEquals("6", str(m, "mrchStatus"));

        MerchantDetailFragment after = page(AppRun.open(detail.getIntent()), 1, MerchantDetailFragment.class);
        waitUntil(() -> text(after, R.id.itemMrchName).equals(renamed));
        assertEquals(renamed, text(after, R.id.itemStoreName));
        assertEquals("和平里北街9号", text(after, R.id.itemAddress));
    }

    @Test
    public void aRejectedMerchantIsResubmitted() {
        String name = "驳回重提测试便利店" + System.nanoTime() % 1_000_000;
        JsonObject m = seed(name);
        // The seed is put into the state this test needs: another status, a message for the income
        // page, and no firstReportTime.
        m.addProperty("mrchStatus", "5");
        m.addProperty("mrchMsg", "门店地址不详");
        m.remove("firstReportTime");
        Activity detail = openDetail(name);
        // Pager position 0 is the income page. It is expected to show mrchMsg together with an
        // update button.
        MerchantInfoIncomeMsgFragment income = page(detail, 0, MerchantInfoIncomeMsgFragment.class);
        waitUntil(() -> text(income, R.id.itemTipMsg).equals("门店地址不详") && income.requireView().findViewById(R.id.lineBtnUpdate).getVisibility() == View.VISIBLE);
        tap(income.requireView().findViewById(R.id.btn_update_merchant_info));
        // the onboarding form in update mode, filled from the merchant
        InputMrchInfoActivity form = (InputMrchInfoActivity) follow(InputMrchInfoActivity.class);
        // The address row showing the seed's storeAddress proves the form was filled from the
        // merchant before it is edited.
        waitUntil(() -> text(form, R.id.itemAddress).equals(str(m, "storeAddress")));
        type(form, R.id.itemAddress, "和平里北街10号");
        // its org (10010002) runs neither check: the confirmation shows no warning
        nextAndConfirm(form, R.id.btnNext, false);
        Activity fee = follow(InputFeeActivityStandard.class);
        // The fee screen is submitted once its settle type shows T1, without any change to it.
        waitUntil(() -> "T1".equals(text(fee, R.id.select_settle_type)));
        click(fee, R.id.btnNext);
        assertEquals("提交成功", text(follow(ResultActivity.class), R.id.tv_result));
        // The status matches the one a fresh onboarding in OnboardTest reaches.
        assertEquals("2", str(m, "mrchStatus"));

        Activity again = AppRun.open(detail.getIntent());
        MerchantInfoIncomeMsgFragment status = page(again, 0, MerchantInfoIncomeMsgFragment.class);
        // The tip now reports the submission instead of the rejection message.
        waitUntil(() -> text(status, R.id.itemTipMsg).equals("资料已提交，等待审核"));
        MerchantDetailFragment info = page(again, 1, MerchantDetailFragment.class);
        // The new address is read from the basic page of the reopened detail.
        waitUntil(() -> text(info, R.id.itemAddress).equals("和平里北街10号"));
    }

    /** Taps a list row after the pause that the app's double-tap guard asks for (its clock outlives a test). */
    private static void pickRow(ListView list, int position) throws ReflectiveOperationException {
        // The 600 ms of looper time lets pending work finish before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        java.lang.reflect.Field last = CanClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Setting the static lastClickTime to zero makes this tap look far from the last one,
        // whatever the looper clock now reads.
        last.setLong(null, 0L);
        // The view is null and the id equals the position, so listeners see row 0 with id 0.
        list.performItemClick(null, position, position);
        idle();
    }

    /** Hands the finished child's result to the activity that started it. */
    private static void back(Activity child, Activity parent) {
        // Waits until the child has called finish, so the result code and data read from its
        // shadow are final.
        waitUntil(child::isFinishing);
        // The child's own start intent is handed back as the request, together with its result
        // code and result data.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }
}
