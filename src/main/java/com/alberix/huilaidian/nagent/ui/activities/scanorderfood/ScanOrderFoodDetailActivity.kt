/*
 * Displays one scan-to-order store's details. start puts the store info into the launching Intent,
 * and initView reads it back under the same key. initView then builds the province, city and area
 * lists and calls updateView to fill the form rows. addSelectClick attaches a bottom sheet of
 * DiningType entries to a SelectTextView and preselects the entry at itemTypePosition.
 */
package com.alberix.huilaidian.nagent.ui.activities.scanorderfood

import android.content.Context
import android.content.Intent
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.DiningType
import com.alberix.huilaidian.nagent.trans.ScanOrderStoreInfo
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.getAddres
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.ui.widget.areapickerview.AddressBeanNew
import com.alberix.huilaidian.nagent.ui.widget.areapickerview.AddressUtils
import com.alberix.huilaidian.nagent.util.onClick
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.form.UIKitFormItemText

/**
 *
 *@description 扫码点餐门店详情页面
 *
 */
class ScanOrderFoodDetailActivity : BaseActivity() {

    /**
     * Index into the list passed to addSelectClick, used to preselect an entry when the sheet
     * opens.
     */
    var itemTypePosition: Int = 0 //门店分类

    private var picker3Pos1 = 0
    private var picker3Pos2 = 0
    private var picker3Pos3 = 0
    private var storeInfo: ScanOrderStoreInfo? = null
    /**
     * provinceData, cityData and areaData stay index-aligned, so provinceData[p], cityData[p][c]
     * and areaData[p][c][a] describe the same path.
     */
    private val provinceData: MutableList<AddressBeanNew> = ArrayList()
    private val cityData: MutableList<List<AddressBeanNew>> = ArrayList()
    private val areaData: MutableList<List<List<AddressBeanNew>>> = ArrayList()


    companion object {
        const val STORE_INFO = "STORE_INFO"


        // The info may be null, and updateView then leaves every row unchanged.
        fun start(context: Context, info: ScanOrderStoreInfo?) {
            val intent = Intent(context, ScanOrderFoodDetailActivity::class.java)
            intent.putExtra(STORE_INFO,info)
            context.startActivity(intent)
        }
    }

    /**
     * 点击事件
     */
    private fun addSelectClick(
        view: SelectTextView,
        array: List<DiningType>,
        isUpdateTxt: Boolean = true,
        oNext: (pos: Int) -> Unit
    ) {
        view.onClick {
            // Switches the view's up state through the function isUp returns; the dismiss listener
            // switches it back to false.
            view.isUp()(true)
            val fragment = ArrayListSheetDialogFragment<DiningType>()
            fragment.addNegativeButton()
            fragment.setData(array.toList())
            fragment.setItemSelectedPosition(itemTypePosition)
            fragment.setItemDisplayConverter { item -> item.typeName }
            // The view's text changes only when isUpdateTxt is true, oNext gets the chosen index,
            // and then the sheet is dismissed.
            fragment.setItemClickListener { dialogInterface, i ->
                if (isUpdateTxt) {
                    view.setText(array[i].typeName)
                }
                oNext(i)
                dialogInterface.dismiss()
            }
            fragment.setOnDismissListener {
                view.isUp()(false)
            }
            fragment.show(supportFragmentManager, "sheet")
        }
    }

    private fun getAddressBeanNew(): MutableList<AddressBeanNew> {
        return AddressUtils.getAddressBeanNew(true)
    }


    /**
     * Linear scan over DiningType.values(). A code matching the third entry returns 2, and a code
     * that matches nothing also returns 0, the first entry.
     */
    private fun getTypePosition(stoeIndustryCode: String): Int {
        for (i in DiningType.values().indices) {
            if (stoeIndustryCode == DiningType.values()[i].typeCode) {
                return i
            }
        }
        return 0
    }

    /**
     * Resets the picker positions and clears the lists first, so a second call rebuilds them
     * instead of appending duplicates.
     */
    private fun initAddress() {
        picker3Pos1 = 0
        picker3Pos2 = 0
        picker3Pos3 = 0
        provinceData.clear()
        cityData.clear()
        areaData.clear()
        getAddressBeanNew().forEach {
            provinceData.add(it)
            // Null children become empty lists, so a province without cities still takes one slot
            // in each list and later indices stay aligned.
            cityData.add(it.children?.toList() ?: listOf())
            val cityAreas = mutableListOf<List<AddressBeanNew>>()
            it.children?.forEach { city ->
                cityAreas.add(city.children?.toList() ?: listOf())

            }
            areaData.add(cityAreas.toList())
        }
    }
    private fun updateView(storeInfo: ScanOrderStoreInfo?){
        if (storeInfo == null) return

        // Each text row changes only when its field is non-empty, so missing values leave the
        // layout's own text.
        if (!storeInfo.stoeName.isNullOrEmpty()){
            (findViewById(R.id.itemStoreName) as UIKitFormItemText).setText(storeInfo.stoeName)
        }
        if (!storeInfo.stoePhoneNo.isNullOrEmpty()){
            (findViewById(R.id.itemStorePhoneNo) as UIKitFormItemText).setText(  storeInfo.stoePhoneNo)
        }
        if (!storeInfo.mrchPhoneNo.isNullOrEmpty()){
            (findViewById(R.id.itemHeadPhoneNo) as UIKitFormItemText).setText(storeInfo.mrchPhoneNo)
        }
        if (!storeInfo.stoeAddress.isNullOrEmpty()){
            (findViewById(R.id.itemStoreAddress) as UIKitFormItemText).setText(storeInfo.stoeAddress)
        }
        (findViewById(R.id.itemOperatorItem) as UIKitFormItemText).setText( DiningType.getNameByCode(storeInfo.stoeIndustryCode))
        // A null area code is passed as an empty string. The row then joins the top label with the
        // first child at each of the next two levels.
        val addres = getAddres(storeInfo.stoeAreaCode ?: "")
        if (addres != null) {
            (findViewById(R.id.itemArea) as UIKitFormItemText).setText("${addres.label}-${addres.children?.get(0)?.label}-${addres.children?.get(0)?.children?.get(0)?.label}")
        }

    }



    override fun getLayoutId(): Int = R.layout.activity_scan_order_detail

    //开始业务
    override fun initView() {
        setBarTitle("扫码点餐详情")
        // Must run before updateView, and initAddress runs before both.
        storeInfo = intent.getParcelableExtra(STORE_INFO)
        //初始化地址数据
        initAddress()
        updateView(storeInfo)


    }
}
