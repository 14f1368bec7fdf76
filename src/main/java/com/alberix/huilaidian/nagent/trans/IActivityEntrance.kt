/*
 * One activity entry with its name, URL and an integer type that defaults to 0.
 */
package com.alberix.huilaidian.nagent.trans

class IActivityEntrance {
    // 活动名称
    var activityName: String? = null
    // 活动地址
    var activityUrl: String? = null
    // 活动类型
    var activityType: Int = 0
}
