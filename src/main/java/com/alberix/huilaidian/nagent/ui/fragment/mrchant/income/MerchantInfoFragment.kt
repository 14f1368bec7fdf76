/*
 * Shows the merchant details step of a registration form and keeps it in step with a shared
 * MrchRegReqBean. initViewData fills the name, address, area and business category from the bean,
 * but only when it is an update. getValues copies the typed name and address back into the bean.
 * Picking a category in SelectItemsActivity sets storeIndustryCode, and picking a region sets
 * storeAreaCode; both pickers open only when the bean allows MCC changes. initAddress builds the
 * three-level region lists that showAreaPickerDialog and updateAreaCode index into, so it must run
 * before either of them.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import android.content.Intent
import android.view.View
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.bean.Mcc
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.ResultCode
import com.alberix.huilaidian.nagent.dao.MccDaoUtils
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.ui.activities.SelectItemsActivity
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.widget.areapickerview.AddressBeanNew
import com.alberix.huilaidian.nagent.ui.widget.areapickerview.AddressUtils
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.addMaxTextLength
import net.welvenia.android.uikit.onClick
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.pickerview.OptionsPickerDialogFragment

/**
 * The bean may be null: then getValues writes nothing, and the category and area clicks show the
 * not-allowed toast, because the null-safe check compares against true.
 */
class MerchantInfoFragment(private var merchReqBean: MrchRegReqBean? = null) : BaseFragment() {

    override fun initLayout(): Int = R.layout.fragment_input_mrch_info

    private var inputMrchName: UIKitFormItemInput? = null


    fun getMrchName() = findViewById<UIKitFormItemInput>(R.id.itemMerchantName)?.text

    fun setMrchName(value: CharSequence?) {
        findViewById<UIKitFormItemInput>(R.id.itemMerchantName)?.setText(value)
    }

    fun getInputMrchName() = findViewById<UIKitFormItemInput>(R.id.itemMerchantName)

    fun setInputMrchName(inputMrchName: UIKitFormItemInput?) {
        this.inputMrchName = inputMrchName
    }

    fun getMerchReqBean() = merchReqBean

    fun setMerchReqBean(merchReqBean: MrchRegReqBean?) {
        this.merchReqBean = merchReqBean
    }

    override fun initData() {
        setInhibitInputSpaChat(findViewById<UIKitFormItemInput>(R.id.itemMerchantName))
        findViewById<UIKitFormItemInput>(R.id.itemMerchantName).addMaxTextLength(20) {
            ToastUtils.toast("商户经营名称最长20位")
        }

        findViewById<UIKitFormItemText>(R.id.itemOperatorItem).onClick {
            TLog.d(TAG, "onClick", "经营项目")
            // type is set before the activity starts so that onActivityResult accepts the returned
            // name only for this category selection.
            if(getMerchReqBean()?.supportUpdateMCCMsg() == true) {
                type = Constants.SelectType.TYPE_OPERATOR
                SelectItemsActivity.start(this, 0, "")
            }else{
                ToastUtils.toast("该项不允许修改")
            }
        }

        findViewById<UIKitFormItemText>(R.id.itemArea).onClick {
            if(getMerchReqBean()?.supportUpdateMCCMsg() == true) {
                showAreaPickerDialog()
            }else{
                ToastUtils.toast("该项不允许修改")
            }
        }

        initAddress()

    }

    /**
     * Does nothing unless the bean exists and isUpdate is true. The area label joins the root
     * label with the first child at the city level and again at the area level of the tree
     * returned for storeAreaCode.
     */
    fun initViewData() {
        merchReqBean?.let { merchReqBean ->
            if(merchReqBean.isUpdate) {
                merchReqBean?.let { merchReqBean ->
                    findViewById<UIKitFormItemInput>(R.id.itemAddress)?.setText(merchReqBean.storeAddress)
                    findViewById<UIKitFormItemInput>(R.id.itemMerchantName)?.setText(merchReqBean.mrchName)

                    // A null storeAreaCode is looked up as an empty string.
                    val addresByAreaCod = AddressUtils.getAddresByAreaCod(merchReqBean.storeAreaCode ?: "")
                    addresByAreaCod?.let {
                        findViewById<UIKitFormItemText>(R.id.itemArea)?.setText(StringBuilder().apply {
                            append(it.label).append("-")
                            append(it?.children?.get(0)?.label).append("-")
                            append(it?.children?.get(0)?.children?.get(0)?.label)
                        }.toString())
                    }

                    merchReqBean.storeIndustryCode?.let {

                        var mcc: Mcc? = null
                        val queryByCode = MccDaoUtils.queryByCode(it)
                        // When several rows share the code, only the first is shown, formatted as
                        // level1-level2-level3.
                        if (queryByCode.size > 0) {
                            mcc = queryByCode[0]
                        }
                        mcc?.let {
                            findViewById<UIKitFormItemText>(R.id.itemOperatorItem)?.setText("${it.directoryLevel1}-${it.directoryLevel2}-${it.directoryLevel3}")
                        }

                    }



                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked and requestCode is ignored, so any child activity
        // returning RESULT_CODE_SELECT_ITEM reaches this branch.
        if (resultCode == ResultCode.RESULT_CODE_SELECT_ITEM) {
            val name = data?.getStringExtra("selectName")
            if (name != null && type == Constants.SelectType.TYPE_OPERATOR) {
                findViewById<UIKitFormItemText>(R.id.itemOperatorItem)?.setText(name)
                // The displayed text is the level-3 name; updateMccCode maps it back to a code. If
                // no row matches, the previous storeIndustryCode stays.
                updateMccCode(name)
            }
        }
    }

    fun updateMrchName(mrchName: String?) {
        findViewById<UIKitFormItemInput>(R.id.itemMerchantName)?.setText(mrchName)
    }

    /**
     * Records which selection is pending. It stays empty until the category item is clicked.
     */
    private var type = ""

    //把输入的数据写入请求对象
    fun getValues(){
        merchReqBean?.let {
            // Both values are trimmed, and they overwrite whatever initViewData loaded.
            it.mrchName = findViewById<UIKitFormItemInput>(R.id.itemMerchantName)?.text.toString().trim()
            it.storeAddress = findViewById<UIKitFormItemInput>(R.id.itemAddress)?.text.toString().trim()
        }
    }

    /**
     * Parallel lists: cityData[i] holds the cities of provinceData[i], and areaData[i][j] holds
     * the areas of city j in that province.
     */
    private val provinceData = arrayListOf<AddressBeanNew>()
    private val cityData = arrayListOf<List<AddressBeanNew>>()
    private val areaData = arrayListOf<List<List<AddressBeanNew>>>()

    /**
     * Re-read on every access, so initAddress reads it once into a local.
     */
    private val addressBeanNew: List<AddressBeanNew>
        get() = AddressUtils.getAddressBeanNew(true)

    private fun initAddress() {
        // Positions reset to the first entry because the old indices may not fit the rebuilt
        // lists.
        picker3Pos1 = 0
        picker3Pos2 = 0
        picker3Pos3 = 0
        provinceData.clear()
        cityData.clear()
        areaData.clear()

        val addressBeanList = addressBeanNew

        //如果不是修改，清空已选的地区
        if(getMerchReqBean()?.isUpdate == false){
            findViewById<UIKitFormItemText>(R.id.itemArea).setText("")
            getMerchReqBean()?.storeAreaCode = null
        }


        for (provBean in addressBeanList) {
            provinceData.add(provBean)
            // Missing children become empty lists, so the indices of all three lists stay aligned
            // per province.
            cityData.add(provBean.children?.toList() ?: emptyList())
            areaData.add(provBean.children?.map { it.children?.toList()
                    ?: emptyList() }?.toList() ?: emptyList())
        }
    }

    internal var picker3Pos1: Int = 0
    internal var picker3Pos2: Int = 0
    internal var picker3Pos3: Int = 0

    private fun showAreaPickerDialog() {
       val pickerDialog = OptionsPickerDialogFragment<AddressBeanNew>().apply {
           // The picker reopens at the last confirmed positions, or at zero after initAddress.
           setDefPositions(picker3Pos1, picker3Pos2, picker3Pos3)
           setLinkageData(provinceData, cityData, areaData)

       }

        pickerDialog.setPositiveClickListener {
            // The indices are saved before updateAreaCode, which reads them.
            picker3Pos1 = pickerDialog.opt1Pos
            picker3Pos2 = pickerDialog.opt2Pos
            picker3Pos3 = pickerDialog.opt3Pos

            updateAreaCode()
            it.dismiss()
        }


        pickerDialog.show(childFragmentManager, "picker")
    }

    internal fun updateAreaCode() {
        // The picker keeps these three indices together, and they are only valid against the lists
        // built by initAddress(). The city and area levels use getOrNull, so a province or city
        // with no children still gives a label.
        val p1 = provinceData[picker3Pos1]
        val p2 = cityData.getOrNull(picker3Pos1)?.getOrNull(picker3Pos2)
        val b: List<List<AddressBeanNew>>? = areaData.getOrNull(picker3Pos1)
        val p3 = b?.getOrNull(picker3Pos2)?.getOrNull(picker3Pos3)
        TLog.d(TAG, "updateAreaCode", "选中了 ，${p1.getLabel()}-${p2?.getLabel() ?: ""}-${p3?.getLabel() ?: ""}")
        findViewById<UIKitFormItemText>(R.id.itemArea).setText("${p1.getLabel()}-${p2?.getLabel() ?: ""}-${p3?.getLabel() ?: ""}")
        // The code comes only from the area level. For a province with no cities, p2 and p3 are
        // null, the label reads "Name--", and storeAreaCode is cleared to null.
        getMerchReqBean()?.storeAreaCode = p3?.getValue()
    }

    fun updateAreaPickerView() {
        // Rebuilds the lists and resets the positions. For a new registration it also clears the
        // chosen area.
        initAddress()
    }

    private fun updateMccCode(levelName : String){
        // Matches by level-3 name, and the first match wins when several rows share that name.
        val queryByCode = MccDaoUtils.queryBylevel3(levelName)
        if(queryByCode != null && queryByCode.size > 0) {
            getMerchReqBean()?.storeIndustryCode = queryByCode[0].mccCode
        }
    }

    /**
     * Adds the address field, then the name field, to the caller's list.
     */
    fun initFocusableViews(focusableViews: MutableList<View>) {
        focusableViews.add(findViewById(R.id.itemAddress)!!)
        focusableViews.add(findViewById(R.id.itemMerchantName)!!)
    }
}
