/*
 * Lets the user pick a bank, the province and city where the account was opened, and a sub-branch
 * for a merchant registration form. The choices are kept in a shared BankEntry, and the branch
 * code is also kept in merchReqBean. initData creates the BankEntry and presenter, applies
 * defaults, and wires the three form items. The bank and sub-branch items open
 * SelectBankBranchActivity, whose result comes back through onActivityResult and is routed by the
 * `type` field set just before launch. updateCardBinInfo applies a card-BIN check by setting
 * canSelectSubBranch and errMsg, which the later sub-branch click reads.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import android.annotation.SuppressLint
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.bean.BankEntry
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.ResultCode
import com.alberix.huilaidian.nagent.dao.BankNameDaoUtils
import com.alberix.huilaidian.nagent.trans.CheckCardBinRespParam
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.ui.activities.SelectBankBranchActivity
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankPresenter
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.widget.areapickerview.AddressBeanNew
import com.alberix.huilaidian.nagent.ui.widget.areapickerview.AddressUtils
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.popConfirmDialog
import kotlinx.android.synthetic.main.fragment_select_bank.view.*
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.pickerview.OptionsPickerDialogFragment
import net.welvenia.android.uikit.toast

/**
 * merchReqBean may be null; then every branch-code write is skipped and the isUpdate checks treat
 * the form as a new entry.
 */
class SelectBankFragment(var merchReqBean: MrchRegReqBean? = null) : BaseFragment() {
    /**
     * initData replaces this with a fresh BankEntry; while it is null, every `bank?.` write is
     * silently skipped.
     */
    var bank: BankEntry? = null

    /**
     * Indices into provinceData and into that province's city list, reused as the picker's default
     * positions and reset to 0 by updateAddress.
     */
    private var picker3Pos1 = 0
    private var picker3Pos2 = 0
    /**
     * Gates the bank item click together with Constants.KEY_IS_OPEN_ALL_BANK.
     */
    private var selectBankIsNext = true

    /**
     * Parallel lists: cityData[i] holds the cities of provinceData[i]; both are filled by
     * updateAddress.
     */
    private val provinceData = ArrayList<AddressBeanNew>()
    private val cityData = ArrayList<List<AddressBeanNew>>()

    /**
     * 当前是否可以选择支行
     */
    var canSelectSubBranch = true
    /**
     * Created in initData; before that it is null and updateBank does nothing.
     */
    var bankPresenter: BankInterface? = null
    /**
     * Shown when sub-branch selection is blocked; set by updateCardBinInfo on a failed check.
     */
    var errMsg: String = ""
    /**
     * Holds TYPE_BANK or TYPE_SUBBRANCH, so onActivityResult knows which field the returned name
     * belongs to; any other value makes the result ignored.
     */
    var type: String = ""


    private fun clearBank() {
        requireView().itemBankName.setText("")
        bank?.bankName = null
        bank?.bankId = null
    }

    /**
     * Only the displayed place text is cleared here; clearSubBranch also drops bank.bankCode and
     * the request's branch code.
     */
    private fun clearBankPlaceAndSubBranch() {
        requireView().itemBankOpenPlace.setText("")
        clearSubBranch()
    }

    /**
     * Called whenever the bank changes, because a sub-branch belongs to one bank; bank.subBranch
     * itself is left as is.
     */
    private fun clearSubBranch() {
        requireView().itemBankSubbranch.setText("")
        bank?.bankCode = null
        merchReqBean?.bankBranchCode = null
    }

    /**
     * Skipped for updates, where initUpdateData fills the fields instead; when not all banks are
     * open, a JSON list of bank ids stored per phone number decides the bank, and an empty stored
     * value leaves the form unchanged.
     */
    private fun setBankDefaultValues() {
        val reqBean = merchReqBean
        if (null != reqBean) {
            if (reqBean.isUpdate) return
        }
        // The entry is replaced only when no bank id is set yet, so a chosen bank survives a
        // repeat call.
        if (bank?.bankId.isNullOrEmpty()) bank = BankEntry()
        if (!Constants.KEY_IS_OPEN_ALL_BANK) {
            val bankIdStr = AppConfig.getStringValue("KEY_BANK_ID_LIST" + AppConfig.getPhoneNo())
            if (bankIdStr.isEmpty()) return

            // Gson parses a stored value like ["A1"] into a one-element list, which updateBankName
            // then treats as the fixed bank.
            val bankIdList: ArrayList<String> = Gson().fromJson(
                bankIdStr, object : TypeToken<ArrayList<String>>() {}.type
            )
            clearBankPlaceAndSubBranch()
            updateBankName(bankIdList)
        } else {
            requireView().itemBankName.setRightIcon(
                requireContext().getDrawable(
                    R.mipmap.ic_arrow_right
                )
            )
            selectBankIsNext = true
            canSelectSubBranch = true
        }
    }

    @SuppressLint("SetTextI18n")
    fun initUpdateData() {
        val reqBean = merchReqBean
        if (null != reqBean) {
            if (reqBean.isUpdate) {
                updateBank(reqBean.bankBranchCode)
            }
        }
    }

    /**
     * A result is applied only when it carries RESULT_CODE_SELECT_BANK and a non-null selectName;
     * which field it fills depends on `type` as set when the picker opened.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == ResultCode.RESULT_CODE_SELECT_BANK) {
            //正常返回 重新设置参数
            val selectName = data?.getStringExtra("selectName")
            val selectCode = data?.getStringExtra("itemCode")
            if (null != selectName) {
                if (type == Constants.SelectType.TYPE_BANK) {
                    //选择银行时，设置银行
                    requireView().itemBankName.setText(selectName)
                    bank?.bankName = selectName
                    // With no returned code, the id is looked up by name in the local bank table;
                    // if no row matches, bankId keeps its earlier value.
                    if (selectCode.isNullOrEmpty()) {
                        //设置银行代码
                        val queryByBankName = BankNameDaoUtils.queryByBankName(selectName)
                        if (queryByBankName.size > 0) {
                            //设置银行代码
                            bank?.bankId = queryByBankName[0].getCUP_BANK_ID()
                        }
                    } else {
                        bank?.bankId = selectCode
                    }
                    clearSubBranch()
                } else if (type == Constants.SelectType.TYPE_SUBBRANCH) {
                    //设置支行
                    requireView().itemBankSubbranch.text = selectName
                    bank?.subBranch = selectName
                    // A null code leaves any earlier branch code in merchReqBean in place.
                    if (selectCode != null) {
                        merchReqBean?.bankBranchCode = selectCode
                    }
                }
            }
        }
    }


    /**
     * Order matters: bank and bankPresenter must exist before updateDefaultData and the click
     * handlers write to them.
     */
    override fun initData() {
        bank = BankEntry()

        bankPresenter = BankPresenter(this)
        updateDefaultData()
        requireView().itemBankOpenPlace.onClick {
            showAreaPickerDialog()
        }
        requireView().itemBankName.onClick {
            if (Constants.KEY_IS_OPEN_ALL_BANK || selectBankIsNext) {
                type = Constants.SelectType.TYPE_BANK
                SelectBankBranchActivity().start(requireActivity(), type, null)
            }
        }
        requireView().itemBankSubbranch.onClick {
            // The checks run in order (bank, then city, then the card check), and only the first
            // failing one is reported.
            if (bank?.bankId.isNullOrEmpty()) {
                ToastUtils.toast("请先选择开户行")
                return@onClick
            }

            if (bank?.cityCode.isNullOrEmpty()) {
                ToastUtils.toast("请先选择开户行所在省市")
                return@onClick
            }

            // A failed card check blocks the selection with errMsg, except when isSettToPublic is
            // true.
            if (!canSelectSubBranch) {
                if (merchReqBean?.isSettToPublic != true) {
                    popConfirmDialog(dialogMessage = errMsg)
                    return@onClick
                }
            }
            type = Constants.SelectType.TYPE_SUBBRANCH
            // The current BankEntry, with its bank id and city code, is passed along to the branch
            // picker.
            SelectBankBranchActivity().start(requireActivity(), type, bank)
        }
    }

    /**
     * Also reloads the address data, which resets the picker positions to the first province and
     * first city.
     */
    fun updateDefaultData() {
        setBankDefaultValues()
        updateAddress()
    }

    override fun initLayout(): Int {
        return R.layout.fragment_select_bank
    }

    /**
     * The picker opens at the last confirmed positions; new positions are stored and the place
     * applied only when the positive button is pressed.
     */
    private fun showAreaPickerDialog() {
        val dialog = OptionsPickerDialogFragment<AddressBeanNew>()
        dialog.setDefPositions(picker3Pos1, picker3Pos2)
        dialog.setLinkageData(provinceData, cityData)
        dialog.setPositiveClickListener {
            picker3Pos1 = dialog.opt1Pos
            picker3Pos2 = dialog.opt2Pos
            updateBankOpenPlace()
            it.dismiss()
        }
        dialog.show(childFragmentManager, "picker")
    }

    /**
     * Both lists are cleared first, so repeated calls don't duplicate entries; a province with
     * null children gets an empty city list.
     */
    private fun updateAddress() {
        picker3Pos1 = 0
        picker3Pos2 = 0
        provinceData.clear()
        cityData.clear()
        AddressUtils.getAddressBeanNew(false).forEach {
            provinceData.add(it)
            cityData.add(it.children?.run { toList() } ?: emptyList())
            val cityItem = ArrayList<List<AddressBeanNew>>()
            it.children?.run {
                forEach { city ->
                    cityItem.add(city.children?.run { toList() } ?: emptyList())
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateBank(branchCode: String?) {
        if (branchCode.isNullOrEmpty()) return
        bankPresenter?.getBankInfo(
            {
                bankBranchCode = branchCode
            }, {
                it?.firstOrNull()?.let { bankInfoBean ->
                    requireView().itemBankOpenPlace.text =
                        "${bankInfoBean.province}-${bankInfoBean.city}"
                    requireView().itemBankName.text = bankInfoBean.bankName
                    requireView().itemBankSubbranch.text = bankInfoBean.bankBranchName

                    // Every bank field is filled, including the province and city codes, so the
                    // sub-branch click's checks pass without reopening the pickers.
                    bank?.apply {
                        bankName = bankInfoBean.bankName
                        bankId = bankInfoBean.bankCode
                        province = bankInfoBean.province
                        city = bankInfoBean.city
                        provinceCode = bankInfoBean.provinceCode
                        cityCode = bankInfoBean.cityCode
                        subBranch = bankInfoBean.bankBranchName
                        bankCode = bankInfoBean.bankBranchCode//银行联行号
                    }
                }
            })
    }

    /**
     * A single allowed id fixes the bank, taking its name and id from the local table or falling
     * back to R.string.com_ems_bank with id "6" when the id is unknown; several ids just clear the
     * name so the user picks.
     */
    private fun updateBankName(bankIdList: ArrayList<String>) {
        if (bankIdList.size == 1) {
            requireView().itemBankName.setRightIcon(
                requireContext().getDrawable(
                    R.mipmap.ic_arrow_right
                )
            )
            selectBankIsNext = true
            bankIdList.forEach {
                val queryByBankId = BankNameDaoUtils.queryByBankId(it)
                if (queryByBankId.size > 0) {
                    //设置银行代码
                    requireView().itemBankName.text =
                        queryByBankId[0].getCUP_BANK_NAME()
                    bank?.bankName = queryByBankId[0].getCUP_BANK_NAME()
                    bank?.bankId = queryByBankId[0].getCUP_BANK_ID()
                } else {
                    requireView().itemBankName.text =
                        getString(R.string.com_ems_bank)
                    bank?.bankName = getString(R.string.com_ems_bank)
                    bank?.bankId = "6"
                }
            }
            // Place and sub-branch are cleared after the bank is set, since they may belong to an
            // earlier bank.
            clearBankPlaceAndSubBranch()
        } else {
            requireView().itemBankName.text = ""
            requireView().itemBankName.setRightIcon(
                requireContext().getDrawable(
                    R.mipmap.ic_arrow_right
                )
            )
            selectBankIsNext = true
        }
    }


    /**
     * clearSubBranch runs first, so every result drops an earlier branch code. Unknown allows
     * selection and toasts the message; Fail blocks selection and keeps errMsg, with fallback text
     * when checkMsg is null; Success switches the bank only when the returned code differs and
     * exists locally.
     */
    fun updateCardBinInfo(params: CheckCardBinRespParam) {
        clearSubBranch()
        if (params.isCheckUnKnow) {
            canSelectSubBranch = true
            toast(params.checkMsg ?: "")
        } else if (params.isCheckFail) {
            canSelectSubBranch = false
            errMsg = params.checkMsg ?: "开户行限制，请输入正确的卡号"
            popConfirmDialog(dialogMessage = params.checkMsg ?: "")
        } else if (params.isCheckSuccess) {
            canSelectSubBranch = true
            if (!params.bankCode.isNullOrEmpty()) {
                if (params.bankCode != bank?.bankId) {
                    val bankInfo =
                        BankNameDaoUtils.queryByBankId((params.bankCode))
                    if (bankInfo.isNotEmpty()) {
                        val bankName = bankInfo[0]
                        requireView().itemBankName.text = bankName.getCUP_BANK_NAME()
                        bank?.bankName = bankName.getCUP_BANK_NAME()
                        bank?.bankId = bankName.getCUP_BANK_ID()
                    } else {
                        TLog.d(
                            TAG,
                            "updateCardBinInfo",
                            "卡宾返回银行id不存在"
                        )
                    }
                }
            } else {
                TLog.d(
                    params.javaClass.simpleName,
                    "updateCardBinInfo",
                    "卡宾查询异常 bankCode:${params.bankCode}"
                )
            }

            // Only the displayed place text is set here; bank.provinceCode and cityCode come from
            // the area picker or from updateBank.
            if (!params.bankAddress.isNullOrEmpty()) {
                requireView().itemBankOpenPlace.text = params.bankAddress
            }
            // The branch is applied only when both name and code come back, so the shown name and
            // bank.bankCode stay in step.
            if (!params.bankBranchName.isNullOrEmpty() && !params.bankBranchCode.isNullOrEmpty()) {
                requireView().itemBankSubbranch.text = params.bankBranchName
                bank?.subBranch = params.bankBranchName
                bank?.bankCode = params.bankBranchCode//银行联行号
            }
        }
    }

    /**
     * With picker3Pos1 = 2 and picker3Pos2 = 0, the item shows "<province>-<its first city>" and
     * both codes are stored; for a province with no cities it shows "<province>-" and cityCode
     * becomes null, which later stops the sub-branch click.
     */
    internal fun updateBankOpenPlace() {
        val part1 = provinceData[picker3Pos1]
        // cityData is kept parallel to provinceData, with one city list per province. A province
        // with no children gets an empty list, so picking it leaves the city empty.
        val part2 = cityData.getOrNull(picker3Pos1)?.getOrNull(picker3Pos2)
        TLog.d(TAG, "updateAreaCode", "选中了 ，${part1.label}-${part2?.label ?: ""}")
        requireView().itemBankOpenPlace.text = "${part1.label}-${part2?.label ?: ""}"
        bank?.provinceCode = part1.value
        bank?.cityCode = part2?.value
        // A new place makes any earlier sub-branch invalid, so its stored and shown names are
        // cleared.
        bank?.subBranch = null
        requireView().itemBankSubbranch.text = ""
    }
}
