/*
 * Shows one order as a vertical list of label/value rows inside ntlOrder, built from an OrderInfo
 * passed in the start intent. initView gets a presenter from OrderPresenterFactory, reads the
 * extra, then updateAllItems clears and rebuilds every row in a fixed order, choosing the lower
 * rows and the bottom button by order state. For an order awaiting payment the button opens
 * OrderPayActivity; for one awaiting delivery it asks for confirmation, shows progress and calls
 * goodsDeliveried on the presenter. The presenter answers through onDeliveriedSuccess, which swaps
 * in the returned order and rebuilds, or onDeliveriedFail. Every row starts from itemDefault and
 * gets its spacing through marginAll.
 */
package com.alberix.huilaidian.nagent.ui.activities.order

import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.LinearLayoutCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IOrderDetailPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IOrderDetailView
import com.alberix.huilaidian.nagent.ui.adapter.BillItemState
import com.alberix.huilaidian.nagent.ui.bean.GoodsInfo
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo
import com.alberix.huilaidian.nagent.ui.widget.table.NagentTableItem
import com.alberix.huilaidian.nagent.util.DialogUtil
import kotlinx.android.synthetic.main.activity_bill_detail.*

class OrderDetailActivity : BaseActivity(), IOrderDetailView {
    // Null until initView reads the extra, and stays null if the extra is absent; every row
    // builder then falls back to "" or 0. Replaced by the order returned on delivery success.
    private var mOrderInfo: OrderInfo? = null

    // Created in initView with this activity as its view; calls go through ?. so they are skipped
    // if it is null.
    private var mPresenter: IOrderDetailPresenter? = null

    companion object {

        private const val KEY_ORDER_INFO = "ORDER_INFO"

        /**
         * A null orderInfo still starts the screen: rows show empty values, and the null state
         * falls to the else branch, which hides the button.
         */
        fun start(context: Context, orderInfo: OrderInfo?) {
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra(KEY_ORDER_INFO, orderInfo)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_bill_detail

    override fun initView() {
        mPresenter = OrderPresenterFactory.getOrderDetailPresenter(this)

        mOrderInfo = intent.getParcelableExtra(KEY_ORDER_INFO)
        // Must run after the extra is read, since every row reads mOrderInfo when it is built.
        updateAllItems()
    }

    private fun updateAllItems() {
        // Clearing first keeps a rebuild after delivery from appending a second copy of every row.
        ntlOrder.removeAllViews()
        itemMrchInfo()
        itemGoodsInfos()
        itemConsigneeName()
        itemConsigneePhoneNo()
        itemConsigneeAddress()
        // Merchant, goods and consignee rows come first for every state; only the amount label,
        // pay-time row and button differ here.
        when(mOrderInfo?.state) {
            BillItemState.AWAIT_PAY -> {
                itemOrderAmt("需支付金额")
                itemOrderNo()
                itemOrderTime()
                itemOrderStatus()

                btnNext.text = "前往支付"
                // setOnClickListener replaces any listener set by an earlier rebuild, so only the
                // current state's action is attached.
                btnNext.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // An order with no number is sent on as an empty string.
                        OrderPayActivity.start(this@OrderDetailActivity, mOrderInfo?.orderNo ?: "")
                    }
                })
            }
            BillItemState.AWAIT_DELIVERY -> {
                itemOrderAmt("支付金额")
                itemPayTime()
                itemOrderNo()
                itemOrderTime()
                itemOrderStatus()

                btnNext.text = "确认交货"
                // The rebuilt button follows whatever state the returned order carries, so it
                // appears again if that order is still awaiting delivery.
                btnNext.setOnClickListener {
                    DialogUtil.showTipDialog(this@OrderDetailActivity,
                            "确认交货",
                            "是否确认设备已交付商户？",
                            object : DialogUtil.OnOptionChooseListener {
                                override fun onConfirm() {
                                    // The progress shown here is hidden in both
                                    // onDeliveriedSuccess and onDeliveriedFail.
                                    showProgress("")
                                    mPresenter?.goodsDeliveried(mOrderInfo?.orderNo ?: "")
                                }

                                override fun onCancel() {
                                }
                            })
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

    override fun onDeliveriedSuccess(orderInfo: OrderInfo) {
        this.mOrderInfo = orderInfo
        // The list is told to refresh before this screen rebuilds its own rows from the new order.
        OrderListEvent.updateList()
        updateAllItems()
        hideProgress()
    }

    override fun onDeliveriedFail(msg: String) {
        // mOrderInfo is left as it was, so the screen keeps showing the pre-delivery order.
        hideProgress()
        ResultActivity.start(this@OrderDetailActivity, false, "交货失败", msg)
    }

    private fun itemPayTime() {
        ntlOrder.addView(itemDefault().apply {
            this.setNameText("支付时间")
            this.setValueText(mOrderInfo?.tradeTime ?: "")
            marginAll(top = dp10(), bottom = dp10())
        })
    }

    // No caller passes bottom, so it stays 0.
    private fun itemOrderAmt(name: String, bottom: Int = 0) {
        ntlOrder.addView(itemDefault().apply {
            this.setNameText(name)
            this.setValueText("￥${"%.2f".format(mOrderInfo?.orderAmt?.toDoubleOrNull() ?: 0.0)}")
            // Overrides the default value style so the amount stands out at 16sp.
            this.setValueColor(this.resources.getColorStateList(R.color.txt_color_normal, this.context.theme))
            this.setValueSize(this.resources.getDimensionPixelSize(R.dimen.sp_16))
            this.setDividerBefore(true)
            marginAll(top = dp10(), bottom = bottom)
        })
    }

    private fun itemOrderStatus() {
        ntlOrder.addView(itemDefault().apply {
            this.setNameText("订单状态")
            this.setValueText(mOrderInfo?.state?.desc ?: "")
            marginAll(top = dp10(), bottom = dp10())
        })
    }

    private fun itemOrderTime() {
        ntlOrder.addView(itemDefault().apply {
            this.setNameText("下单时间")
            this.setValueText(mOrderInfo?.orderTime ?: "")
            marginAll(top = dp10())
        })
    }

    private fun itemOrderNo() {
        ntlOrder.addView(itemDefault().apply {
            this.setNameText("订单号")
            this.setValueText(mOrderInfo?.orderNo ?: "")
            this.setDividerBefore(true)
            marginAll(top = dp10())
        })
    }


    private fun itemConsigneeAddress() {
        ntlOrder.addView(itemDefault().apply {
            this.setNameText("收获地址")
            this.setValueText(mOrderInfo?.consigneeAddress ?: "")
            marginAll(top = dp10(), bottom = dp10())
            // Replaces the CENTER_VERTICAL set in itemDefault, so a long multi-line address lines
            // up with its label at the top.
            this.setGravity(Gravity.TOP)
        })
    }

    private fun itemConsigneePhoneNo() {
        ntlOrder.addView(itemDefault().apply {
            this.setNameText("收货人联系方式")
            this.setValueText(mOrderInfo?.consigneePhoneNo ?: "")
            marginAll(top = dp10())
        })
    }

    private fun itemConsigneeName() {
        ntlOrder.addView(itemDefault().apply {
            this.setNameText("收货人")
            this.setValueText(mOrderInfo?.consigneeName ?: "")
            this.setDividerBefore(true)
            marginAll(top = dp10())
        })
    }


    private fun itemGoodsInfos() {
        // A null goods list gives no goods rows at all.
        val goodsInfos = mOrderInfo?.goodsInfos ?: emptyList<GoodsInfo>()
        for (i in 0 until goodsInfos.size) {
            val goodsInfo = goodsInfos[i]
            ntlOrder.addView(itemGoods(goodsInfo.modelName ?: "", goodsInfo.goodsNum?.toInt() ?: 0).apply {
                // With three goods: row 0 gets a divider and 15 top, row 1 gets 10 top and 0
                // bottom, row 2 gets 10 top and 10 bottom. A single good takes only this first
                // branch, so it gets no bottom margin.
                if (i == 0)  {
                    this.setDividerBefore(true)
                    marginAll(top = dp15())
                } else {
                    marginAll(top = dp10(),
                            bottom = if (i == goodsInfos.size - 1) dp10() else 0)
                }
            })
        }
    }

    private fun itemGoods(name: String, num: Int): NagentTableItem {
        return itemDefault().apply {
            this.setNameText(name)
            this.setValueText("${num}台")
        }
    }

    private fun itemMrchInfo() {
        ntlOrder.addView(itemDefault().apply {
            this.setNameText(mOrderInfo?.mrchName ?: "")
            // The merchant name uses the normal text colour and 16sp instead of the hint style set
            // in itemDefault.
            this.setNameColor(this.resources.getColorStateList(R.color.txt_color_normal))
            this.setNameSize(this.resources.getDimensionPixelSize(R.dimen.sp_16))

            this.setValueText(mOrderInfo?.mrchPhoneNo ?: "")
            marginAll(bottom = dp15())
        })
    }

    // Each call sets all four margins, and unnamed sides reset to 0. Params are reused when they
    // are already LinearLayoutCompat ones; otherwise new match-width, wrap-height params are made,
    // since rows are styled before addView gives them any.
    private fun NagentTableItem.marginAll(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
        if (this.layoutParams is LinearLayoutCompat.LayoutParams) {
            (this.layoutParams as LinearLayoutCompat.LayoutParams).setMargins(left, top, right, bottom)
        } else {
            this.layoutParams = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply { setMargins(left, top, right, bottom) }
        }
    }

    // getDimensionPixelSize turns the dimension resources into whole pixels for the current screen
    // density.
    private fun dp15(): Int = this@OrderDetailActivity.resources.getDimensionPixelSize(R.dimen.margin_15)
    private fun dp10(): Int = this@OrderDetailActivity.resources.getDimensionPixelSize(R.dimen.margin_10)

    // Base row style: hint-coloured names and normal-coloured values, both 14sp, centred
    // vertically. Each row builder then overrides only what differs.
    private fun itemDefault(): NagentTableItem {
        return NagentTableItem(this@OrderDetailActivity).apply {
            this.setNameColor(this.resources.getColorStateList(R.color.txt_color_hint))
            this.setNameSize(this.resources.getDimensionPixelSize(R.dimen.sp_14))

            this.setValueColor(this.resources.getColorStateList(R.color.txt_color_normal))
            this.setValueSize(this.resources.getDimensionPixelSize(R.dimen.sp_14))

            this.setGravity(Gravity.CENTER_VERTICAL)
        }
    }

    override fun getTitleId(): Int = R.string.nagent_bill_detail_title

}
