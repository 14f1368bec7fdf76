/*
 * Holds one activity's configuration. Each switch is a string flag, and the helper methods turn it
 * into a Boolean by comparing it with "1".
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

class ActivitiesBean {
    var activityId: String? = null

    /**
     * 活动开启闸 0:关闭；1:开启
     */
    var activityStatus: String? = null

    /**
     * 活动名字
     */
    var activityName: String? = null

    /**
     * 活动子项列表
     */
    var activityDetail: List<ActivityDetail>? = null

    //激活交易
    /**
     * 交易开启闸 0:关闭；1:开启
     */
    var tradeSwitch: String? = null

    //图片上送
    /**
     * 图片闸 0:关闭；1:开启
     */
    var picSwitch: String? = null

    //修改提交
    /**
     * 提交闸 0:关闭；1:开启
     */
    var submitSwitch: String? = null

    /**
     * Only the exact string "1" counts as on; null, "0" or any other value, such as " 1", reads as
     * off.
     */
    fun isSupport(): Boolean {
        return "1" == activityStatus
    }

    fun openTradeSwitch(): Boolean {
        return "1" == tradeSwitch
    }

    fun openPicSwitch(): Boolean {
        return "1" == picSwitch
    }

    fun openSubmit(): Boolean {
        return "1" == submitSwitch
    }
}
