/*
 * Declares one dictionary-lookup call. Its type argument defaults to two DicType codes joined by a
 * comma.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.common.DicType

interface DicInterFace {
    /**
     * 获取字典表信息
     * @param isHideDialog 获取数据后是否隐藏对话框
     */
    fun getDicInfo(mDicCode:String? = null,mDicType:String?=DicType.REGULAR.code+","+DicType.CODE_TABLE.code,isHideDialog: Boolean = true)
}
