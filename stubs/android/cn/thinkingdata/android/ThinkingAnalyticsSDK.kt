// Stand-in for the ThinkingData tracking SDK: events and user properties are kept in memory and logged; nothing is
// sent over the network.
package cn.thinkingdata.android

import android.content.Context
import android.util.Log
import org.json.JSONObject

class ThinkingAnalyticsSDK private constructor(val appId: String, val serverUrl: String) {
    private val superProperties = JSONObject()
    private val recorded = ArrayList<JSONObject>()

    var loginId: String? = null
        private set
    var distinctId: String = java.util.UUID.randomUUID().toString()
        private set

    /** Everything recorded so far, oldest first: {#type, #event_name, #time, properties}. */
    val events: List<JSONObject> get() = synchronized(recorded) { recorded.toList() }

    private fun record(type: String, eventName: String?, properties: JSONObject?) {
        val props = JSONObject(superProperties.toString())
        properties?.keys()?.forEach { props.put(it, properties.opt(it)) }
        val event = JSONObject()
            .put("#type", type)
            .putOpt("#event_name", eventName)
            .put("#time", System.currentTimeMillis())
            .put("#distinct_id", distinctId)
            .putOpt("#account_id", loginId)
            .put("properties", props)
        synchronized(recorded) { recorded.add(event) }
        Log.d(TAG, event.toString())
    }

    fun track(eventName: String?, properties: JSONObject?) = record("track", eventName, properties)

    fun track(eventName: String?) = record("track", eventName, null)

    fun login(accountId: String?) {
        loginId = accountId
    }

    fun logout() {
        loginId = null
    }

    fun identify(identity: String?) {
        if (!identity.isNullOrEmpty()) distinctId = identity
    }

    fun user_set(properties: JSONObject?) = record("user_set", null, properties)

    fun setSuperProperties(properties: JSONObject?) {
        properties?.keys()?.forEach { superProperties.put(it, properties.opt(it)) }
    }

    /**
     * Does nothing here, since nothing is queued for upload; the SDK's flush sends pending events
     * to its server.
     */
    fun flush() {}

    companion object {
        private const val TAG = "ThinkingAnalyticsSDK"
        private val instances = LinkedHashMap<String, ThinkingAnalyticsSDK>()

        /**
         * The context is ignored here, while the SDK uses it to set up its storage and device
         * data.
         */
        @JvmStatic
        fun sharedInstance(context: Context?, appId: String, serverUrl: String): ThinkingAnalyticsSDK =
            synchronized(instances) { instances.getOrPut(appId) { ThinkingAnalyticsSDK(appId, serverUrl) } }

        internal fun all(): List<ThinkingAnalyticsSDK> = synchronized(instances) { instances.values.toList() }

        internal fun autoTrack(eventName: String, properties: JSONObject) = all().forEach { it.record("track", eventName, properties) }
    }
}
