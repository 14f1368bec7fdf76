/*
 * Shows one equipment order as a stack of name/value rows, and gives a single action button whose
 * label and action depend on the order's state. initView reads the order number from the launch
 * intent and asks EquipOrderDetailPressenter to load the order. On success the result is stored in
 * mOrderInfo and updateAllItems rebuilds every row of ntlOrder from it. In the awaiting-delivery
 * state the button confirms delivery through mPresenter, and its success callback stores the
 * returned order and rebuilds the rows again.
 */
package com.alberix.huilaidian.nagent.ui.activities.order

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.widget.LinearLayoutCompat
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IOrderDetailPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IOrderDetailView
import com.alberix.huilaidian.nagent.ui.adapter.BillItemState
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo
import com.alberix.huilaidian.nagent.ui.widget.table.NagentTableItem
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import kotlinx.android.synthetic.main.activity_bill_detail.*

class OrderDetailActivityNew: BaseActivity(), IOrderDetailView {
    // Presenter used only to report delivery; its results come back through onDeliveriedSuccess
    // and onDeliveriedFail.
    private var mPresenter: IOrderDetailPresenter? = null
    // Latest loaded order, read by every row builder; null until the first load succeeds.
    private var mOrderInfo: OrderInfo? = null

    // Presenter used only for the initial load, with its callbacks passed as lambdas.
    private var pressenter: EquipOrderDetailPressenter? = null
    private var orderNo: String? = null
    companion object {
        private const val KEY_ORDER_NO = "ORDER_NO"

        /**
         * The order number is passed through as given, so a null here reaches the loader as null.
         */
        fun start(context: Context, orderNo: String?) {
            val intent = Intent(context, OrderDetailActivityNew::class.java)
            intent.putExtra(KEY_ORDER_NO, orderNo)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bill_detail
    }

    override fun getTitleId(): Int {
        return R.string.nagent_bill_detail_title
    }

    // Both presenters must exist before the load starts, because a success can lead to a delivery
    // request through mPresenter.
    override fun initView() {
        mPresenter = OrderPresenterFactory.getOrderDetailPresenter(this)
        pressenter = EquipOrderDetailPressenter(this)
        orderNo = intent.getStringExtra(KEY_ORDER_NO)
        pressenter?.getEquipOrderInfo(orderNo,{code: String, reason: String -> getEquipOrderInfoFail(code,reason) },{parm: OrderInfo -> getEquipOrderInfoSucc(parm) })

    }

    // The order is stored before the rows are built, since every row builder reads mOrderInfo.
    private fun getEquipOrderInfoSucc(parm: OrderInfo) {
        mOrderInfo = parm
        updateAllItems()
        hideProgress()
    }

    // A failed load closes the screen, so no half-filled detail view is left open.
    private fun getEquipOrderInfoFail(code: String, reason: String){
        onFail(code,reason)
        finish()
    }

    private fun updateAllItems() {
        // Clearing first lets the rebuild after a delivery replace the old rows instead of adding
        // more below them.
        ntlOrder.removeAllViews()
        itemMrchInfo()
        itemGoodsInfos()
        itemConsigneeName()
        itemConsigneePhoneNo()
        itemConsigneeAddress()
        // Only the awaiting-payment and awaiting-delivery states get an action. Every other state,
        // including a null state, shows no button.
        when (mOrderInfo?.state) {
            BillItemState.AWAIT_PAY -> {
                itemOrderNo()
                itemOrderTime()
                itemOrderStatus()
                itemOrderAmt("需支付金额")
                btnNext.text = "前往支付"
                // Only the order number is passed to the payment screen, using an empty string
                // when it is null.
                btnNext.onClick { OrderPayActivity.start(this, mOrderInfo?.orderNo.orEmpty()) }
            }
            BillItemState.AWAIT_DELIVERY -> {
                itemOrderAmt("支付金额")
                itemPayTime()
                itemOrderNo()
                itemOrderTime()
                itemOrderStatus()
                btnNext.text = "确认交货"
                btnNext.onClick {
                    popConfirmAndCancelDialog(
                        "确认交货",
                        "是否确认设备已交付商户？"
                    ) {
                        // The progress shown here is hidden in onDeliveriedSuccess or
                        // onDeliveriedFail.
                        showProgress("")
                        mPresenter?.goodsDeliveried(mOrderInfo?.orderNo.orEmpty())
                    }
                }
            }
            else -> {
                itemOrderAmt("支付金额")
                itemPayTime()
                itemOrderNo()
                itemOrderTime()
                itemOrderStatus()
                btnNext.visibility = View.GONE
            }
        }
    }

    // Header row: merchant name in larger text, merchant phone number as the value, with a 15
    // margin below.
    private fun itemMrchInfo() {
        val item = itemDefault()
        item.setNameText(mOrderInfo?.mrchName.orEmpty())
        item.setNameColor(item.resources.getColorStateList(R.color.txt_color_normal))
        item.setNameSize(item.resources.getDimensionPixelSize(R.dimen.sp_16))
        item.setValueText(mOrderInfo?.mrchPhoneNo.orEmpty())
        item.margin(bottom = dp15())
        ntlOrder.addView(item)
    }

    // With three goods, index 0 gets a divider and top 15, index 1 gets top 10, and index 2 gets
    // top 10 and bottom 10. With a single item only the first-row branch runs, so it gets no
    // bottom margin.
    private fun itemGoodsInfos() {
        val goodsInfos = mOrderInfo?.goodsInfos ?: emptyList()
        val goodsSize = goodsInfos.size
        goodsInfos.forEachIndexed { index, goodsInfo ->
            val item = itemGoods(goodsInfo.modelName.orEmpty(), goodsInfo.goodsNum?.toInt() ?: 0)
            if (index == 0) {
                item.setDividerBefore(true)
                item.margin(top = dp15())
            } else {
                item.margin(top = dp10(), bottom = if (index == goodsSize - 1) dp10() else 0)
            }
            ntlOrder.addView(item)
        }
    }

    private fun itemOrderNo() {
        val item = itemDefault()
        item.setNameText("订单号")
        item.setValueText(mOrderInfo?.orderNo.orEmpty())
        // This divider separates the order-number group from the rows above it.
        item.setDividerBefore(true)
        item.margin(top = dp10())
        ntlOrder.addView(item)
    }

    private fun itemOrderTime() {
        val item = itemDefault()
        item.setNameText("下单时间")
        item.setValueText(mOrderInfo?.orderTime.orEmpty())
        item.margin(top = dp10())
        ntlOrder.addView(item)
    }

    private fun itemOrderStatus() {
        val item = itemDefault()
        item.setNameText("订单状态")
        // An order with no state shows an empty value.
        item.setValueText(mOrderInfo?.state?.desc.orEmpty())
        item.margin(top = dp10(), bottom = dp10())
        ntlOrder.addView(item)
    }

    private fun itemConsigneeName() {
        val item = itemDefault()
        item.setNameText("收货人")
        item.setValueText(mOrderInfo?.consigneeName.orEmpty())
        item.setDividerBefore(true)
        item.margin(top = dp10())
        ntlOrder.addView(item)
    }

    private fun itemConsigneePhoneNo() {
        val item = itemDefault()
        item.setNameText("收货人联系方式")
        item.setValueText(mOrderInfo?.consigneePhoneNo.orEmpty())
        item.margin(top = dp10())
        ntlOrder.addView(item)
    }

    private fun itemConsigneeAddress() {
        val item = itemDefault()
        item.setNameText("收获地址")
        item.setValueText(mOrderInfo?.consigneeAddress.orEmpty())
        item.margin(top = dp10(), bottom = dp10())
        // Address text can span several lines, so the row's content is top-aligned instead of
        // keeping the vertical centring from itemDefault.
        item.setGravity(Gravity.TOP)
        ntlOrder.addView(item)
    }

    private fun itemPayTime() {
        val item = itemDefault()
        item.setNameText("支付时间")
        item.setValueText(mOrderInfo?.tradeTime.orEmpty())
        item.margin(top = dp10(), bottom = dp10())
        ntlOrder.addView(item)
    }

    // Every caller keeps the default bottom margin of 0.
    private fun itemOrderAmt(title: String, bottom: Int = 0) {
        val item = itemDefault()
        item.setNameText(title)
        // An amount of "12.5" shows as ￥12.50. A null or non-numeric amount falls back to 0.0 and
        // shows ￥0.00.
        val amt = mOrderInfo?.orderAmt?.toDoubleOrNull() ?: 0.0
        item.setValueText("￥${"%.2f".format(amt)}")
        item.setValueColor(item.resources.getColorStateList(R.color.txt_color_normal, item.context.theme))
        item.setValueSize(item.resources.getDimensionPixelSize(R.dimen.sp_16))
        item.setDividerBefore(true)
        item.margin(top = dp10(), bottom = bottom)
        ntlOrder.addView(item)
    }

    // A goodsNum of null becomes 0, so the row shows "0台".
    private fun itemGoods(name: String, count: Int): NagentTableItem {
        val item = itemDefault()
        item.setNameText(name)
        item.setValueText("${count}台")
        return item
    }

    // Base style for every row: smaller hint-coloured name, normal-coloured value, content centred
    // vertically. Callers override only what differs.
    private fun itemDefault(): NagentTableItem {
        val item = NagentTableItem(this)
        item.setNameColor(item.resources.getColorStateList(R.color.txt_color_hint))
        item.setNameSize(item.resources.getDimensionPixelSize(R.dimen.sp_14))
        item.setValueColor(item.resources.getColorStateList(R.color.txt_color_normal))
        item.setValueSize(item.resources.getDimensionPixelSize(R.dimen.sp_14))
        item.setGravity(Gravity.CENTER_VERTICAL)
        return item
    }

    // The list event is sent before the rows are rebuilt from the returned order, so the button
    // switches to match the new state.
    override fun onDeliveriedSuccess(orderInfo: OrderInfo) {
        mOrderInfo = orderInfo
        OrderListEvent.updateList()
        updateAllItems()
        hideProgress()
    }

    // Failure opens a result screen and leaves this screen and its rows unchanged.
    override fun onDeliveriedFail(msg: String) {
        hideProgress()
        ResultActivity.start(this, false, "交货失败", msg)
    }

    // Sets the margins, creating LinearLayoutCompat params when the item has none yet
    private fun NagentTableItem.margin(
            left: Int = 0,
            top: Int = 0,
            right: Int = 0,
            bottom: Int = 0
    ) {
        // Each call sets all four margins, so any side not passed is reset to 0.
        if (layoutParams is LinearLayoutCompat.LayoutParams) {
            (layoutParams as LinearLayoutCompat.LayoutParams).setMargins(left, top, right, bottom)
        } else {
            layoutParams = LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { setMargins(left, top, right, bottom) }
        }
    }

    // Both helpers read dimension resources, so the pixel values follow the device density.
    private fun dp10(): Int = resources.getDimensionPixelSize(R.dimen.margin_10)

    private fun dp15(): Int = resources.getDimensionPixelSize(R.dimen.margin_15)

}
