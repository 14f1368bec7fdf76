/*
 * Shows a merchant's value-add services: the ERP open and ERP key statuses, plus a scan-order
 * store registration section. initData builds the presenters and reads the merchant bean from the
 * host activity's intent. The public updateViewData takes a MrchInfo, keeps it in mrchInfo, paints
 * both ERP rows, wires their taps and then queries the scan-order registration. A tap on an ERP
 * row calls presenter.sync with syncType "1" or "2", and updateSync repaints the matching row from
 * the reply. The registration result drives updateScanOrderView, and activity result 1102 for
 * request 1100 runs the query again.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants.ErpKeyStatus
import com.alberix.huilaidian.nagent.common.Constants.ErpOpenStatus
import com.alberix.huilaidian.nagent.common.ParamType
import com.alberix.huilaidian.nagent.trans.RegisterStatus
import com.alberix.huilaidian.nagent.trans.ScanOrderStoreInfo
import com.alberix.huilaidian.nagent.trans.impl.ScanOderRegisterImpl
import com.alberix.huilaidian.nagent.trans.respbean.ErpRspParam
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.KEY_MERCHANT_BEAN
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MrchInfoPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.updateParam
import com.alberix.huilaidian.nagent.ui.activities.scanorderfood.ScanOrderFoodActivity
import com.alberix.huilaidian.nagent.ui.activities.scanorderfood.ScanOrderFoodDetailActivity
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment

import net.welvenia.android.uikit.toast
import net.welvenia.android.uikit.onClick
import net.welvenia.android.uikit.form.UIKitFormGroup
import net.welvenia.android.uikit.form.UIKitFormItemText

class MerchantInfoValueAddServiceFragment : BaseFragment() {

    /** 商户编号  */
    private var mrchNo: String? = null
    private var presenter: MrchInfoPresenter? = null
    private var scanOrderInterface: ScanOderRegisterImpl? = null
    private var mrchBean: MrchantBean? = null
    private var paramInterface: ParamInterface? = null
    /**
     * Set only by updateViewData; the ERP tap handlers and the register click read it for the
     * status gate and the org number.
     */
    private var mrchInfo: MrchInfo? = null

    override fun initLayout(): Int {
        return R.layout.fragment_merchant_info_value_add_service
    }

    override fun initData() {
        presenter = MrchInfoPresenter(this)
        paramInterface = ParamPresenter(this)
        scanOrderInterface = ScanOderRegisterImpl(this)
        // If the extra is absent, mrchBean and mrchNo stay null and later registration queries
        // send an empty merchant number.
        mrchBean = requireActivity().intent.getParcelableExtra(KEY_MERCHANT_BEAN)
        mrchNo = mrchBean?.mrchNo
    }

    fun updateViewData(bean: MrchInfo) {
        mrchInfo = bean
        // A null status is passed as an empty code, so the lookup always gets a non-null string.
        requireView().findViewById<TextView>(R.id.tv_erpOpenStatus).text = ErpOpenStatus.getNameByCode(bean.erpOpenStatus ?: "")
        requireView().findViewById<TextView>(R.id.tv_erpKeyStatus).text = ErpKeyStatus.getNameByCode(bean.erpKeyStatus ?: "")
        // Status "0" is the only state updateErpOpen acts on, so that row gets the button colour;
        // every other code gets the normal text colour.
        if (bean.erpOpenStatus == "0") {
            requireView().findViewById<TextView>(R.id.tv_erpOpenStatus).setTextColor(ContextCompat.getColor(requireContext(), R.color.txt_btn_color))
        } else {
            requireView().findViewById<TextView>(R.id.tv_erpOpenStatus).setTextColor(ContextCompat.getColor(requireContext(), R.color.txt_color_normal))
        }
        if (bean.erpOpenStatus == "0") {
            // The message line shows only when the status is "0" and a non-empty message exists;
            // otherwise it is hidden.
            if (bean.erpOpenMsg.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_erpOpenMsg).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_erpOpenMsg).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_erpOpenMsg).text = bean.erpOpenMsg
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_erpOpenMsg).visibility = View.GONE
        }
        // Mirrors the open-status rules above for the key row, using the same "0" gate that
        // updateErpKey checks.
        if (bean.erpKeyStatus == "0") {
            requireView().findViewById<TextView>(R.id.tv_erpKeyStatus).setTextColor(requireContext().getColorStateList(R.color.txt_btn_color))
        } else {
            requireView().findViewById<TextView>(R.id.tv_erpKeyStatus).setTextColor(requireContext().getColorStateList(R.color.txt_color_normal))
        }
        if (bean.erpKeyStatus == "0") {
            if (bean.erpKeyMsg.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_erpKeyMsg).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_erpKeyMsg).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_erpKeyMsg).text = bean.erpKeyMsg
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_erpKeyMsg).visibility = View.GONE
        }
        // Handlers are attached only here, so the ERP rows react to taps only after updateViewData
        // has run.
        requireView().findViewById<TextView>(R.id.tv_erpOpenStatus).onClick { updateErpOpen() }
        requireView().findViewById<TextView>(R.id.tv_erpKeyStatus).onClick { updateErpKey() }

        // Each data update also refreshes the scan-order section, sending an empty string when no
        // merchant number was found.
        queryScanOrderRegister(mrchNo ?: "")
    }

    private fun queryScanOrderRegister(merchantNo: String) {
        // On failure the error text is toasted and the whole scan-order group is hidden; on
        // success the store info goes to updateScanOrderView.
        scanOrderInterface?.getRegisterStatus(merchantNo, {
            toast(it)
            requireView().findViewById<UIKitFormGroup>(R.id.groupScanOrder).visibility = View.GONE
        }, {
            updateScanOrderView(it)
        })
    }

    /**
     * 开通
     */
    private fun updateErpOpen() {
        // Any status other than "0", or a null mrchInfo, ends here without a request.
        if (mrchInfo?.erpOpenStatus != "0") {
            return
        }
        presenter?.sync({
            // Inside the request builder, plain this refers to the request, so the qualified this
            // is needed to copy the fragment's merchant number.
            this.mrchNo = this@MerchantInfoValueAddServiceFragment.mrchNo
            syncType = "1"
        }) {
            updateSync(it)
        }
    }

    /**
     * 同步
     */
    private fun updateErpKey() {
        // Same gate as updateErpOpen, but on the key status; syncType "2" marks the request as a
        // key sync.
        if (mrchInfo?.erpKeyStatus != "0") {
            return
        }
        presenter?.sync({
            this.mrchNo = this@MerchantInfoValueAddServiceFragment.mrchNo
            syncType = "2"
        }) {
            updateSync(it)
        }
    }

    /**
     * 更新
     */
    private fun updateSync(rsp: ErpRspParam) {
        // syncType "1" repaints the open row and "2" the key row; any other type, or a syncStatus
        // other than "1" or "2", leaves the view unchanged. mrchInfo is not changed here, so the
        // tap gate still sees the status from the last updateViewData.
        if (rsp.syncType == "1") {
            if (rsp.syncStatus == "1") {
                requireView().findViewById<TextView>(R.id.tv_erpOpenMsg).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_erpOpenStatus).setText(ErpOpenStatus.getNameByCode("1"))
                requireView().findViewById<TextView>(R.id.tv_erpOpenStatus).setTextColor(requireContext().getColor(R.color.txt_color_normal))
            } else if (rsp.syncStatus == "2") {
                requireView().findViewById<TextView>(R.id.tv_erpOpenStatus).setText(ErpOpenStatus.getNameByCode("0"))
                requireView().findViewById<TextView>(R.id.tv_erpOpenStatus).setTextColor(requireContext().getColor(R.color.txt_btn_color))
                requireView().findViewById<TextView>(R.id.tv_erpOpenMsg).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_erpOpenMsg).text = rsp.erpMsg
            }
        } else if (rsp.syncType == "2") {
            if (rsp.syncStatus == "1") {
                requireView().findViewById<TextView>(R.id.tv_erpKeyStatus).setText(ErpKeyStatus.getNameByCode("1"))
                requireView().findViewById<TextView>(R.id.tv_erpKeyStatus).setTextColor(requireContext().getColor(R.color.txt_color_normal))
                requireView().findViewById<TextView>(R.id.tv_erpKeyMsg).visibility = View.GONE
            } else if (rsp.syncStatus == "2") {
                requireView().findViewById<TextView>(R.id.tv_erpKeyStatus).setText(ErpKeyStatus.getNameByCode("0"))
                requireView().findViewById<TextView>(R.id.tv_erpKeyStatus).setTextColor(requireContext().getColor(R.color.txt_btn_color))
                requireView().findViewById<TextView>(R.id.tv_erpKeyMsg).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_erpKeyMsg).text = rsp.erpMsg
            }
        }
    }

    private fun updateScanOrderView(info: ScanOrderStoreInfo?) {
        // A null info still shows the group with the register click; the group is hidden only when
        // non-null info reports iShowScanOrder false.
        if (info != null && !info.iShowScanOrder()) {
            requireView().findViewById<UIKitFormGroup>(R.id.groupScanOrder).visibility = View.GONE
            return
        }
        requireView().findViewById<UIKitFormGroup>(R.id.groupScanOrder).visibility = View.VISIBLE
        // The click first fetches the area-code parameter for the merchant's org, then stores it
        // through updateParam and opens the registration screen with info, which may be null.
        requireView().findViewById<UIKitFormItemText>(R.id.itemRegister).onClick {
            // A one-element list; a null code is sent as an empty string.
            val lists = arrayListOf(
                ParamType.TYPE_AREA_CODE.code ?: ""
            )
            paramInterface?.getParamInfo(
                mrchInfo?.orgNo,
                null,
                lists
            ) {
                updateParam(true, false, it)
                ScanOrderFoodActivity.start(requireActivity(), info)
            }
        }
        info?.let {
            requireView().findViewById<UIKitFormItemText>(R.id.itemRegister).setLabel(it.stoeName)
            requireView().findViewById<UIKitFormItemText>(R.id.itemPhoneAndStatus).setLabel(
                "手机号：${it.stoePhoneNo}")
            requireView().findViewById<UIKitFormItemText>(R.id.itemPhoneAndStatus).text =
                RegisterStatus.getStatus(it.registerStatus ?: "")
            // Unregistered and unknown codes both read "去注册"; success reads "查看" and swaps the
            // click to the detail screen; failure reads "重新注册" and shows the reason.
            when (it.registerStatus) {
                RegisterStatus.UN_REGISTER.code -> {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemRegister).text = "去注册"
                }

                RegisterStatus.SUCCESS.code -> {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemRegister).text = "查看"
                    // The view argument is ignored; it here is the store info from the enclosing
                    // let.
                    requireView().findViewById<UIKitFormItemText>(R.id.itemRegister).onClick { _ ->
                        ScanOrderFoodDetailActivity.start(requireContext(), it)
                    }
                }

                RegisterStatus.FAIL.code -> {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemRegister).text = "重新注册"
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPhoneAndStatus).setTextColor(requireContext().getColor(R.color.txt_color_error))
                    requireView().findViewById<TextView>(R.id.tvOrderFailReason).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvOrderFailReason).text = "失败原因：${it.registerMsg}"
                    // Returns early so the colour reset and hiding of the reason below do not undo
                    // the failure styling.
                    return
                }

                else -> {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemRegister).text = "去注册"
                }
            }
            // Resets styling a previous failure may have set, so non-failure states use the hint
            // colour and no reason line.
            requireView().findViewById<UIKitFormItemText>(R.id.itemPhoneAndStatus).setTextColor(requireContext().getColor(R.color.txt_color_hint))
            requireView().findViewById<TextView>(R.id.tvOrderFailReason).visibility = View.GONE
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1100 with result code 1102 re-queries the registration; all other
        // results are ignored.
        if (requestCode == 1100 && resultCode == 1102) {
            queryScanOrderRegister(mrchNo ?: "")
        }
    }
}
