/*
 * Robolectric tests that drive the account screens end to end through AppRun helpers against the
 * server reached through server(): password recovery by SMS code, password and phone changes, the
 * update flow from About, and the help pages. Each test launches or logs in, types into fields by
 * id and taps, then checks both the screen that follows and the server's recorded data or calls.
 * Tests that change accounts use their own phone numbers, and those that edit versionInfo put the
 * old value back in finally.
 */
package com.alberix.huilaidian.nagent;

import static com.alberix.huilaidian.nagent.AppRun.answerDialog;
import static com.alberix.huilaidian.nagent.AppRun.click;
import static com.alberix.huilaidian.nagent.AppRun.follow;
import static com.alberix.huilaidian.nagent.AppRun.launch;
import static com.alberix.huilaidian.nagent.AppRun.login;
import static com.alberix.huilaidian.nagent.AppRun.server;
import static com.alberix.huilaidian.nagent.AppRun.type;
import static com.alberix.huilaidian.nagent.AppRun.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;
import com.alberix.huilaidian.nagent.ui.activities.AboutUsActivity;
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity;
import com.alberix.huilaidian.nagent.ui.activities.NagentHelpActivity;
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity;
import com.alberix.huilaidian.nagent.ui.activities.forgetpwd.ForgetPassWordActivity;
import com.alberix.huilaidian.nagent.ui.activities.login.LoginActivity;
import com.alberix.huilaidian.nagent.ui.activities.setting.ChangePhoneActivity;
import com.alberix.huilaidian.nagent.ui.activities.setting.ChangePwdActivity;
import com.alberix.huilaidian.nagent.ui.activities.setting.SettingActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.liulishuo.okdownload.OkDownload;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Forgot password, change password, change phone, about and update, help pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Shared by the forgot, change-password and change-phone tests, which then log in with it to
     * show the change took effect.
     */
    private static final String NEW_PASSWORD = "Xyz98765";

    /** Each test is a fresh app process: the download library starts again with this run's context. */
    @Before
    public void freshDownloader() throws Exception {
        // OkDownload keeps its instance in this private static field; clearing it lets a new one
        // be built for this test's application instead of keeping the previous test's.
        Field singleton = OkDownload.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // The platform starts the manifest's providers with the process; Robolectric only when resolved.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.alberix.huilaidian.nagent.com.liulishuo.okdownload").close();
        // and the device has room for the download (Robolectric reports no free space by default)
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), 4096, 4096, 4096);
    }

    /**
     * Fills and submits the login form, then returns the main screen through follow; the tests use
     * reaching it as proof that the credentials were accepted.
     */
    private static Activity loginWith(Activity login, String phone, String password) {
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, password);
        click(login, R.id.btn_login);
        return follow(MainContentActivity.class);
    }

    /**
     * Logs in with the shared default password and opens Settings from the me tab.
     */
    private static Activity settings(String phone) {
        Activity main = loginWith(launch(), phone, AppRun.PASSWORD);
        click(main, R.id.btn_me);
        // The me page's items appear only after its content is added, so the click waits for
        // itemSet.
        waitUntil(() -> main.findViewById(R.id.itemSet) != null);
        click(main, R.id.itemSet);
        return follow(SettingActivity.class);
    }

    /**
     * Looks up the agent whose phone matches in the server's data; null when none does.
     */
    private static JsonObject agent(String phone) {
        for (JsonElement e : server().data().getAsJsonArray("agents")) {
            if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Taps the get-code button and returns the latest SMS code the server recorded for that phone,
     * once there is one.
     */
    private static String sendCode(Activity screen, String phone) {
        click(screen, R.id.tv_get_verify_no);
        waitUntil(() -> server().lastSmsCode(phone) != null);
        return server().lastSmsCode(phone);
    }

    /**
     * Clearing toasts before the tap makes the wait end on this attempt's toast, not one left from
     * an earlier step.
     */
    private static void assertLoginRefused(Activity login, String phone, String password) {
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, password);
        ShadowToast.reset();
        click(login, R.id.btn_login);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("登录失败"));
    }

    @Test
    public void forgotPasswordSetsANewOneWithTheSmsCode() {
        String phone = "13800000011";
        // The login screen is kept so the new password can be tried on it after the recovery
        // screen finishes.
        Activity login = launch();
        click(login, R.id.tv_forget_password);
        Activity forget = follow(ForgetPassWordActivity.class);
        type(forget, R.id.et_input_phone_no, phone);
        String code = sendCode(forget, phone);
        type(forget, R.id.et_input_verify_no, code);
        type(forget, R.id.set_input_new_login_pd, NEW_PASSWORD);
        click(forget, R.id.btn_commit);
        // Submitting closes the recovery screen on success; the test waits for that before logging
        // in.
        waitUntil(forget::isFinishing);
        loginWith(login, phone, NEW_PASSWORD);
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndThePasswordStays() {
        String phone = "13800000011";
        click(launch(), R.id.tv_forget_password);
        Activity forget = follow(ForgetPassWordActivity.class);
        type(forget, R.id.et_input_phone_no, phone);
        String code = sendCode(forget, phone);
        // pwdSign is read before submitting so the end of the test can show it stayed the same.
        String before = agent(phone).get("pwdSign").getAsString();
        // Changing the first digit guarantees a wrong code: a 0 becomes 1 and anything else
        // becomes 0, e.g. 482913 becomes 082913.
        type(forget, R.id.et_input_verify_no, (code.charAt(0) == '0' ? "1" : "0") + code.substring(1));
        type(forget, R.id.set_input_new_login_pd, NEW_PASSWORD);
        click(forget, R.id.btn_commit);
        Activity result = follow(ResultActivity.class);
        // The result screen carries the server's error code and message in its reason extra, and
        // the recovery screen stays open for another try.
        assertEquals("2001短信验证码错误", result.getIntent().getStringExtra("reason"));
        assertEquals(before, agent(phone).get("pwdSign").getAsString());
        assertFalse(forget.isFinishing());
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() {
        String phone = "13800000012";
        Activity settings = settings(phone);
        click(settings, R.id.item_change_pwd);
        Activity change = follow(ChangePwdActivity.class);
        type(change, R.id.et_input_old_login_pd, AppRun.PASSWORD);
        // a new password that is too short, and an empty confirmation, show their hints when left
        type(change, R.id.set_input_new_login_pd, "abc");
        // Focus goes to the new field, then the confirmation, then back to the old field, so both
        // the new and confirmation fields have been left.
        change.findViewById(R.id.set_input_new_login_pd).requestFocus();
        change.findViewById(R.id.et_input_new_login_pd_sure).requestFocus();
        change.findViewById(R.id.et_input_old_login_pd).requestFocus();
        assertEquals(View.VISIBLE, change.findViewById(R.id.new_login_pd_tip).getVisibility());
        assertEquals(View.VISIBLE, change.findViewById(R.id.sure_login_pd_tip).getVisibility());
        type(change, R.id.set_input_new_login_pd, NEW_PASSWORD);
        type(change, R.id.et_input_new_login_pd_sure, NEW_PASSWORD);
        click(change, R.id.btn_commit);
        // A successful change leads back to login, where the old password must fail and the new
        // one pass.
        Activity login = follow(LoginActivity.class);
        assertLoginRefused(login, phone, AppRun.PASSWORD);
        loginWith(login, phone, NEW_PASSWORD);
    }

    @Test
    public void changedPhoneLogsInWithTheNewNumber() {
        String phone = "13800000013", newPhone = "13900000013";
        click(settings(phone), R.id.item_change_phone);
        Activity change = follow(ChangePhoneActivity.class);
        type(change, R.id.et_input_phone_no, phone);
        // A well-formed 18-digit ID: province 11 and a weighted sum of 253, giving check character
        // 1.
        type(change, R.id.et_input_id, "110101198707073451");
        type(change, R.id.input_new_login_pd, NEW_PASSWORD);
        type(change, R.id.et_input_new_phone_no, newPhone);
        change.findViewById(R.id.et_input_new_phone_no).requestFocus();
        // The code is requested for the new number, so the server's lookup uses newPhone.
        type(change, R.id.et_input_verify_no, sendCode(change, newPhone));
        change.findViewById(R.id.et_input_verify_no).requestFocus();
        // a malformed number typed after a valid one is refused before any call
        type(change, R.id.et_input_new_phone_no, "1561111222");
        // The call count taken before the tap lets the test prove the refused submit sent nothing.
        int calls = server().calls().size();
        ShadowToast.reset();
        click(change, R.id.btn_commit);
        // 1561111222 has ten digits, one short of a mobile number, so the form stops at its own
        // check.
        assertEquals(change.getString(R.string.comm_input_msg_error), ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server().calls().size());
        type(change, R.id.et_input_new_phone_no, newPhone);
        click(change, R.id.btn_commit);
        Activity login = follow(LoginActivity.class);
        // After the change the old phone with the old password is refused, and the new phone logs
        // in with the password typed into the change form.
        assertLoginRefused(login, phone, AppRun.PASSWORD);
        loginWith(login, newPhone, NEW_PASSWORD);

        // 13800000002 types the ID number that the stand-in holds: the app's check and the stand-in's pass, only the unsent SMS code is wrong
        click(settings("13800000002"), R.id.item_change_phone);
        Activity other = follow(ChangePhoneActivity.class);
        type(other, R.id.et_input_phone_no, "13800000002");
        type(other, R.id.et_input_id, agent("13800000002").get("idCardNo").getAsString());
        type(other, R.id.input_new_login_pd, NEW_PASSWORD);
        type(other, R.id.et_input_new_phone_no, "13900000002");
        type(other, R.id.et_input_verify_no, "000000");
        click(other, R.id.btn_commit);
        // This error arrives as a toast with a full-width colon, unlike the reason extra the
        // recovery flow puts on ResultActivity.
        waitUntil(() -> "2001：短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Opens About from the me tab of a freshly logged-in main screen.
     */
    private static Activity aboutUs() {
        MainContentActivity main = login();
        click(main, R.id.btn_me);
        waitUntil(() -> main.findViewById(R.id.itemAboutUs) != null);
        click(main, R.id.itemAboutUs);
        return follow(AboutUsActivity.class);
    }

    private static void acceptUpdate(Activity about) {
        click(about, R.id.btn_check_new_version);
        // Waits for a dialog that is showing, not just created, before reading its message.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt must name the version the server offers, read from versionInfo.currVer.
        assertEquals("发现新版本V" + server().data().getAsJsonObject("versionInfo").get("currVer").getAsString() + ",是否更新？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Drains the started-activity queue until an intent with this action turns up; intents with
     * other actions before it are discarded, later ones stay queued. The one-element array carries
     * the match out of the lambda.
     */
    private static Intent nextStarted(String action) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (action.equals(next.getAction())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Counts update downloads among all calls the server recorded.
     */
    private static long downloads() {
        return server().calls().stream().filter(c -> c.startsWith("GET /file/app-update")).count();
    }

    @Test
    public void aNewerVersionIsDownloadedCheckedAndHandedToTheInstallerOnceItMayInstall() throws Exception {
        Activity about = aboutUs();
        acceptUpdate(about);
        // Install permission is not granted yet, so accepting the update leads to a dialog about
        // the unknown-sources permission.
        waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("未知来源权限"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent permission = nextStarted(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // The grant is made while the settings screen would be open, before its result comes back.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // The count taken before the result lets the test show that returning from settings does
        // not download the file again.
        long downloads = downloads();
        shadowOf(about).receiveResult(permission, Activity.RESULT_OK, null);
        Intent install = nextStarted(Intent.ACTION_VIEW);
        assertEquals(downloads, downloads());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file is found in the downloads directory by the last segment of the
        // install intent's URI, then compared byte for byte with what the server serves and with
        // its declared MD5.
        byte[] apk = Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                install.getData().getLastPathSegment()).toPath());
        JsonObject version = server().data().getAsJsonObject("versionInfo");
        // {{BASE}} in the stored path is replaced with the server's base URL to fetch the same
        // file.
        try (InputStream in = new URL(version.get("appDownloadPath").getAsString().replace("{{BASE}}", server().baseUrl())).openStream()) {
            assertArrayEquals(in.readAllBytes(), apk);
        }
        StringBuilder md5 = new StringBuilder();
        // Two uppercase hex digits per byte, negative bytes included, the form checkValue is
        // compared in.
        for (byte b : MessageDigest.getInstance("MD5").digest(apk)) md5.append(String.format("%02X", b));
        assertEquals(version.get("checkValue").getAsString(), md5.toString());
    }

    @Test
    public void aDownloadWithAnotherMd5IsNotInstalledButOfferedToTheBrowser() {
        JsonObject version = server().data().getAsJsonObject("versionInfo");
        String md5 = version.get("checkValue").getAsString();
        // Thirty-two zeros replace the checksum, so the downloaded file's digest does not match.
        version.addProperty("checkValue", "0".repeat(32));
        try {
            // Install permission is granted up front so no permission dialog comes between the
            // update and the mismatch.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
            Activity about = aboutUs();
            acceptUpdate(about);
            answerDialog(about, true);
            // Accepting the next dialog leads to a view intent for the APK's link with no APK MIME
            // type, so a browser handles it rather than the installer.
            Intent browser = nextStarted(Intent.ACTION_VIEW);
            assertEquals(server().baseUrl() + "file/app-update-1.5.0.apk", browser.getDataString());
            assertNull(browser.getType());
        } finally {
            // Restored even when an assertion fails, so the server data keeps its real checksum.
            version.addProperty("checkValue", md5);
        }
    }

    @Test
    public void theVersionThatAboutShowsIsTheNewest() {
        JsonObject version = server().data().getAsJsonObject("versionInfo");
        String current = version.get("currVer").getAsString();
        Activity about = aboutUs();
        // The server's current version is set to the one About shows, without its Version prefix,
        // so the check finds nothing newer.
        version.addProperty("currVer", ((TextView) about.findViewById(R.id.tvAppVersion)).getText().toString().replace("Version ", ""));
        try {
            click(about, R.id.btn_check_new_version);
            waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            version.addProperty("currVer", current);
        }
    }

    /**
     * Opens a help page, takes the URL its WebView last loaded, fetches it and checks the body is
     * HTML before returning the URL.
     */
    private static String page(Activity main, int item) throws Exception {
        click(main, item);
        Activity help = follow(NagentHelpActivity.class);
        String url = shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("<html>"));
        }
        return url;
    }

    @Test
    public void helpCustomerServiceAndProtocolPagesOpenFromTheStandIn() throws Exception {
        MainContentActivity main = login();
        click(main, R.id.btn_me);
        waitUntil(() -> main.findViewById(R.id.itemHelps) != null);
        // All pages must come from the server's origin under /h5/.
        String base = server().origin();
        assertEquals(base + "/h5/help.html", page(main, R.id.itemHelps));
        assertEquals(base + "/h5/customerService.html", page(main, R.id.itemCustomerService));
        // The privacy protocol link lives on the About screen, so it is reached through there.
        click(main, R.id.itemAboutUs);
        assertEquals(base + "/h5/privacyProtocol.html", page(follow(AboutUsActivity.class), R.id.tv_privacy_protocol));
    }
}
