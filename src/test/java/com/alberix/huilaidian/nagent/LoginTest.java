/*
 * Runs the login form, the logout path and an expired session under Robolectric through the AppRun
 * helpers, against AppRun.server()'s data. login() yields the main activity already open. launch()
 * yields the login screen, which the test fills with type and click. follow returns the started
 * activity of the given class. answerDialog(activity, true) confirms the dialog that activity
 * shows.
 */
package com.alberix.huilaidian.nagent;

import static com.alberix.huilaidian.nagent.AppRun.answerDialog;
import static com.alberix.huilaidian.nagent.AppRun.click;
import static com.alberix.huilaidian.nagent.AppRun.follow;
import static com.alberix.huilaidian.nagent.AppRun.launch;
import static com.alberix.huilaidian.nagent.AppRun.login;
import static com.alberix.huilaidian.nagent.AppRun.type;
import static com.alberix.huilaidian.nagent.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity;
import com.alberix.huilaidian.nagent.ui.activities.login.LoginActivity;
import com.alberix.huilaidian.nagent.ui.activities.setting.SettingActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in and log out, from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Reads the text of a child TextView, used for the tvValue inside a home tile.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void rightPasswordOpensTheThreeTabsWithTheirData() {
        MainContentActivity main = login();
        ViewPager pager = main.findViewById(R.id.menu_pager);
        // Three pages: home, merchant and me.
        assertEquals(3, pager.getAdapter().getCount());
        // home: today's successful sales of the agent's merchants, as the stand-in counts them
        View today = main.findViewById(R.id.itemTodayTradeNumber);
        // 3 trades and 3,183.50 are today's totals as the server computes them from its data; the
        // amount is shown with a thousands separator.
        waitUntil(() -> text(today, R.id.tvValue).equals("3"));
        assertEquals("3,183.50", text(main.findViewById(R.id.itemTodayAmt), R.id.tvValue));
        // me: the logged-in agent
        click(main, R.id.btn_me);
        // tvUserNo exists only once the me page's view is created, and until then findViewById
        // returns null.
        waitUntil(() -> main.findViewById(R.id.tvUserNo) != null);
        assertEquals("王省管", ((TextView) main.findViewById(R.id.tvUserNo)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        Activity login = launch();
        type(login, R.id.et_login_phone, AppRun.PHONE);
        type(login, R.id.et_login_password, "wrong-pass1");
        click(login, R.id.btn_login);
        // Waits for any toast, then checks that it contains the server's failure text.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("登录失败，请确认帐号和密码是否正确"));
        // No activity started and the login screen not finishing: the user stays on the form.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void logOutReturnsToLogin() {
        MainContentActivity main = login();
        click(main, R.id.btn_me);
        waitUntil(() -> main.findViewById(R.id.itemSet) != null);
        // The settings entry appears with the me page, hence the wait above.
        click(main, R.id.itemSet);
        Activity settings = follow(SettingActivity.class);
        click(settings, R.id.btn_exit);
        // Confirms the exit dialog. Logging out must then start LoginActivity and finish the main
        // screen.
        answerDialog(settings, true);
        follow(LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRejectedSessionLeadsBackToLogin() {
        MainContentActivity main = login();
        // From here the server rejects requests made with this phone's session.
        AppRun.server().expireSession(AppRun.PHONE);
        click(main, R.id.btn_merchant);
        waitUntil(() -> main.getEmsMerchantFragment().getView() != null);
        ((SmartRefreshLayout) main.getEmsMerchantFragment().getView().findViewById(R.id.swipe_container)).autoRefresh();
        // The rejected refresh shows a dialog on the main activity, and confirming it must start
        // LoginActivity.
        answerDialog(main, true);
        follow(LoginActivity.class);
    }
}
