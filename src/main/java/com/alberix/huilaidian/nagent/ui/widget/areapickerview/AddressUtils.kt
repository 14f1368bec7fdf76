/*
 * Builds address trees for the pickers from area rows read through AreaDaoUtils, where each row's
 * superCode points to its parent's areaCode. Two builders return the top-level areas with their
 * cities and, if requested, their districts; they pick the roots from a stored setting and differ
 * only in output type and in that setting's default. Two lookups walk up from one area code to its
 * city and province and return a tree with a single branch. Each pair repeats the same logic for
 * AddressBean and AddressBeanNew, so a change to one must be made to both.
 */
package com.alberix.huilaidian.nagent.ui.widget.areapickerview

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.bean.Area
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.dao.AreaDaoUtils

import java.io.IOException
import java.util.ArrayList

object AddressUtils {

    /**
     * Walks up two levels from areaCode: the matched row becomes the area, the row whose areaCode
     * equals its superCode becomes the city, and that row's parent becomes the province. For X
     * with superCode Y, and Y with superCode Z, the result is Z holding Y holding X, with one
     * child at each level. Returns null only when areaCode has no row, and uses only the first
     * match at each level.
     */
    fun getAddresByAreaCod(areaCode: String): AddressBean? {
        val addressBean = AddressBean()
        val areaList = AreaDaoUtils.queryByAreaCode(areaCode)
        if (areaList.size > 0) {
            val area = areaList[0]

            val areaBean = AddressBean.CityBean.AreaBean()
            areaBean.label = area.areaName
            areaBean.value = area.areaCode
            areaBean.superCode = area.superCode

            val cityList = AreaDaoUtils.queryByAreaCode(area.superCode)
            val city = cityList[0]
            val cityBean = AddressBean.CityBean()
            cityBean.label = city.areaName
            cityBean.value = city.areaCode
            cityBean.superCode = city.superCode
            cityBean.children = ArrayList()
            cityBean.children!!.add(areaBean)

            val provinceList = AreaDaoUtils.queryByAreaCode(city.superCode)
            val province = provinceList[0]

            addressBean.label = province.areaName
            addressBean.value = province.areaCode
            addressBean.superCode = province.superCode
            addressBean.children = ArrayList()
            addressBean.children!!.add(cityBean)
            return addressBean
        }
        return null
    }

    fun getAddressBean(isHaveArea: Boolean): MutableList<AddressBean> {
        val dataBeanList = ArrayList<AddressBean>()
        try {

            // The roots are every row with superCode "0" when the all-area flag is set, which
            // defaults to false here; otherwise they come from a JSON string array stored under a
            // key ending with the phone number, so ["A","B"] yields the rows for A and then B, in
            // stored order. An unset or empty value gives an empty result, and a repeated code
            // gives a repeated root.
            val areaList: MutableList<Area> = if (AppConfig.getBooleanValue(Constants.KEY_IS_OPEN_ALL_AREA, false)) {
                AreaDaoUtils.queryBySuperCode("0")
            } else {

                val identifyingCodeStr = AppConfig.getStringValue(Constants.KEY_AREA_CODE_LIST + AppConfig.getPhoneNo())
                val identifyingCode = ArrayList<Area>()
                if (identifyingCodeStr != null && identifyingCodeStr.isNotEmpty()) {
                    val orderList = Gson().fromJson<ArrayList<String>>(identifyingCodeStr, object : TypeToken<ArrayList<String>>() {

                    }.type)
                    if (orderList != null) {
                        for (code in orderList) {
                            identifyingCode.addAll(AreaDaoUtils.queryByAreaCode(code))
                        }
                    }

                }
                identifyingCode
            }

            for (area in areaList) {
                val provinceBean = AddressBean()
                provinceBean.superCode = area.superCode
                provinceBean.label = area.areaName
                provinceBean.value = area.areaCode
                provinceBean.children = ArrayList()

                // Runs one query per root for its cities and, when isHaveArea is set, one more
                // query per city for its districts; without isHaveArea, each city's children stays
                // null.
                val cityList = AreaDaoUtils.queryBySuperCode(area.areaCode)
                for (city in cityList) {
                    val cityBean = AddressBean.CityBean()
                    cityBean.label = city.areaName
                    cityBean.superCode = city.superCode
                    cityBean.value = city.areaCode
                    provinceBean.children!!.add(cityBean)
                    if (isHaveArea) {
                        cityBean.children = ArrayList()
                        for (area2 in AreaDaoUtils.queryBySuperCode(city.areaCode)) {
                            val areaBean = AddressBean.CityBean.AreaBean()
                            areaBean.label = area2.areaName
                            areaBean.value = area2.areaCode
                            areaBean.superCode = area2.superCode
                            cityBean.children!!.add(areaBean)
                        }
                    }
                }
                // A root is added only after all its cities are built, so an IOException mid-loop
                // returns the earlier roots without a half-built one.
                dataBeanList.add(provinceBean)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return dataBeanList
    }

    fun getAddressBeanNew(isHaveArea: Boolean): MutableList<AddressBeanNew> {
        val dataBeanList = ArrayList<AddressBeanNew>()
        try {

            // Chooses the roots the same way as getAddressBean, except that the all-area flag
            // defaults to true, so with no stored flag this lists every top-level area instead of
            // the phone's stored codes.
            val areaList: MutableList<Area> = if (AppConfig.getBooleanValue(Constants.KEY_IS_OPEN_ALL_AREA, true)) {
                AreaDaoUtils.queryBySuperCode("0")
            } else {

                val identifyingCodeStr = AppConfig.getStringValue(Constants.KEY_AREA_CODE_LIST + AppConfig.getPhoneNo())
                val identifyingCode = ArrayList<Area>()
                if (identifyingCodeStr != null && identifyingCodeStr.isNotEmpty()) {
                    val orderList = Gson().fromJson<ArrayList<String>>(identifyingCodeStr, object : TypeToken<ArrayList<String>>() {

                    }.type)
                    if (orderList != null) {
                        for (code in orderList) {
                            identifyingCode.addAll(AreaDaoUtils.queryByAreaCode(code))
                        }
                    }

                }
                identifyingCode
            }

            for (area in areaList) {
                val provinceBean = AddressBeanNew()
                provinceBean.superCode = area.superCode
                provinceBean.label = area.areaName
                provinceBean.value = area.areaCode
                provinceBean.children = ArrayList()

                val cityList = AreaDaoUtils.queryBySuperCode(area.areaCode)
                for (city in cityList) {
                    val cityBean = AddressBeanNew()
                    cityBean.label = city.areaName
                    cityBean.superCode = city.superCode
                    cityBean.value = city.areaCode
                    provinceBean.children!!.add(cityBean)
                    // Districts also use AddressBeanNew, so all three levels share one type; a
                    // city's children stays null when isHaveArea is false.
                    if (isHaveArea) {
                        cityBean.children = ArrayList()
                        for (area2 in AreaDaoUtils.queryBySuperCode(city.areaCode)) {
                            val areaBean = AddressBeanNew()
                            areaBean.label = area2.areaName
                            areaBean.value = area2.areaCode
                            areaBean.superCode = area2.superCode
                            cityBean.children!!.add(areaBean)
                        }
                    }
                }
                dataBeanList.add(provinceBean)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return dataBeanList
    }

    /**
     * Performs the same upward walk as getAddresByAreaCod but builds AddressBeanNew nodes for the
     * wheel picker; returns null only when areaCode has no row.
     */
    fun getAddressByAreaCodeNew(areaCode: String): AddressBeanNew? {
        val addressBean = AddressBeanNew()
        val areaList = AreaDaoUtils.queryByAreaCode(areaCode)
        if (areaList.size > 0) {
            val area = areaList[0]

            val areaBean = AddressBeanNew()
            areaBean.label = area.areaName
            areaBean.value = area.areaCode
            areaBean.superCode = area.superCode

            val cityList = AreaDaoUtils.queryByAreaCode(area.superCode)
            val city = cityList[0]
            val cityBean = AddressBeanNew()
            cityBean.label = city.areaName
            cityBean.value = city.areaCode
            cityBean.superCode = city.superCode
            cityBean.children = ArrayList()
            cityBean.children!!.add(areaBean)

            val provinceList = AreaDaoUtils.queryByAreaCode(city.superCode)
            val province = provinceList[0]

            addressBean.label = province.areaName
            addressBean.value = province.areaCode
            addressBean.superCode = province.superCode
            addressBean.children = ArrayList()
            addressBean.children!!.add(cityBean)
            return addressBean
        }
        return null
    }
}
