/*
 * Holds mutable state as plain public fields with no logic of its own; every field starts empty,
 * zero, false or null.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.view.View

import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean

class InComeBean {

    /**
     * Null until assigned, so readers must handle its absence.
     */
    var merchReqBean:MrchRegReqBean? = null
    var pathMap: MutableMap<Int, Int> = mutableMapOf()
    var photoImgList: MutableList<PhotoImageBean> = mutableListOf()
    var remarkClick = 0
    var isNextOcr = false
    var isNext = false
    var isSetAcc = false
    var focusableViews: MutableList<View> = mutableListOf()
}
