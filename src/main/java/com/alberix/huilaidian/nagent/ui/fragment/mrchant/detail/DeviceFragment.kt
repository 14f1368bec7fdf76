/*
 * Shows a merchant's activated devices grouped by equipment type, and lets the user add a device
 * by scanning a code. initData reads the merchant from the host activity's intent and chooses
 * between the device list and a no-data panel. It then sets up a DelegateAdapter on a
 * VirtualLayoutManager and, when the merchant qualifies, starts a refresh that calls
 * queryMrchEquips and passes the result to updateDev. The add button opens the scanner, whose
 * result flows from onActivityResult into doDevActivate; the activation response then picks the
 * relate-device screen or the bind-result screen. DataEvent notifications trigger a refresh while
 * subscribed, and onFail stops a running refresh.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.KEY_MERCHANT_BEAN
import com.alberix.huilaidian.nagent.ui.activities.scan.KEY_SCAN_CODE
import com.alberix.huilaidian.nagent.ui.activities.scan.KEY_SCAN_REQ_CODE
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.DeviceBindRespBody
import com.alberix.huilaidian.nagent.trans.EquipMode
import com.alberix.huilaidian.nagent.trans.MrchEquipsRespBody
import com.alberix.huilaidian.nagent.trans.impl.DevInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.DevInterface
import com.alberix.huilaidian.nagent.ui.activities.device.AddDevActivity
import com.alberix.huilaidian.nagent.ui.activities.device.BindResultActivity
import com.alberix.huilaidian.nagent.ui.activities.device.DataEvent
import com.alberix.huilaidian.nagent.ui.activities.device.DevDetailActivity
import com.alberix.huilaidian.nagent.ui.activities.scan.ScanActivity
import com.alberix.huilaidian.nagent.ui.adapter.DevItemAdapter
import com.alberix.huilaidian.nagent.ui.adapter.DevItemTitleAdapter
import com.alberix.huilaidian.nagent.ui.bean.DevBean
import com.alberix.huilaidian.nagent.ui.bean.DevBeanTitle
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.bean.PosDev
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.isPos
import com.alberix.huilaidian.nagent.util.onClick
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import net.welvenia.android.uikit.button.UIKitCommonButton

class DeviceFragment : BaseFragment() {
    /**
     * Read from the host activity's intent in initData; null when that extra is absent.
     */
    private var mrchBean: MrchantBean? = null
    /**
     * Merchant number sent with every device query and activation, and passed to each screen
     * opened from here.
     */
    var outMrchNo: String? = null
    /**
     * Null when mrchBean is null; the checks below treat null as false.
     */
    private var isShowDev: Boolean? = false
    /**
     * Created in initData with this fragment as owner; until then the safe calls skip every
     * request.
     */
    var devInterface: DevInterface? = null
    private var mAdapter: DelegateAdapter? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the scan screen's request code with a scan result counts. Any other code, or a
        // cancelled scan, is ignored.
        if (requestCode == KEY_SCAN_REQ_CODE && resultCode == Activity.RESULT_OK) {
            val qrCode = data?.getStringExtra(KEY_SCAN_CODE)
            TLog.d(TAG, "onActivityResult", "qrCode=$qrCode")
            doDevActivate(qrCode)
        }
    }

    /**
     * A code that passes isPos is parsed as JSON into PosDev, and its sn and attach are sent. Any
     * other code is sent as the raw string. In both branches a null response body is dropped and a
     * non-null one goes to doBindNext.
     */
    private fun doDevActivate(qrCode: String?) {
        if (qrCode.isPos()) {
            val posDev = Gson().fromJson<PosDev>(qrCode, PosDev::class.java)
            devInterface?.deviceActivate(outMrchNo, posDev.sn, posDev.attach) {
                it?.let { it1 ->
                    doBindNext(it1)
                }
            }
        } else {
            devInterface?.deviceActivate(outMrchNo, qrCode) {
                it?.let { it1 ->
                    doBindNext(it1)
                }
            }
        }
    }

    /**
     * A response flagged isRelate opens the relate-device screen with type, name, terminal number
     * and serial. Any other response only shows the bind result with name and serial.
     */
    private fun doBindNext(itRes: DeviceBindRespBody) {
        if (itRes.isRelate) {
            val type = itRes.eqmType
            val typeName = itRes.eqmName
            val trmNo = itRes.trmNo
            val devSn = itRes.deviceCsn
            gotoRelateDev(type, typeName, trmNo, devSn)
        } else {
            val typeName = itRes.eqmName
            val devSn = itRes.deviceCsn
            BindResultActivity.start(this, typeName, devSn)
        }
    }

    private fun gotoRelateDev(type: String?, typeName: String?, outTrmNo: String?, devSn: String?) {
        AddDevActivity.start(this, outMrchNo, type, typeName, outTrmNo, devSn)
    }

    private fun gotoScan() {
        ScanActivity.start(this)
    }

    /**
     * Adds a title adapter followed by an item adapter for each equipment type with at least one
     * activated device, so types with a null or empty activationEqmList are left out. For example,
     * two types with 3 and 0 activated devices give two adapters: one title and one list of 3. A
     * null respBody gives no adapters and shows the no-device panel.
     */
    internal fun updateDev(respBody: MrchEquipsRespBody?) {
        val adapters = ArrayList<DelegateAdapter.Adapter<*>>()
        respBody?.apply {
            eqmList?.forEach { eqmBean: EquipMode ->
                if ((eqmBean.activationEqmList?.size ?: 0) > 0) {
                    val devTypeTitle = DevBeanTitle().apply {
                        devTypeName = eqmBean.eqmName
                        bindSum = eqmBean.activationEqm
                        devSum = eqmBean.totalEqm
                        eqmType = eqmBean.eqmType
                    }
                    adapters.add(DevItemTitleAdapter(devTypeTitle))
                    val list = ArrayList<DevBean>()
                    eqmBean.activationEqmList?.forEach { devBean: DevBean ->
                        devBean.eqmType = eqmBean.eqmType
                        list.add(devBean)
                    }

                    val itemAdapter = DevItemAdapter(requireContext(), list).apply {
                        // A click opens the device detail with the merchant number, the device's
                        // terminal number and its type; a null item is ignored.
                        setOnItemClickListener {
                            it?.let { itDev ->
                                DevDetailActivity.start(requireActivity(), outMrchNo, itDev.trmNo, itDev.eqmType)
                            }
                        }
                    }

                    adapters.add(itemAdapter)
                }
            }
        }

        // The whole adapter list is replaced and redrawn on every refresh, not merged.
        mAdapter?.setAdapters(adapters)
        mAdapter?.notifyDataSetChanged()

        // No adapters means no type had activated devices, so lineNoDev replaces the refresh
        // layout.
        if (adapters.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.lineNoDev).visibility = View.VISIBLE
            requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.lineNoDev).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout).visibility = View.VISIBLE
        }
    }

    /**
     * True shows line_no_data and hides line_dev; false does the reverse.
     */
    private fun updateView(isShowDevView: Boolean) {
        if (isShowDevView) {
            requireView().findViewById<LinearLayout>(R.id.line_no_data).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.line_dev).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.line_no_data).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.line_dev).visibility = View.VISIBLE
        }
    }

    override fun initData() {
        mrchBean = requireActivity().intent.getParcelableExtra(KEY_MERCHANT_BEAN)
        devInterface = DevInterfaceImpl(this)

        outMrchNo = mrchBean?.outMrchNo
        isShowDev = mrchBean?.isInComeSuccessful
        // Elvis binds tighter than &&, so this is (isShowDev or false) and a non-empty outMrchNo,
        // negated. Any failing case, including a missing merchant, passes true and shows the
        // no-data panel.
        val showNoView = (isShowDev ?: false && !outMrchNo.isNullOrEmpty()).not()
        updateView(showNoView)
        val layoutManager = VirtualLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            val viewPool = RecyclerView.RecycledViewPool()
            // Gives this RecyclerView its own pool, keeping up to 10 recycled views of view type
            // 128.
            viewPool.setMaxRecycledViews(128, 10)
            setRecycledViewPool(viewPool)
        }

        mAdapter = DelegateAdapter(layoutManager).apply {
            // Starts empty; updateDev supplies the adapters after the first query.
            setAdapters(null)
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        requireView().findViewById<UIKitCommonButton>(R.id.btnAdd).onClick {
            gotoScan()
        }
        (isShowDev ?: false && !outMrchNo.isNullOrEmpty()).apply {
            if (this) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout).setOnRefreshListener {
                    devInterface?.queryMrchEquips(outMrchNo) {
                        // Ends the refresh animation after a 500 ms delay before the list is
                        // rebuilt.
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh(500)
                        updateDev(it)
                    }
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout).autoRefresh()
            }
        }

    }

    /**
     * Layout that holds every view id looked up in this fragment.
     */
    override fun initLayout(): Int {
        return R.layout.fragment_device
    }

    /**
     * Stops a running refresh so the spinner does not stay up after a failed request.
     */
    override fun onFail(code: String?, reason: String?) {
        super.onFail(code, reason)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh(500)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any DataEvent starts a refresh. The view is read with safe calls, so an event that
        // arrives after the view is gone does nothing.
        DataEvent.subscribe {
            this@DeviceFragment.view?.findViewById<SmartRefreshLayout>(R.id.smartLayout)?.autoRefresh()
        }
    }

    /**
     * The subscription lasts until onDestroy, which is later than the view's life; the null check
     * above covers that gap.
     */
    override fun onDestroy() {
        DataEvent.unSubscribe()
        super.onDestroy()
    }
}
