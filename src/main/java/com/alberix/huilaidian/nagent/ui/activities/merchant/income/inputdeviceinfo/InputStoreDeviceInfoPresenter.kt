/*
 * Wraps the equipment and merchant-registration interfaces for the store device-info screen,
 * turning their callbacks into simpler lambdas for the caller. Equipment lists and default fee
 * rates are fetched by organisation number, then can be copied into an additional-incoming request
 * before it is sent. Other calls request modification of an application and submit a merchant
 * record. A select field can also be wired to a bottom sheet that lists only non-empty options and
 * reports the original array index of the chosen one.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.impl.EquipInterfaceImpl
import com.alberix.huilaidian.nagent.trans.impl.MrchRegInterfaceImpl
import com.alberix.huilaidian.nagent.trans.reqbean.IncomingAdditionalReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegsubmitReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.trans.respbean.EquipRsp
import com.alberix.huilaidian.nagent.trans.respbean.ModifyRsp
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import androidx.fragment.app.FragmentActivity
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.onClick

class InputStoreDeviceInfoPresenter(var mView: IBaseView) {
    companion object {
        private val TAG = javaClass.simpleName
    }

    /**
     * Both interface objects are built on first use, each bound to the view passed in.
     */
    private val equipInterface: EquipInterfaceImpl by lazy {
        EquipInterfaceImpl(mView)
    }

    private val mrchRegInterface: MrchRegInterfaceImpl by lazy {
        MrchRegInterfaceImpl(mView)
    }

    fun getEquipInfo(mOrgNo: String?, updateEuipInfos: (List<EquipBean>?)-> Unit) {
        // The callback gets null when either the response or its list is null.
        equipInterface.getEquipInfo(mOrgNo){equipInfo: EquipRsp? ->
            updateEuipInfos(equipInfo?.equipInfos)
        }
    }

    fun getFee(mOrgNo: String?, updateFee: (MrchFeeBean)-> Unit) {
        mrchRegInterface.getMrchFee(mOrgNo){feeModel: MrchFeeBean ->
            updateFee(feeModel)
        }
    }

    /**
     * @param reqBean  bean数据
     * @param fee  费率数据
     * @param equipInfos 设备列表
     * @param incomeAdditionSucess 成功回掉
     */
    fun incomeAddition(reqBean: IncomingAdditionalReqBean?, fee: MrchFeeBean?,
                       equipInfos: List<EquipBean>?, incomeAdditionSucess: (AdditionalRsp)-> Unit) {
        // When reqBean is null, neither fee nor equipInfos is applied, and the overload below sends
        // a new empty bean instead.
        reqBean?.apply {
            // A null fee leaves the request's fee fields untouched; otherwise the six default
            // rates, including the debit variants, are copied.
            fee?.let {
                feeAliScan = it.feeAliScanDft
                feeWxScan = it.feeWxScanDft

                feeUnionScanFavour = it.feeUnionScanFavourDft
                feeUnionScanNormal = it.feeUnionScanNormalDft
                feeUnionScanNormalDebit = it.feeUnionScanNormalDftDebit
                feeUnionScanFavourDebit = it.feeUnionScanFavourDftDebit
            }
            // The equipment list is assigned even when null, replacing any list already on the
            // request.
            this.equipInfos = equipInfos
        }

        // A null request is swapped for an empty bean, so the network call is still made.
        incomeAddition(reqBean ?: IncomingAdditionalReqBean(), incomeAdditionSucess)
    }

    fun incomeAddition(reqBean: IncomingAdditionalReqBean, incomeAdditionSucess: (AdditionalRsp)-> Unit) {
        mrchRegInterface.incomingAdditional(reqBean) {
            incomeAdditionSucess(it)
        }
    }

    fun modifyApplaction(mrchNo: String, modifyApplactionSuccess: (ModifyRsp)-> Unit) {
        mrchRegInterface.modifyApplication(mrchNo){
            modifyApplactionSuccess(it)
        }
    }

    fun submitMrch(incomLogNo: String?, mrchNo: String?, submitSuccess: ()-> Unit) {
        // Builds the submit request from the two numbers; the success callback receives nothing
        // from the response.
        var mrchRegsubmitReqBean = MrchRegsubmitReqBean()
        mrchRegsubmitReqBean.incomLogNo = incomLogNo
        mrchRegsubmitReqBean.mrchNo = mrchNo
        mrchRegInterface.submitMrch(mrchRegsubmitReqBean){
            submitSuccess()
        }
    }

    /**
     * 点击选择框弹出选项列表，选中后回调位置，isUpdateTxt 时把选项写回选择框
     */
    fun addSelectClick(activity: FragmentActivity, selectView: SelectTextView, array: Array<String>?, isUpdateTxt: Boolean, oNext: (Int) -> Unit) {
        selectView.onClick {
            // isUp() yields a function that is called with true when the sheet opens and with
            // false when it is dismissed.
            selectView.isUp()(true)
            val list = array?.filter { it.isNotEmpty() } ?: emptyList()
            // indexes maps each sheet position back to the array; e.g. ["a","","b"] shows a and b,
            // and picking b reports 2.
            val indexes = array?.withIndex()?.filter { it.value.isNotEmpty() }?.map { it.index } ?: emptyList()
            val sheet = ArrayListSheetDialogFragment<String>()
            sheet.addNegativeButton()
            sheet.setData(list)
            sheet.setItemClickListener { dialog, position ->
                if (isUpdateTxt) selectView.text = list[position]
                oNext(indexes[position])
                dialog.dismiss()
            }
            sheet.setOnDismissListener { selectView.isUp()(false) }
            sheet.show(activity.supportFragmentManager, "sheet")
        }
    }
}
