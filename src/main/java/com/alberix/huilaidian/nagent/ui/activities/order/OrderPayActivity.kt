/*
 * Runs the payment screen for one order. initView reads the order number and asks the presenter
 * for the order detail. onDetailSuccess fills in the screen and starts the payment request, whose
 * pay URL comes back through onGetPayNo and is drawn as a QR code. The presenter reports outcomes
 * through the IOrderPayView callbacks, which either toast and keep the screen open or close it and
 * open a result screen. mOrderNo, mPayNo and mOrderInfo are shared by these callbacks and by the
 * click handlers.
 */
package com.alberix.huilaidian.nagent.ui.activities.order

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.util.TypedValue
import android.view.ContextThemeWrapper
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IOrderPayPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IOrderPayView
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo
import com.alberix.huilaidian.nagent.ui.bean.OrderStatus
import com.alberix.huilaidian.nagent.ui.widget.table.NagentTableItem
import com.alberix.huilaidian.nagent.util.MyCodeUtil
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.onClick
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_order_pay.*

class OrderPayActivity : BaseActivity(), IOrderPayView {
    companion object {
        private const val KEY_ORDER_NO = "ORDER_NO"

        /**
         * The order number goes in as an Intent extra under KEY_ORDER_NO, and initView reads it
         * back from there.
         */
        fun start(context: Context, orderNo: String) {
            context.startActivity(
                    Intent(context, OrderPayActivity::class.java)
                            .apply { putExtra(KEY_ORDER_NO, orderNo) }
            )
        }
    }

    private val LOG_TAG = "OrderPayActivity"

    // The presenter is set only in initView, so every call goes through ?. and does nothing before
    // that point.
    private var mPresenter: IOrderPayPresenter? = null
    private var mOrderNo: String? = null
    // mPayNo stays null until onGetPayNo runs, so a query clicked before that sends an empty pay
    // number.
    private var mPayNo: String? = null
    private var mOrderInfo: OrderInfo? = null

    override fun getLayoutId(): Int = R.layout.activity_order_pay

    override fun getTitleId(): Int = R.string.nagent_order_pay_title

    override fun initView() {
        mPresenter = OrderPresenterFactory.getOrderPayPresenter(this)
        mOrderNo = intent.getStringExtra(KEY_ORDER_NO)
        showProgress("")
        // If the extra is missing, the detail request is made with an empty order number.
        mPresenter?.getOrderDetail(mOrderNo ?: "")
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    override fun onDetailSuccess(orderInfo: OrderInfo) {
        // The payment request starts as soon as the detail arrives, before the screen is filled
        // in.
        mPresenter?.orderPayAndQuery(mOrderNo ?: "")
        mOrderInfo = orderInfo
        tvOrderAmt.text = mOrderInfo?.orderAmt ?: "0.00"

        val deviceInfos = mOrderInfo?.goodsInfos ?: listOf()
        var ganFee = 0.0
        var otherFee = 0.0
        deviceInfos.forEach { deviceInfo ->
            val num = deviceInfo.goodsNum?.let { it.toInt() } ?: 0
            // Goods with a count of zero are left out of both the device list and the fee totals.
            if (num != 0) {
                addDeviceItem(deviceInfo.modelName ?: "", num)

                // Goods with modelCode "01" add to ganFee and all others add to otherFee. Example:
                // price "100.00" and count 2 add 200.0, and a price that cannot be parsed counts
                // as 0.
                if (deviceInfo.modelCode == "01") {
                    ganFee += (deviceInfo.goodsPrice?.toDoubleOrNull() ?: 0.0) * num
                } else {
                    otherFee += (deviceInfo.goodsPrice?.toDoubleOrNull() ?: 0.0) * num
                }
            }
        }
        lineDeviceInfos.invalidate()
        // Each total is shown to two decimals, so 200.0 becomes ￥200.00, and the total row is
        // ganFee plus otherFee.
        itemGanAmt.setValueText("￥${String.format("%.2f", ganFee)}")
        itemOtherAmt.setValueText("￥${String.format("%.2f", otherFee)}")
        itemTotalAmt.setValueText("￥${String.format("%.2f", ganFee + otherFee)}")

        itemConsigneeName.setValueText(mOrderInfo?.consigneeName ?: "")
        itemConsigneeAddress.setValueText(mOrderInfo?.consigneeAddress ?: "")
        itemConsigneePhoneNo.setValueText(mOrderInfo?.consigneePhoneNo ?: "")

        // Refresh requests payment again, and a new onGetPayNo call replaces mPayNo and the QR
        // code.
        tvRefresh.onClick {
            mPresenter?.orderPayAndQuery(mOrderNo ?: "")
        }

        // The query uses the pay number from the most recent onGetPayNo.
        tvQuery.onClick {
            showProgress("")
            mPresenter?.orderQuery(mOrderNo ?: "", mPayNo ?: "")
        }
    }

    override fun onDetailFail(orderInfo: OrderInfo?, msg: String) {
        val orderStatus = OrderStatus.getStatusByCode(orderInfo?.orderStatus)
        // When the status code maps to a known OrderStatus, its desc is shown instead of the
        // server message.
        ResultActivity.start(this, false, "订单查询失败", if (orderStatus != null) {
            "订单${orderStatus.desc}"
        } else msg)
    }

    override fun onDetailError(t: Throwable) {
        ResultActivity.start(this, false, "订单查询失败", "通讯过程中异常")
    }

    // The QR bitmap is built on the io scheduler and set on the main thread, and autoClose(this)
    // ties the subscription to this activity.
    override fun onGetPayNo(payNo: String, payUrl: String) {
        this.mPayNo = payNo
        Observable.just(payUrl)
                .map {
                    // 400dp is converted to pixels, so a density of 2.0 gives an 800×800 bitmap.
                    val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400f, resources.displayMetrics)
                    MyCodeUtil.create2DCode1(payUrl, size.toInt(), size.toInt())
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ivQrCode.background = BitmapDrawable(it)
                }, {
                    Log.e(LOG_TAG, "二维码生成失败", it)
                    ToastUtils.toast("二维码生成失败")
                }).autoClose(this)

    }

    override fun onPaySuccess() {
        // The screen is closed, the order list is told to update, and then the result screen opens
        // with the amount from mOrderInfo.
        finish()
        OrderListEvent.updateList()
        OrderResultActivity.start(this, true, "支付成功", "", "￥${mOrderInfo?.orderAmt
                ?: ""}")
    }

    override fun onPayQueryFail(status: OrderStatus, msg: String) {
        // A failed query only shows a toast, so the QR code stays on screen and the user can query
        // again.
        ToastUtils.toast(status.desc)
    }

    override fun onPayQueryError(t: Throwable) {
        ToastUtils.toast("通讯过程中异常")
    }

    override fun onPayFail(status: OrderStatus, msg: String) {
        // Only PAYMENT_FAIL closes the screen. Any other status is logged and the QR code stays.
        if (status == OrderStatus.PAYMENT_FAIL) {
            finish()
            ResultActivity.start(this, false, "订单支付失败", msg)
        } else {
            Log.w(LOG_TAG, "未知等处理中订单状态，不做处理")
        }
    }

    private fun addDeviceItem(name: String, num: Int) {
        val line = lineDeviceInfos
        // Each row is themed with style_order_pay_item through ContextThemeWrapper, shows the
        // goods count followed by 台, and is added to lineDeviceInfos.
        val item = NagentTableItem(ContextThemeWrapper(this, R.style.style_order_pay_item))
        item.setNameText(name)
        item.setValueText("${num}台")
        line.addView(item)
    }
}
