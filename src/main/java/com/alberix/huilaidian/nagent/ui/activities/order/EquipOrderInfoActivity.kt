/*
 * Shows an equipment order screen in one of two modes chosen by the start overload: a new order
 * for a merchant, or an existing order looked up by order number. In the merchant mode the
 * presenter's equipment list becomes stepper rows whose counts write into shared GoodsInfo objects
 * and drive running totals; Next submits a new order. In the order-number mode the fetched goods
 * are shown as read-only counts and Next sends only the edited consignee fields as an order
 * update. Presenter callbacks then route to the payment screen, a result screen or a toast.
 */
package com.alberix.huilaidian.nagent.ui.activities.order

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ta.getTAInstance
import com.alberix.huilaidian.nagent.trans.OrderEquipInfoResp
import com.alberix.huilaidian.nagent.trans.OrderEquipUpdateResp
import com.alberix.huilaidian.nagent.trans.TradeOrderInfoResp
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipInfoParams
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipUpdateParams
import com.alberix.huilaidian.nagent.trans.respbean.EquipRsp
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IEquipOrderInfoPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IEquipOrderInfoView
import com.alberix.huilaidian.nagent.ui.bean.GoodsInfo
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.bean.OrderStatus
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import kotlinx.android.synthetic.main.activity_equip_order_info.*
import net.welvenia.android.uikit.form.UIKitFormNumberStepView
import org.json.JSONObject

class EquipOrderInfoActivity : BaseActivity(), IEquipOrderInfoView {

    companion object {
        const val KEY_MRCH_INFO = "MRCH_INFO"
        const val KEY_ORDER_NO = "ORDER_NO"
        const val KEY_IS_PAY_FOR_INCOME = "IS_PAY_FOR_INCOME"

        /**
         * Merchant mode: the merchant extra fills the header and consignee fields, and
         * KEY_IS_PAY_FOR_INCOME is false so initView asks for the equipment list.
         */
        fun start(context: Context, mrchInfo: MrchantBean) {
            val intent = Intent(context, EquipOrderInfoActivity::class.java)
            intent.putExtra(KEY_MRCH_INFO, mrchInfo)
            intent.putExtra(KEY_IS_PAY_FOR_INCOME, false)
            context.startActivity(intent)
        }

        /**
         * Order-number mode: KEY_IS_PAY_FOR_INCOME is true, so initView fetches the order and Next
         * later goes through orderUpdate instead of a new submission.
         */
        fun start(context: Context, orderNo: String) {
            val intent = Intent(context, EquipOrderInfoActivity::class.java)
            intent.putExtra(KEY_ORDER_NO, orderNo)
            intent.putExtra(KEY_IS_PAY_FOR_INCOME, true)
            context.startActivity(intent)
        }
    }

    private var mPresenter: IEquipOrderInfoPresenter? = null
    /**
     * Staging object for both modes: Next always validates into it first, and in order-number mode
     * its consignee fields are then copied into mUpdateParams.
     */
    private var mParams = OrderEquipInfoParams()
    private var mUpdateParams = OrderEquipUpdateParams()
    private var mGanAmt = 0.0
    private var mOtherAmt = 0.0
    /**
     * One entry per displayed row, in the same order as the rows; the stepper callbacks mutate
     * these objects in place, so totals and submission read the live counts.
     */
    private var mGoodsInfos = mutableListOf<GoodsInfo>()
    private var mGanInfo: GoodsInfo? = null
    private var forIncome = false
    override fun getLayoutId(): Int {
        return R.layout.activity_equip_order_info
    }

    override fun getTitleId(): Int {
        return R.string.nagent_equip_order_info_title
    }

    override fun initView() {
        mPresenter = OrderPresenterFactory.getEquipOrderInfoPresenter(this)
        // A missing extra counts as merchant mode, since only an explicit true sets forIncome.
        forIncome = intent?.getBooleanExtra(KEY_IS_PAY_FOR_INCOME, false) == true
        if (forIncome) {
            val orderNo = intent?.getStringExtra(KEY_ORDER_NO)
            mUpdateParams.orderNo = orderNo
            showProgress("")
            // A missing order number is sent as an empty string rather than skipping the request.
            mPresenter?.getOrderInfo(orderNo ?: "")
        } else {
            val mrchInfo: MrchantBean? = intent?.getParcelableExtra(KEY_MRCH_INFO)

            itemMrchName.setNameText(mrchInfo?.mrchIdName ?: "")
            itemMrchName.setValueText(mrchInfo?.mrchPhoneNo ?: "")

            mParams.orderName = mrchInfo?.mrchIdName ?: ""
            mParams.mrchNo = mrchInfo?.mrchNo

            itemConsigneeName.setText(mrchInfo?.mrchIdName ?: "")
            itemConsigneePhoneNo.setText(mrchInfo?.mrchPhoneNo ?: "")
            itemConsigneeAddress.setText(mrchInfo?.storeAddress ?: "")
            showProgress("")
            mPresenter?.getEquipInfo(mrchInfo?.orgNo)
        }
        btnNext.onClick {
            // Requires at least one row with a nonzero count; a null count counts as zero.
            if (mGoodsInfos.filter {
                        (it.goodsNum?.toInt() ?: 0) != 0
                    }.isEmpty()) {
                ToastUtils.toast("未选择设备")
                return@onClick
            }
            // Assigns the live list itself, so counts changed after this line still show up in
            // mParams.goodsInfos.
            mParams.goodsInfos = mGoodsInfos

            // Each consignee field is checked only for emptiness, in name, phone, address order,
            // and the first empty one stops the submission with a toast.
            if (itemConsigneeName.getText().isEmpty()) {
                ToastUtils.toast("请输入收货人姓名")
                return@onClick
            }
            mParams.consigneeName = itemConsigneeName.getText().toString()

            if (itemConsigneePhoneNo.getText().isEmpty()) {
                ToastUtils.toast("请输入收货人联系方式")
                return@onClick
            }
            mParams.consigneePhoneNo = itemConsigneePhoneNo.getText().toString()

            if (itemConsigneeAddress.getText().isEmpty()) {
                ToastUtils.toast("请填写收货地址")
                return@onClick
            }
            mParams.consigneeSite = itemConsigneeAddress.getText().toString()
            showProgress("")


            if (forIncome) {
                // Only the consignee fields reach the update request; goods counts are not part of
                // it.
                mUpdateParams.run {
                    consigneeName = mParams.consigneeName
                    consigneePhoneNo = mParams.consigneePhoneNo
                    consigneeSite = mParams.consigneeSite
                }
                mPresenter?.orderUpdate(mUpdateParams)
            } else {
                mPresenter?.submitOrderEquipInfo(mParams)
            }

        }
    }

    /**
     * Adds one stepper row bounded to 0..10 inclusive; each button reads the current text, and
     * onChange fires only when the value actually moves, so pressing plus at 10 or minus at 0 does
     * nothing.
     */
    private fun addItemDevice(inflater: LayoutInflater, name: String, defValue: Int = 0, onChange: (Int) -> Unit = {}) {
        val view = inflater.inflate(R.layout.layout_item_equip_order_info, groupDeviceInfo, false)
        val view1 = view.findViewById<UIKitFormNumberStepView>(R.id.itemOptView)
        view1.setMLabel(name)
        view1.setMText(defValue.toString())
        view1.setOperatorClickListener({
            // Parsing is safe only while the text stays what this method wrote, which is always a
            // plain integer.
            val textAmount = view1.getMText().toString().toInt()
            val newAmount = if (textAmount < 10) {
                textAmount + 1
            } else {
                textAmount
            }
            if (textAmount != newAmount) {
                view1.setMText(newAmount.toString())
                onChange(newAmount)
            }
        }, {
            val textAmount = view1.getMText().toString().toInt()
            val newAmount = if (textAmount > 0) {
                textAmount - 1
            } else {
                textAmount
            }
            if (textAmount != newAmount) {
                view1.setMText(newAmount.toString())
                onChange(newAmount)
            }
        })
        groupDeviceInfo.addView(view)
        // Seeds the totals for rows that start nonzero; a row starting at 0 adds nothing and gets
        // no initial call.
        if (defValue != 0) {
            onChange(defValue)
        }
    }

    /**
     * Count times unit price; a null count or an unparsable price becomes zero. Example: count "2"
     * and price "99.5" give 199.0.
     */
    private fun calcuGanAmt(ganInfo: GoodsInfo): Double {
        return (ganInfo.goodsNum?.toInt() ?: 0) * (ganInfo.goodsPrice?.toDoubleOrNull() ?: 0.0)
    }

    /**
     * Sums count times price over every item whose model code is not "01". Example: items
     * ("01",1,"500"), ("02",2,"30"), ("03",0,"10") give 2*30 + 0 = 60.0.
     */
    private fun calcuOtherAmt(goodsInfos: List<GoodsInfo>?): Double {
        var otherAmount = 0.0
        goodsInfos.orEmpty().forEach {
            if (it.modelCode == "01") {
                return@forEach
            }
            otherAmount += (it.goodsNum?.toInt() ?: 0) * (it.goodsPrice?.toDoubleOrNull() ?: 0.0)
        }
        return otherAmount
    }

    override fun onGetEquipInfoSuccess(equipRsp: EquipRsp) {
        // A null list shows no rows; sorting by model code fixes the order of both the rows and
        // mGoodsInfos.
        val equipInfos = equipRsp.equipInfos ?: mutableListOf()
        equipInfos.sortBy { it.modelCode }
        val inflater = LayoutInflater.from(this)
        equipInfos.forEach {
            val info = GoodsInfo()
            // The GoodsInfo is added to the list before its row is built, so the seeding onChange
            // call from addItemDevice already sees it in calcuOtherAmt.
            mGoodsInfos.add(info)
            if (it.modelCode == "01") {
                mGanInfo = info
            }
            // Items with model code "01" start at one unit and all others at zero, so the "01" row
            // seeds mGanAmt and the total right away.
            info.goodsNum = if (it.modelCode == "01") "1" else "0"
            info.goodsPrice = it.equipPrice
            info.modelCode = it.modelCode
            info.modelName = it.modelName
            addItemDevice(inflater, it.modelName ?: "", info.goodsNum?.toInt() ?: 0) { count ->
                info.goodsNum = count.toString()
                // Only the changed side is recomputed: the "01" branch uses just this item, the
                // other branch re-sums the whole list, and the total adds the two cached amounts.
                if (info.modelCode == "01") {
                    mGanAmt = calcuGanAmt(info)
                    itemGanAmt.setValueText(String.format("%.2f", mGanAmt) + "元")
                } else {
                    mOtherAmt = calcuOtherAmt(mGoodsInfos)
                    itemOtherAmt.setValueText(String.format("%.2f", mOtherAmt) + "元")
                }
                itemTotalAmt.setValueText("￥" + String.format("%.2f", (mOtherAmt + mGanAmt)))
            }
        }
    }

    /**
     * Read-only row for order-number mode: the count is shown with a unit suffix and no step
     * listeners are set.
     */
    private fun addItemDeviceNum(inflater: LayoutInflater, name: String, num: Int) {
        val view = inflater.inflate(R.layout.layout_item_equip_order_info, groupDeviceInfo, false)
        val view1 = view.findViewById<UIKitFormNumberStepView>(R.id.itemOptView)
        view1.setMLabel(name)
        view1.setMText("${num}台")
        groupDeviceInfo.addView(view)
    }

    override fun onGetEquipInfoError(t: Throwable) {
        hideProgress()
        t.printStackTrace()
    }

    override fun onSubmitSuccess(submitResp: OrderEquipInfoResp) {
        hideProgress()
        // Tracking runs before the success check, so an order attempt is recorded even when the
        // server rejects it.
        trackOrderEvent(mParams.goodsInfos, mParams.mrchNo, "设备申领操作的设备下单", submitResp.respDetail?.orderNo)

        if (submitResp.isSuccess) {
            // A paid or failed status goes straight to the result screen; any other status,
            // including an unknown one, opens the payment screen with the returned order number,
            // or an empty one if it is missing.
            val status = OrderStatus.getStatusByCode(submitResp.respDetail?.orderStatus)
            when (status) {
                OrderStatus.PAID -> ResultActivity.start(this, true, "支付成功", status.desc)
                OrderStatus.PAYMENT_FAIL -> ResultActivity.start(this, false, "支付失败", status.desc)
                else -> {
                    val orderNo = submitResp.respDetail?.orderNo ?: ""
                    OrderPayActivity.start(this, orderNo)
                }
            }
            // The merchant-mode screen closes after routing; the order-number mode stays open
            // underneath.
            if (!forIncome) {
                finish()
            }
        } else {
            ToastUtils.toast(submitResp.respMsg ?: "")
        }
    }

    /**
     * Emits one "orderEquip" event per item with a count of at least one, all sharing the
     * merchant, order number and order type.
     */
    private fun trackOrderEvent(goodInfos: List<GoodsInfo>?, merchantId: String?, orderType: String, orderNo: String?) {
        goodInfos?.forEach {
            if ((it.goodsNum ?: "0").toInt() >= 1) {
                getTAInstance()?.track("orderEquip", JSONObject().apply {
                    put("merchant_id", merchantId)
                    put("order_no", orderNo)
                    put("order_type", orderType)
                    put("equip_num", it.goodsNum)
                    put("equip_type", it.modelName)
                }
                )
            }
        }
    }

    override fun onSubmitError(t: Throwable) {
        hideProgress()
        t.printStackTrace()
        ToastUtils.toast("通讯过程中异常")
    }

    /**
     * Order-number mode goes back to the main screen through the application object and returns
     * false; merchant mode returns true. The extra is read again here and gives the same value as
     * forIncome.
     */
    override fun isBack(): Boolean {
        if (intent?.getBooleanExtra(KEY_IS_PAY_FOR_INCOME, false) == true) {
            (applicationContext as NagentApp).goToMain(this)
            return false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after the base class has finished its own teardown.
        mPresenter?.onDestroy()
    }

    override fun onOrderInfoSuccess(resp: TradeOrderInfoResp) {
        if (resp.isSuccess) {
            val respDetail = resp.respDetail
            itemMrchName.setNameText(respDetail?.mrchName ?: "")
            itemMrchName.setValueText(respDetail?.mrchPhoneNo ?: "")
            mParams.orderName = respDetail?.mrchName ?: ""
            mParams.mrchNo = respDetail?.mrchNo

            itemConsigneeName.setText(respDetail?.consigneeName ?: "")
            itemConsigneePhoneNo.setText(respDetail?.consigneePhoneNo ?: "")
            itemConsigneeAddress.setText(respDetail?.consigneeAddress ?: "")
            // The "01" amount is taken only from an item with that code, so without one it stays
            // 0.0; with several, the last in sorted order wins.
            var ganAmt: Double = 0.0
            val goodsInfos = (respDetail?.goodsInfos ?: listOf()).sortedBy { it.modelCode }
            val inflater = LayoutInflater.from(this)
            goodsInfos.forEach {
                val goodsInfo = GoodsInfo()
                goodsInfo.goodsNum = it.goodsNum
                goodsInfo.goodsPrice = it.goodsPrice
                goodsInfo.modelCode = it.modelCode
                goodsInfo.modelName = it.modelName
                // The list is filled here as well, so Next's nonzero-count check and calcuOtherAmt
                // work in this mode too.
                mGoodsInfos.add(goodsInfo)
                if (it.modelCode == "01") {
                    mGanInfo = goodsInfo
                    ganAmt = calcuGanAmt(goodsInfo)
                }
                addItemDeviceNum(inflater, it.modelName ?: "", (it.goodsNum?.toInt() ?: 0))
            }
            // Totals are computed once, because these rows have no steppers that could change
            // them.
            val otherAmt = calcuOtherAmt(mGoodsInfos)
            itemGanAmt.setValueText(String.format("%.2f", ganAmt) + "元")
            itemOtherAmt.setValueText(String.format("%.2f", otherAmt) + "元")
            itemTotalAmt.setValueText("￥" + String.format("%.2f", (otherAmt + ganAmt)))

        } else {
            // On a failed lookup the screen closes and shows the result screen with the server
            // message.
            finish()
            ResultActivity.start(this, false, "订单查询失败", resp.respMsg ?: "")
        }
    }

    override fun onOrderInfoError(it: Throwable) {
        hideProgress()
        it.printStackTrace()
        ToastUtils.toast("通讯过程中异常")
    }

    override fun onOrderInfoUpdateSuccess(rsp: OrderEquipUpdateResp) {
        if (rsp.isSuccess) {
            // The payment screen opens only when the order number stored in initView is non-null.
            mUpdateParams.orderNo?.let {
                OrderPayActivity.start(mActivity!!, it)
            }
        } else {
            finish()
            ResultActivity.start(this, false, "订单查询失败", rsp.respMsg ?: "")
        }
    }

    override fun onOrderInfoUpdateError(it: Throwable) {
        hideProgress()
        it.printStackTrace()
        ToastUtils.toast("通讯过程中异常")
    }

}
