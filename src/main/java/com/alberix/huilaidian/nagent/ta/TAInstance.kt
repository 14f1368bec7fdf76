/*
 * Wraps the analytics SDK. getTAInstance obtains the shared instance for the fixed app id and
 * receiver. The other helpers build a JSONObject from a lambda and track it as a named event or a
 * user-property set. The top-level trackEvent does nothing while no instance can be obtained.
 */
package com.alberix.huilaidian.nagent.ta

import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import org.json.JSONArray
import org.json.JSONObject

private const val TA_APP_ID = "NAGENT_TA_APP_ID"
private const val TA_SERVER_URL = "https://ta.receiver.invalid"

/**
 * The shared tracking instance, or null while the application is not created yet.
 */
fun getTAInstance(): ThinkingAnalyticsSDK? =
    try {
        // Only UninitializedPropertyAccessException is mapped to null; any other exception from
        // sharedInstance still propagates.
        ThinkingAnalyticsSDK.sharedInstance(NagentApp.instance, TA_APP_ID, TA_SERVER_URL)
    } catch (e: UninitializedPropertyAccessException) {
        null
    }

val TAInstance: ThinkingAnalyticsSDK?
    @JvmName("taInstance") get() = getTAInstance()

/**
 * Tracks eventName with the properties the block puts into a fresh JSONObject.
 */
fun ThinkingAnalyticsSDK.trackEvent(eventName: String, properties: JSONObject.() -> Unit = {}) {
    track(eventName, JSONObject().apply(properties))
}

fun trackEvent(eventName: String, properties: JSONObject.() -> Unit = {}) {
    getTAInstance()?.trackEvent(eventName, properties)
}

/**
 * Renamed for the JVM because its signature would otherwise clash with the top-level
 * trackEvent(String, Function1) in this file.
 */
@JvmName("trackEventNamed")
fun String.trackEvent(properties: JSONObject.() -> Unit = {}) = trackEvent(this, properties)

fun ThinkingAnalyticsSDK.userOperate(type: TAUserOperationType, properties: JSONObject.() -> Unit) {
    val json = JSONObject().apply(properties)
    // This when covers SET only, so a new TAUserOperationType constant needs its own branch here
    // before its JSON reaches the SDK.
    when (type) {
        TAUserOperationType.SET -> user_set(json)
    }
}

/**
 * Log line as event "app_log"; level 1 to 4 stands for i, d, w, e.
 */
fun logEvent(instance: ThinkingAnalyticsSDK, level: Int, tag: String, message: String) {
    instance.trackEvent("app_log") {
        put("log_level", level)
        put("log_tag", tag)
        put("log_message", message)
    }
}

fun ThinkingAnalyticsSDK.trackVerifyMeiInfo(bean: VerifyMeiInfoBean) {
    trackEvent("verifyMerInfo") {
        put("mer_info_type", bean.merInfoType)
        put("action_result", bean.actionResult)
        put("fail_reason", bean.failReason)
        put("verify_result", JSONArray(bean.verifyResult))
    }
}

/**
 * One "orderEquip" event per device line ordered with at least one unit.
 */
fun trackOrderEvent(instance: ThinkingAnalyticsSDK, equipInfos: List<EquipBean>?, merchantId: String?, orderType: String, orderNo: String?) {
    equipInfos?.forEach {
        // A null equipNum counts as 0, so null and zero lines are skipped; for example, counts [2,
        // null, 1] send two events.
        if ((it.equipNum ?: 0) >= 1) {
            instance.trackEvent("orderEquip") {
                put("merchant_id", merchantId)
                put("order_no", orderNo)
                put("order_type", orderType)
                put("equip_num", it.equipNum)
                put("equip_type", it.modelName)
            }
        }
    }
}
