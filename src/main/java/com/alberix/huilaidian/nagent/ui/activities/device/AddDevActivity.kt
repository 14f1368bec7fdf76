/*
 * Lets the user pick which unbound payment devices to link to one external device, then shows the
 * bind result. The launcher passes merchant number, device type, type name, terminal number and an
 * optional serial as extras. initView reads them, builds DevInterfaceImpl and queries unbound
 * devices, which fill mData for SelectDevAdapter. Taps toggle selection and refresh the count
 * label. The bind button sends the selected terminal numbers in one relate call, and its success
 * callback opens BindResultActivity and closes this screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.device

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.PayDevice
import com.alberix.huilaidian.nagent.trans.impl.DevInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.DevInterface
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.SelectDevAdapter
import com.alberix.huilaidian.nagent.ui.bean.DevBean
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick

import kotlinx.android.synthetic.main.activity_select_dev.*

class AddDevActivity : BaseActivity() {
    private var devInterface: DevInterface? = null
    // Backing list shared with SelectDevAdapter; each item's isSelect flag is the only record of
    // the user's choice.
    private var mData: MutableList<DevBean> = mutableListOf()
    private var mAdapter: SelectDevAdapter? = null

    private var sn: String? = null
    private var outMrchNo: String? = null
    private var outTrmNo: String? = null
    private var mEqmType: String? = null
    private var mEqmTypeName: String? = null

    companion object {
        private var KEY_OUT_MRCH_NO = "KEY_OUT_MRCH_NO"
        private var KEY_EQM_TYPE = "KEY_EQM_TYPE"
        private var KEY_EQM_NAME = "KEY_EQM_NAME"
        private var KEY_OUT_TRMNO = "KEY_OUT_TRMNO"

        /**
         * Launches for a result with request code 18, as the activity overload also does; the
         * serial travels under its own literal key, which initView reads back with the same
         * literal.
         */
        fun start(
                fragment: Fragment,
                outMrchNo: String?,
                eqmType: String?,
                eqmName: String?,
                outTrmNo: String?,
                sn: String? = null,
        ) {
            val intent = Intent(fragment.requireContext(), AddDevActivity::class.java)
            intent.putExtra("KEY_DEV_SN", sn)
            intent.putExtra(KEY_OUT_MRCH_NO, outMrchNo)
            intent.putExtra(KEY_EQM_TYPE, eqmType)
            intent.putExtra(KEY_EQM_NAME, eqmName)
            intent.putExtra(KEY_OUT_TRMNO, outTrmNo)
            fragment.startActivityForResult(intent, 18)
        }

        fun start(
                activity: Activity,
                outMrchNo: String?,
                eqmType: String?,
                eqmName: String?,
                outTrmNo: String?,
                sn: String? = null,
        ) {
            val intent = Intent(activity, AddDevActivity::class.java)
            intent.putExtra("KEY_DEV_SN", sn)
            intent.putExtra(KEY_OUT_MRCH_NO, outMrchNo)
            intent.putExtra(KEY_EQM_TYPE, eqmType)
            intent.putExtra(KEY_EQM_NAME, eqmName)
            intent.putExtra(KEY_OUT_TRMNO, outTrmNo)
            activity.startActivityForResult(intent, 18)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_dev
    }

    override fun getTitleId(): Int {
        return R.string.comm_add_dev
    }

    override fun initView() {
        sn = intent.getStringExtra("KEY_DEV_SN")
        outMrchNo = intent.getStringExtra(KEY_OUT_MRCH_NO)
        mEqmType = intent.getStringExtra(KEY_EQM_TYPE)
        outTrmNo = intent.getStringExtra(KEY_OUT_TRMNO)
        mEqmTypeName = intent.getStringExtra(KEY_EQM_NAME)

        // Created before getPayDevice runs below, since the query goes through a safe call that
        // would otherwise do nothing.
        devInterface = DevInterfaceImpl(this)
        tvTips.text = getString(R.string.comm_binding_dev, mEqmTypeName, sn)

        mRecyclerViewDev.layoutManager = LinearLayoutManager(this)
        mAdapter = SelectDevAdapter(mData)
        mRecyclerViewDev.adapter = mAdapter
        // Each tap flips the tapped item's flag, so a second tap deselects it; the whole list is
        // redrawn and the count recomputed.
        mAdapter?.setOnItemClickListener { data, position ->
            data.isSelect = !data.isSelect
            mAdapter?.notifyDataSetChanged()
            updateSelectSum()
        }
        line_results.visibility = View.GONE
        getPayDevice()
        btnBind.onClick { gotoRelate() }

        // Only types "5" and "4" replace both tip texts, with the print or the voice tip
        // respectively; other types keep the layout's text.
        when (mEqmType) {
            "5", "4" -> {
                val tipStrRes = if (mEqmType == "5") R.string.comm_bind_print_tip else R.string.comm_bind_voice_tip
                bindTip1.text = getString(tipStrRes)
                bindTip2.text = getString(tipStrRes)
            }
        }
    }

    /**
     * 查询未绑定的收款设备
     **/
    private fun getPayDevice() {
        // The first lambda fills the request with merchant number and device type; the second
        // handles the response.
        devInterface?.queryPayDeviceWithoutBindOutDevice({
            it.mercId = outMrchNo
            it.eqmType = mEqmType
        }, {
            // A null response or null list counts as zero, which shows the empty panel and hides
            // the list and count.
            val size = it?.deviceList?.size ?: 0
            if (size > 0) {
                line_results.visibility = View.GONE
                lineDev.visibility = View.VISIBLE
                tvSelect.visibility = View.VISIBLE
                // The list instance given to the adapter is cleared and refilled, so selections
                // from an earlier load are dropped.
                mData.clear()
                mData.addAll(it?.deviceList ?: arrayListOf())
                mAdapter?.notifyDataSetChanged()
                updateSelectSum()
            } else {
                line_results.visibility = View.VISIBLE
                lineDev.visibility = View.GONE
                tvSelect.visibility = View.GONE
            }
        })
    }

    private fun gotoRelate() {
        // With no unbound devices loaded there is nothing to relate, so the result screen opens
        // directly without a request.
        if (mData.isEmpty()) {
            BindResultActivity.start(this, mEqmTypeName, sn)
            finish()
        } else {
            // Each selected item becomes a PayDevice carrying only its terminal number; three
            // items with the first and third selected give a two-element list.
            var devList = mutableListOf<PayDevice>()
            mData.forEach {
                if (it.isSelect) {
                    val payDevice = PayDevice()
                    payDevice.payDeviceTrmNo = it.trmNo
                    devList.add(payDevice)
                }
            }
            relateToPayDevice(devList)
        }
    }

    /**
     * 接收方设备与收款设备关联接口
     **/
    private fun relateToPayDevice(payDevList: MutableList<PayDevice>) {
        // An empty selection sends no request and only shows a toast.
        if (payDevList.isNotEmpty()) {
            devInterface?.outDeviceRelateToPayDevice({
                it.mercId = outMrchNo
                it.outDeviceTrmNo = outTrmNo
                it.payDeviceList = payDevList
            }, {
                BindResultActivity.start(this, mEqmTypeName, sn)
                finish()
            })
        } else {
            ToastUtils.toast("请先选择需绑定的设备")
        }
    }

    // Counts items with isSelect set; two of five selected shows "2" through the comm_select_num
    // format.
    private fun updateSelectSum() {
        var sum = 0
        mData.forEach {
            if (it.isSelect) {
                sum++
            }
        }
        tvSelect.text = getString(R.string.comm_select_num, sum.toString())
    }

}
