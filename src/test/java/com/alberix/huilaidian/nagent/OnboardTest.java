/*
 * Drives merchant onboarding end to end under Robolectric. Each test logs in and waits for the
 * dictionary tables to settle, then opens a form by merchant type and fills it through pickers and
 * photo slots. It then walks the fee and e-contract screens and checks what the server from AppRun
 * recorded. Screen changes are handled by hand: follow() takes the next started activity, back()
 * hands a finished child's result to its parent, and dialogs are found by tag in the fragment
 * managers. Most steps idle the main looper before and after acting, so queued callbacks run in
 * order.
 */
package com.alberix.huilaidian.nagent;

import static com.alberix.huilaidian.nagent.AppRun.answerDialog;
import static com.alberix.huilaidian.nagent.AppRun.follow;
import static com.alberix.huilaidian.nagent.AppRun.login;
import static com.alberix.huilaidian.nagent.AppRun.server;
import static com.alberix.huilaidian.nagent.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity;
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity;
import com.alberix.huilaidian.nagent.ui.activities.SelectBankBranchActivity;
import com.alberix.huilaidian.nagent.ui.activities.SelectCustomerManagerActivity;
import com.alberix.huilaidian.nagent.ui.activities.SelectItemsActivity;
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantEnterActivity;
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InputMrchInfoActivity;
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InputSmallMrchInfoActivity;
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputFeeActivityStandard;
import com.alberix.huilaidian.nagent.ui.activities.selectorg.SelectOrgItemActivity;
import com.alberix.huilaidian.nagent.ui.fragment.fee.ScanFeeFragment;
import com.alberix.huilaidian.nagent.ui.widget.ETextWithDelete;
import com.alberix.huilaidian.nagent.ui.widget.ImageShowTwoView;
import com.alberix.huilaidian.nagent.ui.widget.ImageShowView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Function;
import javax.imageio.ImageIO;
import net.sxgroup.cameracrop.CropActivity;
import net.welvenia.android.uikit.form.UIKitFormItemInput;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Standard and small merchant onboarding with their photos, through fees, e-contract and submit. */
@RunWith(RobolectricTestRunner.class)
public class OnboardTest {
    /**
     * Temp PNG rebuilt in setUp; album, camera and crop all hand this one file to the form, so
     * every photo slot uploads the same picture.
     */
    private File photo;

    /**
     * Runs before each test, so each test gets a fresh provider cache, fresh permission grants and
     * a new photo file.
     */
    @Before
    public void setUp() throws IOException, ReflectiveOperationException {
        // FileProvider keeps its roots in a static cache, and Robolectric gives each test new directories
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so reflection opens it; clearing the map makes the next
        // FileProvider lookup rebuild its roots against this test's directories.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Granted up front so the camera, storage, location and phone-state paths can go ahead
        // without a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // A 64 by 40 RGB image written as PNG gives the photo flows a file they can decode.
        BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().setColor(Color.ORANGE);
        image.getGraphics().fillRect(8, 8, 40, 20);
        photo = File.createTempFile("photo", ".png");
        ImageIO.write(image, "png", photo);
    }

    @Test
    public void standardMerchantIsOnboardedAndSubmitted() throws IOException {
        // The company row leads to the standard form. Later checks depend on earlier rows: the
        // bank name follows the card number, and the store and settlement names follow the holder
        // name.
        InputMrchInfoActivity form = (InputMrchInfoActivity) openForm(R.id.line_merchant_type_company, InputMrchInfoActivity.class);
        pickOrg(form);
        pickCustomerManager(form);
        type(form, R.id.itemUserNo, "2300004");
        type(form, R.id.itemLicenseName, "北京和平里便民商贸有限公司");
        type(form, R.id.itemLicenseNo, "91110101MA01ABCD19");
        longTerm(form, R.id.ck_bus_lic_exp);
        album(form, ((ImageShowView) form.findViewById(R.id.img_license)).getImageView());
        // a 21st character typed into the name is cut off, and the cursor stays at the end for the next one
        EditText name = ((UIKitFormItemInput) form.findViewById(R.id.itemMerchantName)).getEditText();
        // Worked case: the ten-character name twice gives 20 characters. Inserting one more at
        // offset 20 would make 21, and the asserts check that it is trimmed back to 20 with the
        // cursor still at 20.
        name.setText("和平里便民商贸东街店和平里便民商贸东街店");
        name.setSelection(20);
        name.getText().insert(20, "店");
        assertEquals(20, name.length());
        assertEquals(20, name.getSelectionStart());
        // Replaces the overflow text with the name that the saved record is later looked up by.
        type(form, R.id.itemMerchantName, "和平里便民商贸东街店");
        pickIndustry(form);
        pickArea(form);
        type(form, R.id.itemAddress, "和平里东街1号");
        type(form, R.id.itemMrchIdName, "刘晓明");
        type(form, R.id.itemMrchIdCardNo, "110101199003077731");
        longTerm(form, R.id.ck_id_card_exp);
        type(form, R.id.itemMrchPhoneNo, "13912345678");
        ImageShowTwoView idCard = form.findViewById(R.id.img_photo_crp_id_card);
        crop(form, idCard.getImageView1());
        crop(form, idCard.getImageView2());
        type(form, R.id.itemSettBankAccNo, "6222020200112233446");
        // The bank name is filled in later from the card number, so the test polls for it rather
        // than reading it at once.
        waitUntil(() -> "中国工商银行".equals(text(form, R.id.itemBankName)));
        crop(form, ((ImageShowView) form.findViewById(R.id.img_sett_bank_card)).getImageView());
        pickBranch(form, "中国工商银行北京东城支行");
        ImageShowTwoView store = form.findViewById(R.id.img_store_logo_and_cashier);
        camera(form, store.getImageView1());
        album(form, store.getImageView2());
        album(form, ((ImageShowTwoView) form.findViewById(R.id.img_store_inhouse_and_mrchInfo)).getImageView1());
        // the store and settlement fields follow what was typed above
        assertEquals("刘晓明", text(form, R.id.itemStoreManageName));
        assertEquals("刘晓明", text(form, R.id.itemSettAccBankName_cry));
        // a certification service error is asked again at the next tap, not kept: the card then shows no warning
        JsonObject keys = server().data().getAsJsonObject("keys");
        String certKey = keys.get("certPrivateKey").getAsString();
        try {
            keys.addProperty("certPrivateKey", "");
            click(form, R.id.btnNext);
            waitUntil(() -> dialog(form, "mrchInfo") != null);
            assertEquals(View.VISIBLE, dialog(form, "mrchInfo").requireView().findViewById(R.id.tv_settAccBankName_tips).getVisibility());
        } finally {
            keys.addProperty("certPrivateKey", certKey);
        }
        // The negative button closes the dialog and leaves the form open, so Next can be tapped
        // again.
        tap(dialog(form, "mrchInfo").requireView().findViewById(R.id.uikit_alert_negative));
        // the card and holder are the stand-in's own: the confirmation shows no warning
        nextAndConfirm(form, R.id.btnNext, false);

        // After confirmation the form starts the fee screen. The settle type defaults to T1 and is
        // switched to D0 through its action sheet.
        InputFeeActivityStandard fee = (InputFeeActivityStandard) follow(InputFeeActivityStandard.class);
        waitUntil(() -> "T1".equals(text(fee, R.id.select_settle_type)));
        click(fee, R.id.select_settle_type);
        sheet(fee, "D0");
        Activity result = signAndSubmit(fee, "13912345678");
        assertEquals("提交成功", text(result, R.id.tv_result));

        // The record is found by the merchant name typed above. 5499 comes from pickIndustry and
        // 110101 from the first entries of the area picker. settAccTimeType is 3 here after
        // choosing D0, against 1 in the small test, where T1 is kept.
        JsonObject m = merchant("和平里便民商贸东街店");
        assertEquals("2", m.get("mrchStatus").getAsString());
        assertEquals("10010004", m.get("orgNo").getAsString());
        assertEquals("2300004", m.get("customerManager").getAsString());
        assertEquals("91110101MA01ABCD19", m.get("busLicNo").getAsString());
        assertEquals("5499", m.get("storeIndustryCode").getAsString());
        assertEquals("110101", m.get("storeAreaCode").getAsString());
        assertEquals("102100000048", m.get("bankBranchCode").getAsString());
        assertEquals("3", m.get("settAccTimeType").getAsString());
        assertEquals("0.05", m.get("settAccTimeServiceFee").getAsString());
        assertEquals("1", m.get("esignStatus").getAsString());
        // every photo went to the stand-in and its id landed in its own field
        for (String k : new String[]{"busLicPicId", "crpIdCardFrontPicId", "crpIdCardBackPicId", "settBankAccPicId", "storeFronPicId",
                "cashierPicId", "storeInhousePicId"})
            assertTrue(k, server().calls().stream().anyMatch(c -> c.startsWith("POST")) && m.has(k) && !m.get(k).getAsString().isEmpty());
        // The seven PicId keys were checked above. Counting seven distinct values shows that each
        // slot got its own upload id and no two share one.
        assertEquals(7, m.keySet().stream().filter(k -> k.endsWith("PicId")).map(k -> m.get(k).getAsString()).distinct().count());
        // both certification checks were asked of the stand-in for this org
        assertTrue(server().calls().stream().anyMatch(c -> c.endsWith("certService/cert")));
        assertTrue(server().calls().stream().anyMatch(c -> c.endsWith("hydCompany/companyQuery")));
    }

    @Test
    public void smallMerchantIsOnboardedAndSubmitted() throws IOException {
        // Unlike the standard flow, there is no licence or customer-manager step here.
        InputSmallMrchInfoActivity form = (InputSmallMrchInfoActivity) openForm(R.id.line_merchant_type_small, InputSmallMrchInfoActivity.class);
        pickOrg(form);
        type(form, R.id.itemUserNo, "2300004");
        type(form, R.id.itemMerchantName, "小王便民早餐铺子店");
        pickIndustry(form);
        pickArea(form);
        type(form, R.id.itemAddress, "和平里北街8号");
        type(form, R.id.itemMrchIdName, "王小二");
        type(form, R.id.itemMrchIdCardNo, "110101198506124523");
        longTerm(form, R.id.ck_id_card_exp);
        type(form, R.id.itemMrchPhoneNo, "13812345678");
        ImageShowTwoView idCard = form.findViewById(R.id.img_photo_crp_id_card);
        crop(form, idCard.getImageView1());
        album(form, idCard.getImageView2());
        // The holder field is already filled from the operator name typed above, before any
        // settlement row is touched.
        assertEquals("王小二", text(form, R.id.etd_settAccBankName_cry));
        // The card row is an ETextWithDelete, not a form row, so focus, text and focus loss are
        // done by hand as type() does; the bank name is then awaited.
        ETextWithDelete card = form.findViewById(R.id.et_settBankAccNo);
        card.requestFocus();
        card.setText("6217990000123456788");
        card.clearFocus();
        waitUntil(() -> "中国邮政储蓄银行".equals(text(form, R.id.itemBankName)));
        album(form, ((ImageShowView) form.findViewById(R.id.img_sett_bank_card)).getImageView());
        // A null name takes the first branch, because position() matches any item when the label
        // is null.
        pickBranch(form, null);
        ImageShowTwoView store = form.findViewById(R.id.img_store_logo_and_cashier);
        album(form, store.getImageView1());
        album(form, store.getImageView2());
        album(form, ((ImageShowTwoView) form.findViewById(R.id.img_store_inhouse_and_mrchInfo)).getImageView1());
        // the stand-in holds no such account for 王小二: the check answers 认证信息不一致 and the confirmation warns of it
        nextAndConfirm(form, R.id.btn_next, true);

        InputFeeActivityStandard fee = (InputFeeActivityStandard) follow(InputFeeActivityStandard.class);
        // The T1 default is kept this time, which is saved as settAccTimeType 1.
        waitUntil(() -> "T1".equals(text(fee, R.id.select_settle_type)));
        Activity result = signAndSubmit(fee, "13812345678");
        assertEquals("提交成功", text(result, R.id.tv_result));

        JsonObject m = merchant("小王便民早餐铺子店");
        assertEquals("2", m.get("mrchStatus").getAsString());
        assertEquals("1", m.get("mrchType").getAsString()); // MrchType.TYPE_SMALL
        // the small merchant settles to its operator, whose fields fill the store and settlement ones
        assertEquals("王小二", m.get("settAccBankName").getAsString());
        assertEquals("110101198506124523", m.get("settAccIdCardNo").getAsString());
        assertEquals("小王便民早餐铺子店", m.get("storeName").getAsString());
        assertEquals("6217990000123456788", m.get("settBankAccNo").getAsString());
        assertEquals("1", m.get("settAccTimeType").getAsString());
    }

    @Test
    public void anInvalidIdNumberIsRefused() {
        // The person row opens the same standard form class as the company row.
        InputMrchInfoActivity form = (InputMrchInfoActivity) openForm(R.id.line_merchant_type_person, InputMrchInfoActivity.class);
        pickOrg(form);
        type(form, R.id.itemUserNo, "2300004");
        type(form, R.id.itemLicenseName, "北京和平里刘记小吃店");
        type(form, R.id.itemLicenseNo, "91110101MA01ABCD19");
        longTerm(form, R.id.ck_bus_lic_exp);
        type(form, R.id.itemMerchantName, "和平里刘记小吃东街店");
        pickArea(form);
        type(form, R.id.itemAddress, "和平里东街2号");
        type(form, R.id.itemMrchIdName, "刘记");
        // the check digit of this number is wrong (…7731 is right)
        type(form, R.id.itemMrchIdCardNo, "110101199003077732");
        // Calls made before Next are remembered, so only later calls are searched for an incoming
        // submit.
        int calls = server().calls().size();
        click(form, R.id.btnNext);
        // The refusal shows only as a toast, and the form must stop before any incoming call
        // reaches the server.
        waitUntil(() -> "法人身份证不对".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server().calls().subList(calls, server().calls().size()).stream().anyMatch(c -> c.endsWith("incoming")));
    }

    // ---- steps

    private static Activity openForm(int type, Class<? extends Activity> form) {
        // Login starts the table downloads. A table counts as ready once its _OLD version is
        // non-empty and equal to its _NEW one, and the pickers below read these tables.
        MainContentActivity main = login();
        // the area, industry and bank tables that login downloads
        for (String table : new String[]{"AREA", "INDUSTRY_INFO", "BANK"}) {
            waitUntil(() -> !AppConfig.getStringValue("KEY_VERSION_" + table + "_OLD", "").isEmpty()
                    && AppConfig.getStringValue("KEY_VERSION_" + table + "_OLD", "").equals(AppConfig.getStringValue("KEY_VERSION_" + table + "_NEW", "")));
        }
        // The entry screen is started straight from the main screen; the given row id picks the
        // merchant type, and the caller names the form class it leads to.
        main.startActivity(new Intent(main, MerchantEnterActivity.class));
        Activity enter = follow(MerchantEnterActivity.class);
        click(enter, type);
        return follow(form);
    }

    /** 东城区支局 -> 东城区和平里营业所, from the org tree of the agent. */
    private static void pickOrg(Activity form) {
        // Choosing a node opens a second SelectOrgItemActivity for its children. Results are
        // handed back child first, then from the top level to the form.
        click(form, R.id.itemOrgName);
        Activity top = follow(SelectOrgItemActivity.class);
        pickListItem(top, R.id.list_item, "东城区支局");
        Activity branch = follow(SelectOrgItemActivity.class);
        pickListItem(branch, R.id.list_item, "东城区和平里营业所");
        back(branch, top);
        back(top, form);
        waitUntil(() -> "东城区和平里营业所".equals(text(form, R.id.itemOrgName)));
    }

    private static void pickCustomerManager(Activity form) {
        // The chosen manager shows on the row at once after back, so no wait is needed.
        click(form, R.id.itemCustomerManager);
        Activity managers = follow(SelectCustomerManagerActivity.class);
        pickListItem(managers, R.id.list_item, "周经理");
        back(managers, form);
        assertEquals("周经理", text(form, R.id.itemCustomerManager));
    }

    /** 零售 -> 便利店 -> 便利店及食品店 (MCC 5499) from the dictionary loaded at login. */
    private static void pickIndustry(Activity form) {
        click(form, R.id.itemOperatorItem);
        Activity level1 = follow(SelectItemsActivity.class);
        pickListItem(level1, R.id.list_item, "零售");
        Activity level2 = follow(SelectItemsActivity.class);
        pickListItem(level2, R.id.list_item, "便利店");
        Activity level3 = follow(SelectItemsActivity.class);
        pickListItem(level3, R.id.list_item, "便利店及食品店");
        // The third level asks for confirmation in a dialog, which is answered yes before the
        // levels close.
        answerDialog(level3, true);
        // Results go back in reverse order, each level to the one that started it, until the form
        // gets the pick.
        back(level3, level2);
        back(level2, level1);
        back(level1, form);
        assertEquals("便利店及食品店", text(form, R.id.itemOperatorItem));
    }

    /** The first entries of the area picker: 北京市-北京市-东城区. */
    private static void pickArea(Activity form) {
        click(form, R.id.itemArea);
        // The picker is confirmed without scrolling, so it keeps its first entries.
        confirmPicker(form);
        assertEquals("北京市-北京市-东城区", text(form, R.id.itemArea));
    }

    private static void pickBranch(Activity form, String name) {
        // The opening place uses the same picker and takes its first entries; the branch list is
        // filled after the screen opens, so it is awaited before picking.
        click(form, R.id.itemBankOpenPlace);
        confirmPicker(form);
        click(form, R.id.itemBankSubbranch);
        Activity branches = follow(SelectBankBranchActivity.class);
        ListView list = branches.findViewById(R.id.list_item);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        pickListItem(branches, R.id.list_item, name);
        back(branches, form);
    }

    /** Ticks the long-term box, which opens the start-date picker, and confirms today. */
    private static void longTerm(Activity form, int checkBox) {
        // The box must end up checked, and the start-date picker it opens is confirmed unchanged.
        click(form, checkBox);
        assertTrue(((CheckBox) form.findViewById(checkBox)).isChecked());
        confirmPicker(form);
    }

    /**
     * Next: the three-element and company answers come up for confirmation (a failed card check as a warning, confirmed
     * twice after the countdowns) and nothing is submitted (mrchReg/incoming or a modify) until it is confirmed.
     */
    static void nextAndConfirm(FragmentActivity form, int next, boolean cardFails) {
        // Counted before Next, so the check below looks only at calls caused by this tap.
        int calls = server().calls().size();
        click(form, next);
        waitUntil(() -> dialog(form, "mrchInfo") != null);
        // The holder warning shows only when the card check failed. That case adds a second dialog
        // tagged sure, so mrchInfo is confirmed first and sure last.
        assertEquals(cardFails ? View.VISIBLE : View.GONE, dialog(form, "mrchInfo").requireView().findViewById(R.id.tv_settAccBankName_tips).getVisibility());
        if (cardFails) confirm(form, "mrchInfo");
        // Even with the dialogs open, no incoming or modify call has gone out yet.
        assertTrue(server().calls().subList(calls, server().calls().size()).stream().noneMatch(c -> c.endsWith("incoming") || c.contains("/modify")));
        confirm(form, cardFails ? "sure" : "mrchInfo");
    }

    private static void confirm(FragmentActivity form, String tag) {
        waitUntil(() -> dialog(form, tag) != null);
        // Advancing the main looper by 11 seconds lets the dialog's countdown finish before its
        // positive button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        dialog(form, tag).requireView().findViewById(R.id.uikit_alert_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Submits the fees, signs the e-contract with the SMS code sent to the merchant's phone, and returns the result screen. */
    private static Activity signAndSubmit(FragmentActivity fee, String merchantPhone) {
        // Next is tapped once the fees show, as a person waits for them
        waitUntil(() -> fee.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ScanFeeFragment && f.getView() != null
                && !((TextView) f.getView().findViewById(R.id.tvDiscount)).getText().toString().isEmpty()));
        click(fee, R.id.btnNext);
        // The SMS code and the contract dialog both arrive after Next; the code is read from the
        // server by the merchant's phone.
        waitUntil(() -> server().lastSmsCode(merchantPhone) != null && dialog(fee, "showEContractDialog") != null);
        // Before signing, the dialog is checked to come back on a screen rebuilt from saved state.
        restores(fee, "showEContractDialog");
        DialogFragment contract = dialog(fee, "showEContractDialog");
        ((TextView) contract.requireView().findViewById(R.id.etAuthCode)).setText(server().lastSmsCode(merchantPhone));
        // Lets the code entry settle on the main looper before the positive button signs.
        idle();
        contract.requireView().findViewById(R.id.uikit_alert_positive).performClick();
        return follow(ResultActivity.class);
    }

    /**
     * The screen's state is saved, as when the app goes to the background, and a screen made anew from it (as after a
     * rotation) shows the dialog again; that copy is closed, and the first screen goes on.
     */
    private static void restores(FragmentActivity activity, String tag) {
        Bundle saved = new Bundle();
        // onSaveInstanceState is protected, so it is called reflectively to fill the bundle as the
        // framework would.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onSaveInstanceState", ReflectionHelpers.ClassParameter.from(Bundle.class, saved));
        // Clears the saved-state mark, so the original screen can still commit fragment changes
        // afterwards.
        activity.onStateNotSaved();
        // A second instance is built from the same intent and the bundle, and setup brings it up
        // with that state restored.
        ActivityController<? extends FragmentActivity> copy = Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(saved);
        waitUntil(() -> dialog(copy.get(), tag) != null);
        // The copy is torn down so only the original screen stays alive for the rest of the flow.
        copy.pause().stop().destroy();
    }

    // ---- photos: the camera, the crop camera and the album answer through activity results

    private void album(Activity form, View slot) {
        // Upload count taken before the tap, so waitUploaded waits for exactly one more.
        int uploads = uploads();
        tap(slot);
        sheet((FragmentActivity) form, "从相册选择");
        // The pick intent is found among the started activities and answered with the temp file's
        // URI as the chosen image.
        Intent pick = next(Intent.ACTION_PICK);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUploaded(form, uploads);
    }

    private void camera(Activity form, View slot) throws IOException {
        int uploads = uploads();
        tap(slot);
        sheet((FragmentActivity) form, "拍照上传");
        Intent capture = next("android.media.action.IMAGE_CAPTURE");
        // The capture result carries no data, so the photo is first copied to output_image.png in
        // the external cache dir, where the form is expected to find it.
        Files.copy(photo.toPath(), new File(form.getExternalCacheDir(), "output_image.png").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
        waitUploaded(form, uploads);
    }

    private void crop(Activity form, View slot) {
        int uploads = uploads();
        tap(slot);
        sheet((FragmentActivity) form, "拍照上传");
        // The next image for CropActivity is set before the crop screen is followed; its result
        // then goes back to the form.
        CropActivity.setNextImage(photo);
        Activity crop = follow(CropActivity.class);
        back(crop, form);
        waitUploaded(form, uploads);
    }

    private static int uploads() {
        // Every call whose path contains /nagent-fds/ counts as one photo upload.
        return (int) server().calls().stream().filter(c -> c.contains("/nagent-fds/")).count();
    }

    private static void waitUploaded(Activity form, int before) {
        // Done means exactly one new upload and no dialog tagged waiting; if a second upload came,
        // the count would miss and the wait would go on.
        waitUntil(() -> uploads() == before + 1 && dialog((FragmentActivity) form, "waiting") == null);
    }

    // ---- helpers

    private static void idle() {
        // Advances the main looper 600 ms, so delayed tasks posted before an action have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private static void tap(View view) {
        idle();
        // Idles before and after, so the click sees settled views and its callbacks have run when
        // tap returns.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a form row (or text field) and moves the focus on, as the form reacts to focus loss. */
    static void type(Activity activity, int id, String text) {
        View row = activity.findViewById(id);
        // Form rows wrap an EditText; any other id is used as a TextView directly.
        TextView field = row instanceof UIKitFormItemInput ? ((UIKitFormItemInput) row).getEditText() : (TextView) row;
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        View v = activity.findViewById(id);
        // Form item views are read through their own getText; other ids are treated as TextView.
        CharSequence t = v instanceof net.welvenia.android.uikit.form.UIKitFormItemView
                ? ((net.welvenia.android.uikit.form.UIKitFormItemView) v).getText() : ((TextView) v).getText();
        // Null reads as an empty string, so equals checks inside waits never throw.
        return t == null ? "" : t.toString();
    }

    /** The next started activity with this action; earlier ones are dropped. */
    private static Intent next(String action) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i;
            // Started activities are drained until one matches. Those with other actions are
            // consumed and lost, and the loop stops at the first match, so later ones stay queued.
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (action.equals(i.getAction())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** Hands the finished child's result to the activity that started it. */
    private static void back(Activity child, Activity parent) {
        // Waits until the child has called finish, so its result code and intent are final.
        waitUntil(child::isFinishing);
        // The child's own intent is passed as the request, so the parent sees the request it sent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickListItem(Activity activity, int listId, String label) {
        ListView list = activity.findViewById(listId);
        // Waits until the adapter exists and holds the label, because lists are often filled after
        // the screen opens.
        waitUntil(() -> list.getAdapter() != null && position(list, label) >= 0);
        int p = position(list, label);
        idle();
        // performItemClick with a null view still reaches the list's item click listener with the
        // position and id.
        list.performItemClick(null, p, list.getAdapter().getItemId(p));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int position(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null label matches the first row, which pickBranch relies on.
            if (label == null || String.valueOf(itemName(list.getAdapter().getItem(i))).equals(label)) return i;
        }
        return -1;
    }

    private static Object itemName(Object item) {
        // Items may be strings or objects with getName or getOrgName. Anything else is returned as
        // is and compared through String.valueOf.
        if (item instanceof String) return item;
        try {
            return item.getClass().getMethod("getName").invoke(item);
        } catch (ReflectiveOperationException e) {
            try {
                return item.getClass().getMethod("getOrgName").invoke(item);
            } catch (ReflectiveOperationException e2) {
                return item;
            }
        }
    }

    /** Presses the confirm button of the picker dialog showing in the activity or one of its fragments. */
    private static void confirmPicker(Activity activity) {
        // The picker may sit in a fragment's own dialog, hence the search through shown dialogs.
        waitUntil(() -> shown((FragmentActivity) activity, R.id.uikit_picker_confirm) != null);
        idle();
        shown((FragmentActivity) activity, R.id.uikit_picker_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the action sheet showing in the activity or one of its fragments. */
    private static void sheet(FragmentActivity activity, String row) {
        // withText from EquipmentTest finds the row view by its text inside the sheet.
        waitUntil(() -> dialog(activity, "sheet") != null && EquipmentTest.withText(dialog(activity, "sheet").requireView(), row) != null);
        idle();
        EquipmentTest.withText(dialog(activity, "sheet").requireView(), row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Tags are matched exactly; an unknown tag gives null, which the waits poll on.
        return inDialogs(activity.getSupportFragmentManager(), d -> tag.equals(d.getTag()) ? d : null);
    }

    private static View shown(FragmentActivity activity, int id) {
        // getView is non-null here, because inDialogs only passes dialogs that have a view.
        return inDialogs(activity.getSupportFragmentManager(), d -> d.getView().findViewById(id));
    }

    /** The first non-null pick from a shown dialog, looking into each fragment's own dialogs too. */
    private static <T> T inDialogs(FragmentManager fm, Function<DialogFragment, T> pick) {
        for (Fragment f : fm.getFragments()) {
            // Dialogs being removed are skipped, so one just dismissed is not found again.
            T found = f instanceof DialogFragment && f.getView() != null && !f.isRemoving() ? pick.apply((DialogFragment) f) : null;
            // Only added fragments are searched further, as a child manager is only in use while
            // its fragment is added.
            if (found == null && f.isAdded()) found = inDialogs(f.getChildFragmentManager(), pick);
            if (found != null) return found;
        }
        return null;
    }

    private static JsonObject merchant(String name) {
        // Matches on mrchName; the first match wins, and finding none fails the test with the
        // name.
        for (JsonElement e : server().data().getAsJsonArray("merchants")) {
            if (name.equals(e.getAsJsonObject().get("mrchName").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no merchant " + name);
    }
}
