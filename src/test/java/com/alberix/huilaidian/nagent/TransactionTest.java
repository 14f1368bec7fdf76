/*
 * Cross-checks the merchant transaction list against the backend trade data. Helpers recompute
 * from server().data() which trades a day range and a predicate should show, and sum their amounts
 * in the list's number format. waitForTotals then polls until the list's count and totals agree.
 * Tests reach the list from a menu entry or from the today-amount tile. They change the time
 * range, channel or merchant-name filter through a sheet or a filter fragment found by tag, then
 * open a row and compare its detail screen with the newest expected trade.
 */
package com.alberix.huilaidian.nagent;

import static com.alberix.huilaidian.nagent.AppRun.follow;
import static com.alberix.huilaidian.nagent.AppRun.login;
import static com.alberix.huilaidian.nagent.AppRun.server;
import static com.alberix.huilaidian.nagent.AppRun.waitUntil;
import static com.alberix.huilaidian.nagent.EquipmentTest.openMenu;
import static com.alberix.huilaidian.nagent.EquipmentTest.row;
import static com.alberix.huilaidian.nagent.EquipmentTest.tap;
import static com.alberix.huilaidian.nagent.EquipmentTest.withText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity;
import com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail.MrchTransDetailActivity;
import com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail.MrchTransListActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Merchant transactions: list with time range, state, channel and filter, and a trade's detail. */
@RunWith(RobolectricTestRunner.class)
public class TransactionTest {

    /**
     * Gives the date that lies back days before now as yyyyMMdd, in the default time zone; for
     * example, back 6 on day 10 gives day 4. Callers use it as a string bound, because tradeTime
     * strings in this layout sort in time order.
     */
    private static String day(int back) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -back);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    /**
     * Finds a merchant's name by a linear scan over the merchants array. An unknown number yields
     * "", which contains no non-empty filter text, so such trades drop out of any name filter.
     */
    private static String merchantName(String mrchNo) {
        for (JsonElement e : server().data().getAsJsonArray("merchants")) {
            if (mrchNo.equals(e.getAsJsonObject().get("mrchNo").getAsString())) return e.getAsJsonObject().get("mrchName").getAsString();
        }
        return "";
    }

    /** The stand-in's successful sales of the last days (0 = today only) that also pass which, newest first. */
    private static List<JsonObject> sales(int days, Predicate<JsonObject> which) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server().data().getAsJsonArray("trades")) {
            JsonObject t = e.getAsJsonObject();
            String time = t.get("tradeTime").getAsString();
            // Bounds are compared as strings. The lower bound is the bare yyyyMMdd of the start
            // day, which sorts before every time on that day; the upper bound appends 235959 to
            // today. With days = 6 this covers today plus the six days before, which is the 近7天
            // range.
            if ("1".equals(t.get("tradeStatus").getAsString()) && "2101".equals(t.get("transType").getAsString())
                    && time.compareTo(day(days)) >= 0 && time.compareTo(day(0) + "235959") <= 0 && which.test(t)) found.add(t);
        }
        // Sorts newest first by the same string order, so index 0 is the trade the list's first
        // row is expected to show.
        found.sort(Comparator.comparing((JsonObject t) -> t.get("tradeTime").getAsString()).reversed());
        return found;
    }

    private static String sum(List<JsonObject> trades, String field) {
        BigDecimal s = BigDecimal.ZERO;
        // Building BigDecimal from the string keeps exact cents. The US symbols fix the comma
        // grouping and the dot decimal whatever the device locale; for example, 1234.5 plus 10
        // formats as 1,244.50.
        for (JsonObject t : trades) s = s.add(new BigDecimal(t.get(field).getAsString()));
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitForTotals(Activity list, List<JsonObject> expected) {
        // Polls until both the count and the amount match, since the list reloads asynchronously
        // after each change. The fee total is then asserted once, expecting it to have updated
        // along with the other two.
        waitUntil(() -> String.valueOf(expected.size()).equals(text(list, R.id.tv_total_size))
                && sum(expected, "tradeAmt").equals(text(list, R.id.tv_total_trade_amt)));
        assertEquals(sum(expected, "feeAmt"), text(list, R.id.tv_total_fee_amt));
    }

    /** Taps a selector of the list and the option with that text in the sheet it opens. */
    private static void choose(Activity list, int selector, String option) {
        tap(list.findViewById(selector));
        // The one-element array lets the lambda pass the found view out, because captured locals
        // must be effectively final.
        View[] found = new View[1];
        waitUntil(() -> {
            Fragment sheet = ((FragmentActivity) list).getSupportFragmentManager().findFragmentByTag("sheet");
            // The sheet may be absent or not yet have a view, so each poll yields null and retries
            // until the option's view exists.
            found[0] = sheet == null || sheet.getView() == null ? null : withText(sheet.getView(), option);
            return found[0] != null;
        });
        tap(found[0]);
    }

    @Test
    public void aRangeAndStateListTheMatchingTradesAFilterNarrowsAndARowOpensItsDetail() {
        Activity main = login();
        openMenu(main, "商户交易明细");
        Activity list = follow(MrchTransListActivity.class);
        waitForTotals(list, sales(0, t -> true));
        choose(list, R.id.select_timeType, "近7天");
        waitForTotals(list, sales(6, t -> true));

        tap(list.findViewById(R.id.tv_title_right));
        // The filter fragment appears after the title-right tap. Waiting for the tagged fragment
        // first keeps the lookup below from returning null.
        waitUntil(() -> ((FragmentActivity) list).getSupportFragmentManager().findFragmentByTag("filter") != null);
        View filter = ((FragmentActivity) list).getSupportFragmentManager().findFragmentByTag("filter").requireView();
        // The label's parent is the row that holds the name input. Searching only within that row
        // keeps the lookup from picking another row's et_input_value.
        View nameRow = (View) withText(filter, "商户名称").getParent();
        ((EditText) nameRow.findViewById(R.id.et_input_value)).setText("和平");
        tap(filter.findViewById(R.id.btn_sure));
        // The expected set is the same seven-day range narrowed to trades whose merchant name,
        // looked up per trade, contains the entered text.
        List<JsonObject> narrowed = sales(6, t -> merchantName(t.get("mrchNo").getAsString()).contains("和平"));
        waitForTotals(list, narrowed);

        // Row 0 is compared against narrowed.get(0), the newest matching trade. The wait on the
        // order number covers the detail screen's asynchronous load before the other fields are
        // read.
        tap(row(list.findViewById(R.id.rLv_merchant), 0));
        Activity detail = follow(MrchTransDetailActivity.class);
        JsonObject first = narrowed.get(0);
        waitUntil(() -> first.get("ordNo").getAsString().equals(text(detail, R.id.tv_ordNo)));
        assertEquals(first.get("tradeAmt").getAsString(), text(detail, R.id.tv_tradeAmt));
        assertEquals(merchantName(first.get("mrchNo").getAsString()), text(detail, R.id.tv_mrchName));
        assertEquals("交易成功", text(detail, R.id.tv_trade_state));
    }

    @Test
    public void todaysAmountTileOpensTodaysSalesAndAChannelNarrowsThem() {
        MainContentActivity main = login();
        List<JsonObject> today = sales(0, t -> true);
        // Polls the home tile's value until it equals today's summed amount, formatted as #,##0.00
        // like the list totals.
        waitUntil(() -> sum(today, "tradeAmt").equals(textOf(main.findViewById(R.id.itemTodayAmt), R.id.tvValue)));
        tap(main.findViewById(R.id.itemTodayAmt));
        Activity list = follow(MrchTransListActivity.class);
        waitForTotals(list, today);
        choose(list, R.id.select_payChannel, "微信");
        // Choosing 微信 must reduce the totals to today's trades whose subTransType is WX.
        waitForTotals(list, sales(0, t -> "WX".equals(t.get("subTransType").getAsString())));
    }

    /**
     * Reads a child's text within one given view, so tvValue is taken from the particular tile
     * passed in.
     */
    private static String textOf(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
