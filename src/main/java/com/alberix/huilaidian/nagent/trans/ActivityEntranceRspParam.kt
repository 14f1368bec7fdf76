/*
 * Holds the list of activity entries, which stays null until something assigns it.
 */
package com.alberix.huilaidian.nagent.trans

class ActivityEntranceRspParam{
    var activityList: List<IActivityEntrance>? = null// 活动列表
}
