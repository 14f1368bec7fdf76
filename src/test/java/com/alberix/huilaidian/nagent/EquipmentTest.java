/*
 * Robolectric UI tests that drive the equipment screens by tapping views and running the main
 * looper. They check both what the screens show and the JSON data held by the server from AppRun,
 * which the tests also read and edit directly. Helpers find views by their exact text and lay out
 * a RecyclerView at 1080x1920 so its rows exist. They locate list items through the ListAdapter's
 * current list. Navigation chains openMenu or a row tap, follow for the activity that tap started,
 * and waitUntil, which polls until that screen's data has arrived. Orders added to the server's
 * data by addOrder are removed afterwards only in the refused-delivery test.
 */
package com.alberix.huilaidian.nagent;

import static com.alberix.huilaidian.nagent.AppRun.answerDialog;
import static com.alberix.huilaidian.nagent.AppRun.follow;
import static com.alberix.huilaidian.nagent.AppRun.login;
import static com.alberix.huilaidian.nagent.AppRun.server;
import static com.alberix.huilaidian.nagent.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.alberix.huilaidian.nagent.ui.activities.order.EquipMerchantListActivity;
import com.alberix.huilaidian.nagent.ui.activities.order.EquipOrderInfoActivity;
import com.alberix.huilaidian.nagent.ui.activities.order.MainOrderListActivityNew;
import com.alberix.huilaidian.nagent.ui.activities.order.OrderDetailActivityNew;
import com.alberix.huilaidian.nagent.ui.activities.order.OrderPayActivity;
import com.alberix.huilaidian.nagent.ui.activities.order.OrderResultActivity;
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean;
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo;
import com.alberix.huilaidian.nagent.ui.widget.table.NagentTableItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import net.welvenia.android.uikit.UIKitToolbar;
import net.welvenia.android.uikit.form.UIKitFormItemInput;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Apply for equipment and pay, equipment orders: from the home menu against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentTest {
    /**
     * Merchant number that orderForm looks for in the merchant list; the first test expects it
     * back as the stored order's mrchNo.
     */
    private static final String MRCH_NO = "M240001";

    /**
     * Depth-first search for the first TextView whose whole text equals text: v itself if it
     * matches, otherwise the first match among its children in index order, else null. A label
     * with any extra characters does not match.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void tap(View v) {
        // Advancing the main looper's clock by 600 ms first keeps consecutive taps at least that
        // far apart in looper time and runs anything posted in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        // Runs whatever the click posted, so the next line sees its effect, such as a started
        // activity or a shown toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at position of a list, after a layout pass like the screen's. */
    static View row(RecyclerView rv, int position) {
        // Scrolling first lets the layout pass bind the holder for a position below the first
        // screen. Without measure and layout no row views exist, and
        // findViewHolderForAdapterPosition returns null.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // Null when the position got no holder, for example an index past the adapter's end.
        return holder == null ? null : holder.itemView;
    }

    /** Taps the home menu tile with that name, as a user does. */
    static void openMenu(Activity main, String name) {
        // Waits for the menu RecyclerView, for its first row to exist and for a view with that
        // text. The call to row is there for its layout pass, which creates the tile views that
        // withText searches.
        waitUntil(() -> main.findViewById(R.id.rv_menu) != null && row(main.findViewById(R.id.rv_menu), 0) != null
                && withText(main.findViewById(R.id.rv_menu), name) != null);
        // Starts from the matched label, and the loop climbs to the direct child of the
        // RecyclerView so the tap lands on the whole tile rather than on its text.
        View tile = withText(main.findViewById(R.id.rv_menu), name);
        while (!(tile.getParent() instanceof RecyclerView)) tile = (View) tile.getParent();
        tap(tile);
    }

    @SuppressWarnings("unchecked")
    static <T> int position(RecyclerView rv, Predicate<T> which) {
        // Returns -1 while no adapter is set, so a waitUntil(... >= 0) keeps polling instead of
        // throwing.
        if (rv.getAdapter() == null) return -1;
        // The cast assumes a ListAdapter whose items are T; items of another type make which.test
        // throw ClassCastException.
        List<T> items = ((ListAdapter<T, ?>) rv.getAdapter()).getCurrentList();
        // First matching index in list order, which is the adapter position that row(rv, index)
        // expects.
        for (int i = 0; i < items.size(); i++) if (which.test(items.get(i))) return i;
        return -1;
    }

    /**
     * Linear search of the server's orders array by orderNo, null when absent. It returns the live
     * JsonObject, so changing it changes what the server answers; the refused-delivery test relies
     * on this.
     */
    static JsonObject order(String orderNo) {
        for (JsonElement e : server().data().getAsJsonArray("orders")) {
            if (orderNo.equals(e.getAsJsonObject().get("orderNo").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Price of a model parsed from its equipPrice string, keeping that string's scale; an unknown
     * modelCode fails the test with the code as message.
     */
    static BigDecimal price(String modelCode) {
        for (JsonElement e : server().data().getAsJsonArray("equipGoods")) {
            JsonObject g = e.getAsJsonObject();
            if (modelCode.equals(g.get("modelCode").getAsString())) return new BigDecimal(g.get("equipPrice").getAsString());
        }
        throw new AssertionError(modelCode);
    }

    /**
     * Value text of a NagentTableItem row; an id of any other view type fails with
     * ClassCastException.
     */
    static String value(Activity a, int id) {
        return ((NagentTableItem) a.findViewById(id)).getValueText().toString();
    }

    /** Home menu -> merchant list -> the order form for MRCH_NO, with its models loaded. */
    private static Activity orderForm(Activity main) {
        openMenu(main, "设备申领");
        Activity list = follow(EquipMerchantListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvList);
        // Waits until the loaded merchants include MRCH_NO, then finds the position again, since
        // the wait does not keep the index.
        waitUntil(() -> position(rv, (MrchantBean m) -> MRCH_NO.equals(m.getMrchNo())) >= 0);
        return orderFormAt(rv, position(rv, (MrchantBean m) -> MRCH_NO.equals(m.getMrchNo())));
    }

    /** Taps that row of the merchant list: the order form, with its models loaded. */
    private static Activity orderFormAt(RecyclerView rv, int position) {
        tap(row(rv, position));
        Activity form = follow(EquipOrderInfoActivity.class);
        // The form counts as ready once groupDeviceInfo holds one child per equipGoods entry on
        // the server, e.g. three goods mean three children.
        int models = server().data().getAsJsonArray("equipGoods").size();
        waitUntil(() -> ((ViewGroup) form.findViewById(R.id.groupDeviceInfo)).getChildCount() == models);
        return form;
    }

    /**
     * Finds the first child of groupDeviceInfo whose subtree shows the model name and taps the
     * view in that same child whose text is sign. The full-width "＋" or "－" therefore changes that
     * model only; no match fails the test with the model as message.
     */
    private static void step(Activity form, String model, String sign) {
        ViewGroup group = form.findViewById(R.id.groupDeviceInfo);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (withText(group.getChildAt(i), model) != null) {
                tap(withText(group.getChildAt(i), sign));
                return;
            }
        }
        throw new AssertionError(model);
    }

    /** An order of this agent's merchant, kept by the stand-in as its backend would have it. */
    private static String addOrder(String orderStatus, String goodsStatus) {
        // A deep copy of the seeded order DD202400000001 keeps its merchant, goods and amount
        // without sharing JSON objects with the original.
        JsonObject o = order("DD202400000001").deepCopy();
        // The DDT prefix keeps added numbers apart from the seeded DD ones, and nanoTime makes two
        // added orders differ.
        String orderNo = "DDT" + System.nanoTime();
        o.addProperty("orderNo", orderNo);
        // orderTime is now, as year through seconds with no separators.
        o.addProperty("orderTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        o.addProperty("orderStatus", orderStatus);
        o.addProperty("goodsStatus", goodsStatus);
        // The copied goodsTime is dropped, so the new order has none whatever goodsStatus it is
        // given.
        o.remove("goodsTime");
        server().data().getAsJsonArray("orders").add(o);
        return orderNo;
    }

    /** Home menu -> order list -> the detail of that order. */
    private static Activity orderDetail(Activity main, String orderNo) {
        openMenu(main, "设备订单");
        Activity list = follow(MainOrderListActivityNew.class);
        RecyclerView rv = list.findViewById(R.id.rvList);
        waitUntil(() -> position(rv, (OrderInfo o) -> orderNo.equals(o.getOrderNo())) >= 0);
        // Taps the row's ll_main_content, not its btn_pay: in the list test btn_pay confirms
        // delivery instead of opening the detail.
        tap(row(rv, position(rv, (OrderInfo o) -> orderNo.equals(o.getOrderNo()))).findViewById(R.id.ll_main_content));
        Activity detail = follow(OrderDetailActivityNew.class);
        // The detail's order table showing orderNo marks that its data has arrived.
        waitUntil(() -> withText(detail.findViewById(R.id.ntlOrder), orderNo) != null);
        return detail;
    }

    @Test
    public void twoModelsOrderedPaidAndListedAwaitingDelivery() {
        Activity main = login();
        Activity form = orderForm(main);
        // The expected goods "01:1 03:2" show that model 01 starts at one and that these two taps
        // raise "云音箱" (model 03) from none to two.
        step(form, "云音箱", "＋");
        step(form, "云音箱", "＋");
        // Expected total = price(01) + 2 × price(03) at scale 2; prices 100 and 50 would give
        // "200.00", shown as ￥200.00 and stored as orderAmt "200.00". setScale(2) has no rounding
        // mode, so a price with more than two decimals throws here.
        String total = price("01").add(price("03").multiply(BigDecimal.valueOf(2))).setScale(2).toPlainString();
        assertEquals("￥" + total, value(form, R.id.itemTotalAmt));
        ((UIKitFormItemInput) form.findViewById(R.id.itemConsigneeAddress)).setText("北京市东城区和平里北街8号");
        tap(form.findViewById(R.id.btnNext));

        Activity pay = follow(OrderPayActivity.class);
        // The new order number comes in the pay screen's ORDER_NO extra; the server already holds
        // that order when the pay screen opens.
        String orderNo = pay.getIntent().getStringExtra("ORDER_NO");
        JsonObject kept = order(orderNo);
        assertEquals(MRCH_NO, kept.get("mrchNo").getAsString());
        assertEquals(total, kept.get("orderAmt").getAsString());
        assertEquals("北京市东城区和平里北街8号", kept.get("consigneeSite").getAsString());
        StringBuilder goods = new StringBuilder();
        // Joins modelCode:goodsNum pairs in array order, each followed by a space, so one
        // assertion checks both order and quantities.
        for (JsonElement g : kept.getAsJsonArray("goodsInfos")) goods.append(g.getAsJsonObject().get("modelCode").getAsString()).append(':').append(g.getAsJsonObject().get("goodsNum").getAsString()).append(' ');
        assertEquals("01:1 03:2 ", goods.toString());
        // The pay screen shows the amount without the ￥ that the form used; the wait also needs
        // ivQrCode's background before payment is queried.
        waitUntil(() -> total.equals(((TextView) pay.findViewById(R.id.tvOrderAmt)).getText().toString())
                && pay.findViewById(R.id.ivQrCode).getBackground() != null);

        // the billing service still answers unpaid: the screen stays
        ShadowToast.reset();
        tap(pay.findViewById(R.id.tvQuery));
        // Reading the latest toast after reset means only a toast from this query can satisfy the
        // wait.
        waitUntil(() -> "未付款".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        // Once the server marks the order paid, the second query opens the result screen, whose
        // message extra is ￥ plus the total.
        server().markOrderPaid(orderNo);
        tap(pay.findViewById(R.id.tvQuery));
        Activity result = follow(OrderResultActivity.class);
        assertEquals("￥" + total, result.getIntent().getStringExtra("message"));

        // Goes back to the main activity's menu without closing the pay or result screens; follow
        // picks up the newly started order list.
        openMenu(main, "设备订单");
        Activity list = follow(MainOrderListActivityNew.class);
        RecyclerView rv = list.findViewById(R.id.rvList);
        waitUntil(() -> position(rv, (OrderInfo o) -> orderNo.equals(o.getOrderNo())) >= 0);
        View listed = row(rv, position(rv, (OrderInfo o) -> orderNo.equals(o.getOrderNo())));
        assertEquals("未交货", ((TextView) listed.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("完成交货", ((TextView) listed.findViewById(R.id.btn_pay)).getText().toString());

        // the paid order's delivery is confirmed from its detail
        tap(listed.findViewById(R.id.ll_main_content));
        Activity detail = follow(OrderDetailActivityNew.class);
        waitUntil(() -> "确认交货".equals(((TextView) detail.findViewById(R.id.btnNext)).getText().toString()));
        tap(detail.findViewById(R.id.btnNext));
        // The confirmation is answered positively through AppRun.answerDialog before anything is
        // checked.
        answerDialog(detail, true);
        // btnNext turning GONE marks that the detail has refreshed; by then the server holds
        // goodsStatus "03" and the table shows "已完成".
        waitUntil(() -> detail.findViewById(R.id.btnNext).getVisibility() == View.GONE);
        assertEquals("03", order(orderNo).get("goodsStatus").getAsString());
        assertNotNull(withText(detail.findViewById(R.id.ntlOrder), "已完成"));
    }

    @Test
    public void aDeliveryTheBackendRefusesIsShownAsRefused() {
        // orderStatus "02" with goodsStatus "01" is the pair for which the detail offers "确认交货",
        // as the wait below checks.
        String orderNo = addOrder("02", "01");
        try {
            Activity detail = orderDetail(login(), orderNo);
            waitUntil(() -> "确认交货".equals(((TextView) detail.findViewById(R.id.btnNext)).getText().toString()));
            // meanwhile the delivery was confirmed on another phone: the backend refuses this one
            order(orderNo).addProperty("goodsStatus", "03");
            ShadowToast.reset();
            tap(detail.findViewById(R.id.btnNext));
            answerDialog(detail, true);
            // The expected toast starts with the code 4012. The button keeps "确认交货" because the
            // refused request leaves the detail as it was.
            waitUntil(() -> "4012：订单状态不能确认收货".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("确认交货", ((TextView) detail.findViewById(R.id.btnNext)).getText().toString());
        } finally {
            // a finished order would lead the order lists of the next tests
            server().data().getAsJsonArray("orders").remove(order(orderNo));
        }
    }

    @Test
    public void aDeliveryConfirmedInTheListReloadsItsFirstPage() {
        // Ten new orders fill at least a page; the wait for exactly ten items shows the list loads
        // ten per page, and load more then adds the rest.
        for (int i = 0; i < 10; i++) addOrder("02", "01");
        openMenu(login(), "设备订单");
        Activity list = follow(MainOrderListActivityNew.class);
        RecyclerView rv = list.findViewById(R.id.rvList);
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) list.findViewById(R.id.swipe_container)).autoLoadMore();
        waitUntil(() -> rv.getAdapter().getItemCount() > 10);
        List<OrderInfo> shown = ((ListAdapter<OrderInfo, ?>) rv.getAdapter()).getCurrentList();
        int before = shown.size();
        // The first row's order, whose btn_pay confirms delivery once the dialog is answered.
        String orderNo = shown.get(0).getOrderNo();
        tap(row(rv, 0).findViewById(R.id.btn_pay));
        answerDialog(list, true);
        // Passes once the reloaded list holds that order with goodsStatus "03", or once shown has
        // more items than before.
        waitUntil(() -> position(rv, (OrderInfo o) -> orderNo.equals(o.getOrderNo()) && "03".equals(o.getGoodsStatus())) >= 0
                || shown.size() > before);
        // Compares the size with the count of distinct order numbers, so any repeated orderNo in
        // the rows fails the test.
        assertEquals(shown.size(), shown.stream().map(OrderInfo::getOrderNo).distinct().count());
    }

    @Test
    public void theSearchedMerchantIsTheOneOrdered() {
        openMenu(login(), "设备申领");
        Activity list = follow(EquipMerchantListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvList);
        // Greater than 0, not at least 0: M240005 must not be the first row of the full list, so
        // opening position 0 of the filtered list can only pick it through the filter.
        waitUntil(() -> position(rv, (MrchantBean m) -> "M240005".equals(m.getMrchNo())) > 0);
        UIKitToolbar bar = list.findViewById(R.id.toolBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Taps each direct TextView child of the toolbar that has a start compound drawable
            // before the query is set on its search view.
            if (bar.getChildAt(i) instanceof TextView && ((TextView) bar.getChildAt(i)).getCompoundDrawablesRelative()[0] != null) tap(bar.getChildAt(i));
        }
        // Submitting "南山" must narrow the list to exactly one row.
        bar.getSearchView().setQuery("南山", true);
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        // Position 0 of the filtered list; the stored order's mrchNo proves that row maps to
        // M240005 and not to the unfiltered first row.
        Activity form = orderFormAt(rv, 0);
        step(form, "云音箱", "＋");
        ((UIKitFormItemInput) form.findViewById(R.id.itemConsigneeAddress)).setText("广东省深圳市南山区科技园路10号");
        tap(form.findViewById(R.id.btnNext));
        String orderNo = follow(OrderPayActivity.class).getIntent().getStringExtra("ORDER_NO");
        assertEquals("M240005", order(orderNo).get("mrchNo").getAsString());

        // after the search is closed, the merchant's row still opens that merchant
        bar.getSearchView().setQuery("", false);
        // Clearing the query without submitting and iconifying the search view must bring back
        // more than one row.
        bar.getSearchView().setIconified(true);
        waitUntil(() -> rv.getAdapter().getItemCount() > 1);
        Activity again = orderFormAt(rv, position(rv, (MrchantBean m) -> "M240005".equals(m.getMrchNo())));
        // The form's MRCH_INFO extra names the merchant that the reopened row stands for.
        assertEquals("M240005", ((MrchantBean) again.getIntent().getParcelableExtra("MRCH_INFO")).getMrchNo());
    }

    @Test
    public void anUnpaidOrderLeadsToItsPayment() {
        // orderStatus "00" makes the detail offer "前往支付", which opens the pay screen for the same
        // order number.
        String orderNo = addOrder("00", "01");
        Activity detail = orderDetail(login(), orderNo);
        assertEquals("前往支付", ((TextView) detail.findViewById(R.id.btnNext)).getText().toString());
        tap(detail.findViewById(R.id.btnNext));
        assertEquals(orderNo, follow(OrderPayActivity.class).getIntent().getStringExtra("ORDER_NO"));

        // paid while the screen polls: the payment's result opens once
        long queries = server().calls().stream().filter(c -> c.endsWith("orderPayQuery")).count();
        // Counts the orderPayQuery calls logged so far and waits for two more, so the pay screen
        // is shown to query on its own, with no taps.
        waitUntil(() -> server().calls().stream().filter(c -> c.endsWith("orderPayQuery")).count() >= queries + 2);
        server().markOrderPaid(orderNo);
        follow(OrderResultActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // follow has taken the first start of the result screen; every start still queued is
        // drained, and another OrderResultActivity would mean a second poll opened it again.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            assertFalse("the result opened twice", OrderResultActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void noDeviceChosenMakesNoOrder() {
        Activity form = orderForm(login());
        int orders = server().data().getAsJsonArray("orders").size();
        // One "－" on "智能POS" brings the total to ￥0.00, so no other model counts when the form
        // opens.
        step(form, "智能POS", "－");
        assertEquals("￥0.00", value(form, R.id.itemTotalAmt));
        ShadowToast.reset();
        tap(form.findViewById(R.id.btnNext));
        // The refusal is checked three ways: the toast, an unchanged number of orders on the
        // server, and no activity started.
        assertEquals("未选择设备", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server().data().getAsJsonArray("orders").size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
