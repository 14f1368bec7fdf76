/*
 * Shows the details of one merchant device and lets the user unbind it or link payment devices to
 * it. A caller opens it through start, passing three identifiers as intent extras. initView reads
 * those extras, sets up the list, creates devInterface and loads the detail, and the response then
 * fills the labels, the related-device list and the relate button. Unbinding notifies DataEvent
 * and closes the screen, while a successful link reloads the detail. devInfo holds the last loaded
 * detail and blocks the unbind prompt until it is set.
 */
package com.alberix.huilaidian.nagent.ui.activities.device

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.MrchEquipDetailRespBody
import com.alberix.huilaidian.nagent.trans.PayDevice
import com.alberix.huilaidian.nagent.trans.PayDeviceRespBody
import com.alberix.huilaidian.nagent.trans.impl.DevInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.DevInterface
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.DevDetailItemAdapter
import com.alberix.huilaidian.nagent.ui.widget.dialog.SelectRelateDeviceDialog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import com.alberix.huilaidian.nagent.util.popConfirmDialog

import kotlinx.android.synthetic.main.activity_dev_detail.*

import net.welvenia.android.uikit.toast

/**
 * 设备详情
 */
class DevDetailActivity : BaseActivity() {

    /**
     * Null until getDevDetail's callback runs updateData; bindShowSureDialog refuses to prompt
     * while it is null.
     */
    private var devInfo : MrchEquipDetailRespBody? = null
    /**
     * Assigned in initView; every request goes through a safe call, so a request made before
     * initView does nothing.
     */
    private var devInterface : DevInterface? = null

    companion object {

        /**
         * Extra keys written by start and read back in initView; both sides must use the same
         * constants.
         */
        private const val KEY_OUT_MRCH_NO = "KEY_OUT_MRCH_NO"
        private const val KEY_OUT_TER_NO = "KEY_OUT_TER_NO"
        private const val KEY_EQM_TYPE = "KEY_EQM_TYPE"

        fun start(activity: Activity, outMrchNo: String?, outTerNo : String?, eqmType : String?) {
            val intent = Intent(activity, DevDetailActivity::class.java)
            intent.putExtra(KEY_OUT_MRCH_NO, outMrchNo)
            intent.putExtra(KEY_OUT_TER_NO, outTerNo)
            intent.putExtra(KEY_EQM_TYPE, eqmType)
            // The activity is launched for a result with request code 10015.
            activity.startActivityForResult(intent, 10015)
        }
    }

    /**
     * 解绑弹窗
     */
    private fun bindShowSureDialog() {
        // The confirmation text is built from devInfo's product name and device type, so the
        // prompt appears only after a detail has loaded.
        if(devInfo == null) {
            ToastUtils.toast("设备信息有误")
            return
        }
        popConfirmAndCancelDialog(null, "请确认为商户解绑 ${devInfo?.prodName}:${devInfo?.deviceType}，解绑后，商户将无法使用该设备。",
            onConfirmListener = {
                gotoUnBind()
            })
    }

    /**
     * 获取设备详情
     */
    fun getDevDetail() {
        // The first lambda fills the request with the three identifiers read from the intent; the
        // second receives the response and passes it to updateData, which replaces devInfo.
        devInterface?.queryMrchEquipDetail({
            it.mercId = outMrchNo
            it.trmNo = outTerNo
            it.eqmType = mEqmType
        }, {
            updateData(it)
        })
    }

    /**
     * 关联收款设备
     */
    private fun gotoRelateDev() {
        // Requests the merchant's payment devices that are not yet bound to an output device,
        // filtered by equipment type; no terminal number is sent.
        devInterface?.queryPayDeviceWithoutBindOutDevice({
            it.mercId = outMrchNo
            it.eqmType =mEqmType
        }, {
            showRelateDevDialog(it)
        })
    }

    /**
     * 解绑设备
     */
    private fun gotoUnBind() {
        devInterface?.unbind({
            it.mercId = outMrchNo
            it.trmNo = outTerNo
            it.eqmType =mEqmType
            it.stoeId = ""
        }, {
            // On success it shows a toast, notifies DataEvent through setBackData and closes the
            // activity; on failure a dialog shows respMsg, or an empty message when respMsg is
            // null.
            if(it.isSuccess) {
                toast("设备解绑成功")
                setBackData()
                finish()
            } else {
                popConfirmDialog("解绑失败", it.respMsg ?: "")
            }
        })
    }

    /**
     * 收款设备关联出货设备
     */
    fun relateToPayDevice(payDevList : List<PayDevice>) {
        // An empty selection never reaches the server; the user is asked to choose devices first.
        if (payDevList.size > 0) {
            devInterface?.outDeviceRelateToPayDevice({
                it.mercId = outMrchNo
                it.outDeviceTrmNo = outTerNo
                it.payDeviceList = payDevList
            }, {
                // The detail is reloaded from the toast's callback, so the related-device list
                // reflects the new links.
                ToastUtils.showImgToast("关联成功", R.drawable.ic_toast_success) {
                    getDevDetail()
                }
            })
        } else {
            ToastUtils.toast("请先选择需绑定的设备")
        }
    }

    /**
     * 设置返回数据
     */
    private fun setBackData() {
        DataEvent.updateData()
    }

    /**
     * 展示选择收款设备弹窗
     */
    private fun showRelateDevDialog(body: PayDeviceRespBody?) {
        // A null response does nothing, and a null or empty deviceList shows a hint instead of the
        // dialog.
        body?.let {
            if ((it.deviceList?.size ?: 0) > 0) {
                SelectRelateDeviceDialog().apply {
                    title = "请选择需要关联的设备"
                    data = body.deviceList
                    noSelectItemListener = {
                        ToastUtils.toast("请先选择需绑定的设备")
                    }
                    // Keeps only the entries marked selected and copies each trmNo into a new
                    // PayDevice as payDeviceTrmNo; for example, three listed devices with two
                    // ticked give a two-element list.
                    onSureListener = {
                        val list = mutableListOf<PayDevice>()
                        body.deviceList?.forEach {bean ->
                            if (bean.isSelect) {
                                val payDevice = PayDevice()
                                payDevice.payDeviceTrmNo = bean.trmNo
                                list.add(payDevice)
                            }
                        }
                        relateToPayDevice(list)
                    }
                }.show(supportFragmentManager, "RelateDevDialog")
            } else {
                ToastUtils.toast("未找到可关联设备，请先进行绑定")
            }
        }
    }

    /**
     * UI数据更新
     */
    private fun updateData(body: MrchEquipDetailRespBody?) {
        // This is assigned even when the response is null, so a later unbind attempt then shows
        // the error toast.
        devInfo = body
        body?.let {
            itemDevName.setText(it.prodName ?: "")
            itemDevType.setText(it.deviceType ?: "")
            itemDvSN.setText(it.deviceCsn ?: "")
            itemActiveTime.setText(it.activationTime ?: "")

            // The section is shown only for a non-empty list, and a new DevDetailItemAdapter
            // replaces whatever the DelegateAdapter held before.
            if ((it.relateDevices?.size ?: 0) > 0) {
                lineDev.visibility = View.VISIBLE
                it.relateDevices?.let {lists ->
                    val mListData = listOf(DevDetailItemAdapter(lists))
                    mAdapter?.setAdapters(mListData)
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                lineDev.visibility = View.GONE
            }

            // The response's isRelate flag decides whether the relate button is offered.
            if (it.isRelate) {
                btnRelateDev.visibility = View.VISIBLE
            } else {
                btnRelateDev.visibility = View.GONE
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dev_detail
    }

    override fun getTitleId(): Int {
        return R.string.dev_detail
    }

    /**
     * Created in initView with no sub-adapters; updateData supplies one once related devices
     * arrive.
     */
    var mAdapter : DelegateAdapter? = null

    private var outMrchNo: String? = null
    private var outTerNo: String? = null
    private var mEqmType: String? = null

    /**
     * The identifiers must be read and devInterface created before getDevDetail runs, because the
     * request lambdas read those fields.
     */
    override fun initView() {
        toolBar.setRightActionText(text = "解绑") {
            bindShowSureDialog()
        }

        outMrchNo = intent.getStringExtra(KEY_OUT_MRCH_NO)
        outTerNo = intent.getStringExtra(KEY_OUT_TER_NO)
        mEqmType = intent.getStringExtra(KEY_EQM_TYPE)
        //虚拟布局管理器VirtualLayoutManager
        //构造适配器（推荐使用DelegateAdapter），传入VirtualLayoutManager
        val manager = VirtualLayoutManager(this)
        recyclerViewDev.layoutManager = manager
        recyclerViewDev.setRecycledViewPool(RecyclerView.RecycledViewPool().apply {
            // Keeps up to 10 recycled views of view type 0.
            setMaxRecycledViews(0, 10)
        })
        mAdapter = DelegateAdapter(manager)
        mAdapter?.apply {
            this.setAdapters(null)
        }
        recyclerViewDev.adapter = mAdapter
        devInterface = DevInterfaceImpl(this)
        getDevDetail()

        btnRelateDev.onClick {
            gotoRelateDev()
        }
    }

}
