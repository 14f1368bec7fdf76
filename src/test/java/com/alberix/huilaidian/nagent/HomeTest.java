/*
 * Drives the home tab of the main screen under Robolectric after AppRun.login and checks what it
 * shows and starts against the JSON data held by AppRun.server(). Tests that change that data,
 * such as adding a trade or changing the agent's mode, undo the change in a finally block, so
 * later tests read the data unchanged. The helpers read tile values, send a pull gesture, find the
 * pop-up ad fragment and take started intents. atNoon moves the JVM's default time zone and
 * restoreZone puts it back after every test. Each check waits through AppRun.waitUntil, since the
 * app's requests finish asynchronously.
 */
package com.alberix.huilaidian.nagent;

import static com.alberix.huilaidian.nagent.AppRun.click;
import static com.alberix.huilaidian.nagent.AppRun.login;
import static com.alberix.huilaidian.nagent.AppRun.server;
import static com.alberix.huilaidian.nagent.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity;
import com.alberix.huilaidian.nagent.ui.activities.NagentHelpActivity;
import com.alberix.huilaidian.nagent.ui.widget.SwipeRefreshLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import net.welvenia.android.uikit.dialog.AdvertDialogFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Summary, ads and menu of the home tab, from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * This prefix is stripped from started component class names, so the expected names are
     * relative to the activities package.
     */
    private static final String SCREENS = "com.alberix.huilaidian.nagent.ui.activities.";
    /**
     * Captured when JUnit builds the instance, which happens once per test and before atNoon can
     * change the zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // The default zone is JVM-wide, so without this step the tests that follow would run in
        // the zone atNoon chose.
        TimeZone.setDefault(zone);
    }

    /** The pop-up ad shows from 06:00 local time on: the test runs at local noon. */
    private static void atNoon() {
        // The offset is 12 minus the current UTC hour, which makes the local hour 12. At 09:40 UTC
        // the offset is +3 and local time is 12:40. At 20:15 UTC the offset is -8 and local time
        // is 12:15. The offset always lies between -11 and +12, inside what ZoneOffset.ofHours
        // accepts.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
    }

    /**
     * tile is the id of one included tile layout. Every tile has its own tvValue, so the outer
     * lookup decides which value is read.
     */
    private static String value(Activity main, int tile) {
        return ((TextView) main.findViewById(tile).findViewById(R.id.tvValue)).getText().toString();
    }

    private static BigDecimal amount(String shown) {
        // Every character except digits and the dot is dropped, so "3,183.50" becomes 3183.50 and
        // a labelled "…：12.34" becomes 12.34. A minus sign would be dropped as well.
        return new BigDecimal(shown.replaceAll("[^0-9.]", ""));
    }

    private static Intent nextStarted() {
        // Idling first runs the work a click posted, so its startActivity is recorded. The read
        // consumes the intent and returns null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The ad page the app starts (the page itself is the help screen's). */
    private static Intent startedPage() {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent next;
            // Drains started intents until one targets NagentHelpActivity. Other intents read
            // along the way are consumed and lost.
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (NagentHelpActivity.class.getName().equals(next.getComponent().getClassName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Builds one gesture from the same start time: down at y 100, moves to 400 and 700, then up at
     * 700, 50 ms apart, all at x 100. That is a 600-pixel drag downwards.
     */
    private static void pullToRefresh(View swipe) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {100, 400, 700, 700};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
    }

    private static AdvertDialogFragment popUpAd(MainContentActivity main) {
        // The ad dialog is looked for among the child fragments of each top-level fragment. Only a
        // dialog whose view exists counts, so one that is dismissed or not yet created gives null.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof AdvertDialogFragment && c.getView() != null) return (AdvertDialogFragment) c;
        return null;
    }

    private static long adsCalls() {
        // Counts every recorded request containing "adsList". Requests pile up across logins, so
        // tests compare against a count taken earlier.
        return server().calls().stream().filter(c -> c.contains("adsList")).count();
    }

    private static JsonObject ad(String pattern) {
        // Returns the first ad whose adsPattern matches and fails the test if none matches. The
        // banner test uses "1" and the pop-up tests use "2".
        for (JsonElement e : server().data().getAsJsonArray("ads"))
            if (pattern.equals(e.getAsJsonObject().get("adsPattern").getAsString())) return e.getAsJsonObject();
        throw new AssertionError("no ad " + pattern);
    }

    private static String url(JsonObject ad) {
        // Replaces the {{BASE}} placeholder with the server's base URL, giving the value the app
        // should pass as the "url" extra.
        return ad.get("adsFlowUrl").getAsString().replace("{{BASE}}", server().baseUrl());
    }

    @Test
    public void summaryCountsANewTradeAfterPullToRefreshAndTilesLeadOn() {
        MainContentActivity main = login();
        TextView month = main.findViewById(R.id.tvMonthAmt);
        // The month label reads "：0.00" until the summary arrives, so this waits for the first
        // load. A month total that really is zero would never pass.
        waitUntil(() -> !month.getText().toString().endsWith("：0.00"));
        int count = Integer.parseInt(value(main, R.id.itemTodayTradeNumber));
        BigDecimal today = amount(value(main, R.id.itemTodayAmt)), thisMonth = amount(month.getText().toString());
        JsonObject trade = new JsonObject();
        // tradeTime is the current time in the default zone, which makes the trade count for both
        // today and this month.
        for (String[] kv : new String[][]{{"tradeWaterId", "WHOME1"}, {"ordNo", "OHOME1"}, {"mrchNo", "M240001"}, {"tradeAmt", "12.34"},
                {"feeAmt", "0.05"}, {"tradeStatus", "1"}, {"transType", "2101"}, {"tradeTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())}})
            trade.addProperty(kv[0], kv[1]);
        // This is the live array inside the server's data, so adding to it changes what the next
        // request returns.
        JsonArray trades = server().data().getAsJsonArray("trades");
        trades.add(trade);
        try {
            pullToRefresh(main.findViewById(R.id.swipe_container));
            // Waiting for count + 1 proves that the pull reached the server and the tiles were
            // redrawn.
            waitUntil(() -> value(main, R.id.itemTodayTradeNumber).equals(String.valueOf(count + 1)));
        } finally {
            trades.remove(trade);
        }
        // BigDecimal.equals also compares scale. Both sides keep two decimals, for example 3183.50
        // + 12.34 = 3195.84.
        assertEquals(today.add(new BigDecimal("12.34")), amount(value(main, R.id.itemTodayAmt)));
        assertEquals(thisMonth.add(new BigDecimal("12.34")), amount(month.getText().toString()));
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipe_container)).isRefreshing());

        // The today-amount tile starts the transaction list. The registrations tile instead moves
        // the main pager to page 1.
        click(main, R.id.itemTodayAmt);
        Intent list = nextStarted();
        assertEquals(SCREENS + "mrchtransdetail.MrchTransListActivity", list.getComponent().getClassName());
        click(main, R.id.itemTodayRegNumber);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.menu_pager)).getCurrentItem());
    }

    @Test
    public void bannerShowsTheServersBannerAdsAndATapOpensItsPage() {
        MainContentActivity main = login();
        Banner<?, ?> banner = main.findViewById(R.id.ad_banner);
        // Waits until the banner has pages and is on screen, so its current page has a bound
        // holder to click.
        waitUntil(() -> banner.getRealCount() > 0 && banner.isShown());
        // Expected count: ads with both adsPattern and adsPosition equal to "1".
        int expected = 0;
        for (JsonElement e : server().data().getAsJsonArray("ads")) {
            JsonObject a = e.getAsJsonObject();
            if ("1".equals(a.get("adsPattern").getAsString()) && "1".equals(a.get("adsPosition").getAsString())) expected++;
        }
        assertEquals(expected, banner.getRealCount());
        // ViewPager2 keeps its pages in a RecyclerView that is its first child.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        waitUntil(() -> pages.findViewHolderForAdapterPosition(banner.getCurrentItem()) != null);
        pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.performClick();
        // Compared with the first pattern-"1" ad in the data, so the banner's current page must be
        // that ad.
        assertEquals(url(ad("1")), startedPage().getStringExtra("url"));
    }

    @Test
    public void popUpAdOpensItsPageAndIsRecordedAsShown() {
        // Must come before login, so the app's time check for the pop-up already sees local noon.
        atNoon();
        MainContentActivity main = login();
        waitUntil(() -> popUpAd(main) != null);
        popUpAd(main).requireView().findViewById(net.welvenia.android.uikit.R.id.uikit_advert_image).performClick();
        assertEquals(url(ad("2")), startedPage().getStringExtra("url"));
        // The app records shown ad ids as a JSON array under a key that ends with the phone
        // number. Exactly the one clicked id is expected.
        assertEquals("[\"" + ad("2").get("adsId").getAsString() + "\"]",
                AppConfig.INSTANCE.getStringValue("lastConsumeAdvID" + AppRun.PHONE, ""));
    }

    @Test
    public void aClosedPopUpAdDoesNotShowAgain() throws InterruptedException {
        atNoon();
        MainContentActivity main = login();
        waitUntil(() -> popUpAd(main) != null);
        popUpAd(main).requireView().findViewById(net.welvenia.android.uikit.R.id.uikit_advert_close).performClick();
        long asked = adsCalls();
        // The second login must not show the ad the first one closed.
        MainContentActivity again = login();
        // Waits for two more adsList requests, which means the second login's ad responses have
        // been asked for.
        waitUntil(() -> adsCalls() == asked + 2);
        // 50 rounds of idling, asserting and sleeping 20 ms give about one second in which late
        // responses could still show the dialog.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(popUpAd(again));
            Thread.sleep(20);
        }
    }

    @Test
    public void everyMenuEntryStartsItsScreen() {
        MainContentActivity main = login();
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            // Moves the looper clock 600 ms before each click, so the clicks are spaced out on
            // that clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // findViewHolderForAdapterPosition gives null for unbound rows, so every menu entry
            // must be laid out.
            View item = menu.findViewHolderForAdapterPosition(i).itemView;
            // The list interleaves each entry's label, the started screen relative to SCREENS and,
            // when present, its activityId extra.
            names.add(((TextView) item.findViewById(R.id.tv_name)).getText().toString());
            item.performClick();
            Intent started = nextStarted();
            names.add(started.getComponent().getClassName().replace(SCREENS, ""));
            if (started.hasExtra("activityId")) names.add(started.getStringExtra("activityId"));
        }
        // the activities of the parameter download, then the entrances of getActivityEntrance
        assertEquals(Arrays.asList("进件", "merchant.MerchantEnterActivity", "商户交易明细", "mrchtransdetail.MrchTransListActivity",
                "设备申领", "order.EquipMerchantListActivity", "设备订单", "order.MainOrderListActivityNew",
                "云闪付商户激励", "unionpay.UnionPayMrchListActivity", "YSF2024",
                "业务核销", "businessverfication.BusinessVerifyListActivity", "礼品兑换", "businessverfication.ExchangeGiftListActivity"), names);
    }

    @Test
    public void anAgentWithoutASignedOrgOpensNothingFromTheMenu() {
        // The last agent whose phone equals AppRun.PHONE; without one, the next line throws.
        JsonObject agent = null;
        for (JsonElement e : server().data().getAsJsonArray("agents"))
            if (AppRun.PHONE.equals(e.getAsJsonObject().get("phone").getAsString())) agent = e.getAsJsonObject();
        String mode = agent.get("agentMode").getAsString();
        // agentMode "1" with isSignOrg "0" is the state in which a menu tap must be refused.
        agent.addProperty("agentMode", "1");
        agent.addProperty("isSignOrg", "0");
        try {
            MainContentActivity main = login();
            RecyclerView menu = main.findViewById(R.id.rv_menu);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            menu.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals("还未签约机构，请先签约机构", ShadowToast.getTextOfLatestToast());
            // The refusal is only the toast: no activity may be started.
            assertNull(nextStarted());
        } finally {
            // Written back even when an assertion fails; isSignOrg is set to "1" whatever it held
            // before.
            agent.addProperty("agentMode", mode);
            agent.addProperty("isSignOrg", "1");
        }
    }
}
