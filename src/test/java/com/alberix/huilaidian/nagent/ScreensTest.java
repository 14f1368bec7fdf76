/*
 * Checks screens opened directly by intent rather than through navigation. After one login, each
 * activity in a table is opened with AppRun.open and must contain a given view id. The last
 * activity opened then hosts two fragments added at runtime, whose views are checked, and tapping
 * its tv_hello must lead to LoginActivity. A second test opens the fee screen and waits for its
 * fee range, which loads asynchronously.
 */
package com.alberix.huilaidian.nagent;

import static com.alberix.huilaidian.nagent.AppRun.click;
import static com.alberix.huilaidian.nagent.AppRun.follow;
import static com.alberix.huilaidian.nagent.AppRun.login;
import static com.alberix.huilaidian.nagent.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.alberix.huilaidian.nagent.ui.MainActivity;
import com.alberix.huilaidian.nagent.ui.activities.MySettleCardActivity;
import com.alberix.huilaidian.nagent.ui.activities.WebViewActivity;
import com.alberix.huilaidian.nagent.ui.activities.agent.AgentActivity;
import com.alberix.huilaidian.nagent.ui.activities.agent.myagent.MyAgentActivity;
import com.alberix.huilaidian.nagent.ui.activities.equip.EquipManagerActivity;
import com.alberix.huilaidian.nagent.ui.activities.equip.allotrecode.EquipAllotRecodeActivity;
import com.alberix.huilaidian.nagent.ui.activities.equip.equipallot.EquipAllotActivity;
import com.alberix.huilaidian.nagent.ui.activities.equip.myequip.MyEquipActivity;
import com.alberix.huilaidian.nagent.ui.activities.login.LoginActivity;
import com.alberix.huilaidian.nagent.ui.activities.merchant.SelectProductTypeActivity;
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchfee.MrchFeeActivity;
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.imgeshow.ImageShowActivityNew;
import com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail.selectorg.SelectOrgItemActivity;
import com.alberix.huilaidian.nagent.ui.activities.order.MainOrderListActivity;
import com.alberix.huilaidian.nagent.ui.activities.order.OrderDetailActivity;
import com.alberix.huilaidian.nagent.ui.activities.transdetail.TransDetailActivity;
import com.alberix.huilaidian.nagent.ui.fragment.MeFragment;
import com.alberix.huilaidian.nagent.ui.fragment.NagentFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens that no route of the app reaches open from an intent, after login, and show their layouts. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void screensWithoutARouteOpenWithTheirLayouts() {
        login();
        // Each row pairs an activity class with a view id from its layout. Row order matters: the
        // final entry, MainActivity, becomes the host for the fragment checks below, so it must be
        // a FragmentActivity for the cast to work.
        Object[][] screens = {
                {EquipManagerActivity.class, R.id.item_my_equip}, {EquipAllotActivity.class, R.id.refreshListView},
                {EquipAllotRecodeActivity.class, R.id.list_refreshListView}, {MyEquipActivity.class, R.id.rf_equip},
                {AgentActivity.class, R.id.chart_line_trade_trend}, {MyAgentActivity.class, R.id.lv_agent},
                {TransDetailActivity.class, R.id.lv_trade}, {MySettleCardActivity.class, R.id.tv_settle_card},
                {SelectProductTypeActivity.class, R.id.btn_select_pinan}, {MrchFeeActivity.class, R.id.tv_feeAliScanMax},
                {ImageShowActivityNew.class, R.id.list_image}, {MainOrderListActivity.class, R.id.rvList},
                {OrderDetailActivity.class, R.id.ntlOrder}, {WebViewActivity.class, R.id.webView},
                {SelectOrgItemActivity.class, R.id.list_item}, {com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputStoreDeviceInfoActivity.class, R.id.btnNext},
                {MainActivity.class, R.id.tv_hello}};
        Activity last = null;
        for (Object[] s : screens) {
            // Every intent is built on the application context. The class string is the assert
            // message, so a failure names the screen whose view was missing.
            last = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), (Class<?>) s[0]));
            assertNotNull(s[0].toString(), last.findViewById((Integer) s[1]));
        }
        // the older fragments of the home and me tabs, hosted by the last screen
        FragmentActivity host = (FragmentActivity) last;
        // Both fragments go into android.R.id.content of the same host. commitNow attaches each
        // one synchronously, so their views can be found right after the loop without idling the
        // looper.
        for (Fragment f : new Fragment[]{new NagentFragment(), new MeFragment()}) {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        }
        // The name text is checked against a fixed value. It must equal the name that the backend
        // data gives the account login() signs in with.
        assertEquals("王省管", ((TextView) host.findViewById(R.id.tv_user_name)).getText().toString());
        assertNotNull(host.findViewById(R.id.rv_menu));
        // the tap test screen opens the login screen
        click(host, R.id.tv_hello);
        follow(LoginActivity.class);
    }

    @Test
    public void theFeeScreenShowsTheOrgsFeeRangeThroughTheLegacyRequestStack() {
        login();
        Activity fee = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), MrchFeeActivity.class));
        TextView max = fee.findViewById(R.id.tv_feeAliScanMax);
        // The fee range arrives asynchronously, so the test waits for a non-empty max before it
        // reads both values. The expected strings must match the backend data's range for the
        // logged-in org.
        waitUntil(() -> max.getText().length() > 0);
        assertEquals("0.60", max.getText().toString());
        assertEquals("0.30", ((TextView) fee.findViewById(R.id.tv_feeAliScanMin)).getText().toString());
    }
}
