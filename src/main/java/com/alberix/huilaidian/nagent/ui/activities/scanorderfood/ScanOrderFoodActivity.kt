/*
 * Collects and checks a store's details for enabling scan-to-order dining, then submits them
 * through ScanOderRegisterImpl. start() launches the screen for a result with a ScanOrderStoreInfo
 * extra. initView reads that extra, prefills the form and wires the dining-type sheet and the
 * three-level area picker. The single storeInfo object is shared state: the dining-type and area
 * choices write their codes into it as soon as they are picked, while the text fields are copied
 * into it only when the user submits. A submit runs checkValue and then gotoRegister; the result
 * code 1102 is set both when a response arrives and in onFail.
 */
package com.alberix.huilaidian.nagent.ui.activities.scanorderfood

import android.app.Activity
import android.content.Intent
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.DiningType
import com.alberix.huilaidian.nagent.trans.ScanOrderRegisterRespParam
import com.alberix.huilaidian.nagent.trans.ScanOrderStoreInfo
import com.alberix.huilaidian.nagent.trans.impl.ScanOderRegisterImpl
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.getAddres
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.ui.widget.areapickerview.AddressBeanNew
import com.alberix.huilaidian.nagent.ui.widget.areapickerview.AddressUtils
import com.alberix.huilaidian.nagent.util.PhoneUtils
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.addMaxTextLength
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.popConfirmDialog
import kotlinx.android.synthetic.main.activity_scan_open_food.*
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.pickerview.OptionsPickerDialogFragment
import net.welvenia.android.uikit.toast

/**  开通扫码点餐 */
class ScanOrderFoodActivity : BaseActivity() {
    /**
     * Created in initView; stays null until then, so its calls are skipped if used earlier.
     */
    private var scanOrderInterface: ScanOderRegisterImpl? = null
    /**
     * Null when the launching intent carried no info; every write to it is then skipped and
     * checkValue always fails.
     */
    private var storeInfo: ScanOrderStoreInfo? = null

    /**
     * Index into DiningType.values(); also the preselected row whenever addSelectClick opens its
     * sheet.
     */
    var itemTypePosition: Int = 0

    /**
     * Parallel lists for the linked picker: cityData[i] holds the cities of provinceData[i], and
     * areaData[i][j] holds the districts of city j.
     */
    private val provinceData = arrayListOf<AddressBeanNew>()
    private val cityData = ArrayList<List<AddressBeanNew>>()
    private val areaData = ArrayList<List<List<AddressBeanNew>>>()

    /**
     * Last confirmed picker indexes, reused as the starting selection the next time the area
     * dialog opens.
     */
    var picker3Pos1 = 0
    var picker3Pos2 = 0
    var picker3Pos3 = 0


    /**
     * Makes the view open a single-choice sheet of DiningType names; the chosen index is passed to
     * oNext before the sheet closes.
     */
    private fun addSelectClick(view: SelectTextView, array: List<DiningType>, isUpdateTxt: Boolean = true, oNext: (Int) -> Unit) {
        view.onClick {
            // Called with true on open and with false from the dismiss listener, so the two calls
            // always come in pairs.
            view.isUp()(true)

            ArrayListSheetDialogFragment<DiningType>().apply {
                addNegativeButton()
                setData(array.toList())
                setItemSelectedPosition(itemTypePosition)
                setItemDisplayConverter { item -> item.typeName }
                setItemClickListener { dialog, i ->
                    if (isUpdateTxt) {
                        view.text = array[i].typeName
                    }
                    oNext(i)
                    dialog.dismiss()
                }
                setOnDismissListener {
                    view.isUp()(false)
                }
                show(supportFragmentManager, "sheet")
            }
        }
    }


    /**
     * Pulls the current text fields into storeInfo first, so validation sees what is on screen.
     * The when stops at the first failing rule. For example, an empty name plus a bad phone shows
     * only the name prompt. The else branch returns true straight away, so no toast is shown. With
     * a null storeInfo it returns false without a toast.
     */
    private fun checkValue(storeInfo: ScanOrderStoreInfo?): Boolean {
        getInputValue()

        if (storeInfo != null) {
            // 门店名
            val msg = when {
                storeInfo.stoeName.isNullOrEmpty() -> {
                    "请输入门店名称"
                }
                // 手机
                storeInfo.stoePhoneNo.isNullOrEmpty() -> {
                    "请输入门店手机号"
                }
                // 手机验证
                !PhoneUtils.isMobileNO(storeInfo.stoePhoneNo ?: "") -> {
                    "门店手机号格式不对"
                }
                // 总店手机号不是必填
                !storeInfo.mrchPhoneNo.isNullOrEmpty() && !PhoneUtils.isMobileNO(storeInfo.mrchPhoneNo ?: "") -> {
                    "总店手机号格式不对"
                }

                // 行业
                storeInfo.stoeIndustryCode.isNullOrEmpty() -> {
                    "请选择经营类目"
                }
                // 地区
                storeInfo.stoeAreaCode.isNullOrEmpty() -> {
                    "请选择门店所在地区"
                }
                // 地址
                storeInfo.stoeAddress.isNullOrEmpty() -> {
                    "请输入门店地址"
                }
                else -> {
                    // 全部验证正确
                    return true
                }
            }
            toast(msg)
        }

        return false
    }

    private fun getAddressBeanNew(): List<AddressBeanNew> {
        return AddressUtils.getAddressBeanNew(true)
    }

    /**
     * Only the name and phone fields fall back to an empty string when their text is null.
     */
    private fun getInputValue() {

        storeInfo?.also {
            it.stoeName = (itemStoreName.text ?: "").toString()
            it.stoePhoneNo = (itemStorePhoneNo.text ?: "").toString()
            it.mrchPhoneNo = itemHeadPhoneNo.text.toString()
            it.stoeAddress = itemStoreAddress.text.toString()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_open_food
    }

    /**
     * 根据行业种类返回类目
     */
    private fun getTypePosition(stoeIndustryCode: String?): Int {
        // Linear search of the enum; a null or unknown code falls back to index 0, the first
        // DiningType.
        val types = DiningType.values()
        (0 until types.size).map {
            if (stoeIndustryCode == types[it].typeCode) return it
        }

        return 0
    }

    /**
     * 去提交数据
     */
    private fun gotoRegister(storeInfo: ScanOrderStoreInfo?) {

        // The result code is set before the outcome is checked, so the caller receives 1102 on
        // success and on a rejected submission alike.
        scanOrderInterface?.getRegister(storeInfo) { check: ScanOrderRegisterRespParam? ->
            setResult(1102)

            if (check?.isSuccess == true) {
                popConfirmDialog(dialogMessage = "提交成功") {
                    // 成功返回时候需要自动finish();
                    finish()
                }
            } else {
                popConfirmDialog(dialogMessage = check?.msg ?: "提交异常")
            }
        }
    }


    /**
     * Resets the saved positions and rebuilds all three lists. A missing children list becomes an
     * empty list, so the indexes stay aligned. For example, a province with cities of 3 and 0
     * districts gives a cityData entry of size 2 and an areaData entry of [3 items, empty].
     */
    private fun initAddress() {
        picker3Pos1 = 0
        picker3Pos2 = 0
        picker3Pos3 = 0

        provinceData.clear()
        cityData.clear()
        areaData.clear()
        getAddressBeanNew().forEach { abn ->
            provinceData.add(abn)
            cityData.add(abn.children?.toList() ?: emptyList())
            areaData.add(ArrayList<List<AddressBeanNew>>().apply {
                abn.children?.forEach { abn1 ->
                    add(abn1.children?.toList() ?: emptyList())
                }
            }.toList())
        }
    }

    override fun initView() {
        setBarTitle("开通扫码点餐")
        storeInfo = intent.getParcelableExtra(STORE_INFO)

        scanOrderInterface = ScanOderRegisterImpl(this)
        // Because setItemTypeText writes the code back, a store with no industry code leaves this
        // screen carrying the first type's code.
        itemTypePosition = getTypePosition(storeInfo?.stoeIndustryCode)

        setItemTypeText(itemTypePosition)

        val types = DiningType.values()

        itemOperatorItemType.also {
            addSelectClick(it, types.toMutableList()) { i ->
                itemTypePosition = i
                setItemTypeText(i)
            }
        }

        // The picker data must be built before the first tap on itemArea, because the dialog reads
        // these lists directly.
        initAddress()
        itemArea.onClick {
            showAreaPickerDialog()
        }


        // Prefilling the area text does not move picker3Pos1 to picker3Pos3, so the dialog still
        // opens at the first province.
        updateView(storeInfo)

        btnNext.onClick {

            if (checkValue(storeInfo)) {
                gotoRegister(storeInfo)
            }
        }

        // The store name is capped at 20 characters, with a toast once that limit is hit.
        itemStoreName.addMaxTextLength(20) {
            ToastUtils.toast("门店名称最长20位")
        }

        itemStorePhoneNo.maxLength = 11
        itemHeadPhoneNo.maxLength = 11
    }

    private fun showAreaPickerDialog() {
        OptionsPickerDialogFragment<AddressBeanNew>().apply {
            setDefPositions(picker3Pos1, picker3Pos2, picker3Pos3)
            setLinkageData(provinceData, cityData, areaData)
            // Positions and the area code change only on confirm; cancelling keeps the previous
            // selection.
            setPositiveClickListener {
                picker3Pos1 = getOpt1Pos()
                picker3Pos2 = getOpt2Pos()
                picker3Pos3 = getOpt3Pos()
                updateAreaCode()
                it.dismiss()
            }
            show(supportFragmentManager, "picker")
        }

    }

    /**
     * position must lie within DiningType.values(); the chosen type's code is also stored into
     * storeInfo.
     */
    private fun setItemTypeText(position: Int) {
        val types = DiningType.values()
        val type = types[position]
        storeInfo?.stoeIndustryCode = DiningType.values()[position].typeCode
        itemOperatorItemType.text = type.typeName
    }


    override fun onFail(code: String?, reason: String?) {
        super.onFail(code, reason)
        // Matches the result code set in gotoRegister, so the caller gets 1102 whether the call
        // failed or returned.
        setResult(1102)
    }

    fun updateAreaCode() {
        // The province lookup is unguarded, so picker3Pos1 must index a valid entry; the city and
        // district lookups below tolerate a province or city with no
        // children.
        val abn = provinceData[picker3Pos1]

        val abn1 = cityData.getOrNull(picker3Pos1)?.getOrNull(picker3Pos2)

        val abn3 = areaData.getOrNull(picker3Pos1)?.getOrNull(picker3Pos2)?.getOrNull(picker3Pos3)

        TLog.d(TAG, "updateAreaCode", "选中了 ，${abn.label}-${abn1?.label ?: ""}-${abn3?.label ?: ""}")

        // With a missing city or district, the label keeps its empty slot, for example "X-Y-".
        itemArea.text = "${abn.label}-${abn1?.label ?: ""}-${abn3?.label ?: ""}"
        storeInfo?.also {
            // Only the district level supplies the code; if no district exists it becomes null,
            // and checkValue then asks for the area again.
            it.stoeAreaCode = abn3?.value
        }
    }


    /**
     * 设置默认值
     */
    private fun updateView(storeInfo: ScanOrderStoreInfo?) {
        storeInfo?.also {
            if (!it.stoeName.isNullOrEmpty()) {
                itemStoreName.text = it.stoeName
            }
            if (!it.stoePhoneNo.isNullOrEmpty()) {
                itemStorePhoneNo.text = it.stoePhoneNo
            }
            if (!it.mrchPhoneNo.isNullOrEmpty()) {
                itemHeadPhoneNo.text = it.mrchPhoneNo
            }

            if (!it.stoeAddress.isNullOrEmpty()) {
                itemStoreAddress.text = it.stoeAddress
            }

            // The text is built from the returned entry and the first child at each of the two
            // levels below it.
            getAddres(it.stoeAreaCode ?: "")?.also { abn1 ->
                itemArea.text = "${abn1.label}-${abn1.children?.get(0)?.label}-${abn1.children?.get(0)?.children?.get(0)?.label}"
            }
        }
    }


    companion object {
        const val STORE_INFO = "STORE_INFO"

        /**
         * Launches with request code 1100 and the store info, which may be null.
         */
        fun start(context: Activity, info: ScanOrderStoreInfo?) {
            context.startActivityForResult(Intent(context, ScanOrderFoodActivity::class.java).apply {
                putExtra(STORE_INFO, info)
            }, 1100)
        }
    }
}
