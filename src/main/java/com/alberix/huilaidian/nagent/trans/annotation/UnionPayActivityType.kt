/*
 * Maps activity type codes and labels to an enum, falling back to NO_DEFINED when nothing matches.
 * It also keeps a shared, mutable list of activity details that name lookups search. The
 * annotation is kept at runtime and may mark fields or parameters.
 */
package com.alberix.huilaidian.nagent.trans.annotation

import com.alberix.huilaidian.nagent.ui.activities.unionpayactivite.ActivityDetail
import java.lang.annotation.Documented
import java.lang.annotation.Inherited

@Inherited
@Documented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class UnionPayActivityType {
    enum class ActivityType(val key: String, val value: String) {
        LIGHTWEIGHT_SCAN_CODE_AWARD("03", "轻型扫码终端商户激励"),
        VOICE_BROADCAST_AWARD("02", "语音播报设备商户激励"),
        GROUP_CODE_PLATE_AWARD("01", "聚合码牌商户激励"),
        NO_DEFINED("-1", "未定义类型");

        companion object {
            /**
             * Scans every entry comparing keys. A null or unknown code such as "04" returns
             * NO_DEFINED, and so does "-1".
             */
            fun getActivityTypeByKey(statusCode: String?): ActivityType {
                for (s in values()) {
                    if (statusCode == s.key) {
                        return s
                    }
                }
                return NO_DEFINED
            }

            fun getActivityTypeByValue(typeValue: String?): ActivityType {
                for (s in values()) {
                    if (typeValue == s.value) {
                        return s
                    }
                }
                return NO_DEFINED
            }
        }
    }

    companion object {
        val VOICE_BROADCAST_AWARD = ActivityType.VOICE_BROADCAST_AWARD
        val LIGHTWEIGHT_SCAN_CODE_AWARD = ActivityType.LIGHTWEIGHT_SCAN_CODE_AWARD
        val GROUP_CODE_PLATE_AWARD = ActivityType.GROUP_CODE_PLATE_AWARD
        /**
         * Shared by all callers, so assigning it changes what later name lookups find; null
         * behaves like an empty list.
         */
        var activities: List<ActivityDetail>? = emptyList()
        /**
         * Returns the id of the first detail whose name equals activityName, else "-1", the same
         * string as NO_DEFINED's key.
         */
        fun getActivityIdByName(activityName: String?): String? {
            activities?.let { list ->
                for (activityDetail in list) {
                    if (activityDetail.name == activityName) {
                        return activityDetail.id
                    }
                }
            }
            return "-1"
        }
    }
}
