/*
 * Defines storage keys for union activity settings, plus helpers that map activity sub-item names
 * to ids and back. The id lookup reads one bean from AppConfig, while the name lookup picks a bean
 * by activity id from a map.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

import com.alberix.huilaidian.nagent.AppConfig

//银联激活（分配）
const val KEY_HAS_UNION_ACTIVITIES = "KEY_HAS_UNION_ACTIVITIES"

// 是否设置了银联活动信息
const val KEY_HAS_UNION_ACTIVITIES_HLJ = "KEY_HAS_UNION_ACTIVITIES_HLJ"

//用于渲染银联活动的bean
const val KEY_UNION_ACTIVITIES_BEAN = "KEY_UNION_ACTIVITIES_BEAN"
const val KEY_UNION_ACTIVITIES_BEAN_ALL = "KEY_UNION_ACTIVITIES_BEAN_ALL"

const val KEY_UNION_ACTIVITIES_BEAN_HLJ = "KEY_UNION_ACTIVITIES_BEAN_HLJ"

//激活交易
const val KEY_UNION_ACTIVITIES_SHOW_TRADE_SWITCH = "KEY_UNION_ACTIVITIES_SHOW_TRADE_SWITCH"

//图片上送
const val KEY_UNION_ACTIVITIES_SHOW_PIC_SWITCH = "KEY_UNION_ACTIVITIES_SHOW_PIC_SWITCH"

//修改提交
const val KEY_UNION_ACTIVITIES_SUBMIT_SWITCH = "KEY_UNION_ACTIVITIES_SUBMIT_SWITCH"

const val KEY_UNION_ACTIVITIES_ID = "KEY_UNION_ACTIVITIES_ID"


/**
 * Returns the id of the first sub-item whose name matches, or null when typeName is empty, there
 * are no sub-items, or nothing matches.
 */
fun getActivitiesTypeByName(typeName: String?): String? {
    val data = AppConfig.getActivityBean()

    val activityDetail: List<ActivityDetail>? = data?.activityDetail

    if (typeName.isNullOrEmpty() || activityDetail.isNullOrEmpty()) {
        return null
    }

    for (type in activityDetail) {
        if (type.name == typeName) {
            return type.id
        }
    }


    return null
}

fun getActivitiesTypeName(type: String?, activityId: String? = null): String {
    val id = when {
        // A null or empty activityId falls back to the stored KEY_UNION_ACTIVITIES_ID.
        activityId.isNullOrEmpty() -> AppConfig.getStringValue(KEY_UNION_ACTIVITIES_ID)
        else -> activityId
    }

    val map = AppConfig.getActivityBeanAll()

    val data = map?.get(id)

    val activityDetail: List<ActivityDetail>? = data?.activityDetail

    if (type.isNullOrEmpty() || activityDetail.isNullOrEmpty()) {
        return ""
    }

    // Type "2" with sub-items [{id "2", name "X"}] yields "X"; a match whose name is null yields
    // an empty string.
    for (typeBean in activityDetail) {
        if (typeBean.id == type) {
            return typeBean.name ?: ""
        }
    }
    return ""
}

/**
 * Only the two listed ids return false; any other id, including null, returns true.
 */
fun isShowTransInfoUrl(activityId: String?): Boolean {
    when (activityId) {
        "1001" -> return false
        "1002" -> return false
        else -> return true
    }
}
