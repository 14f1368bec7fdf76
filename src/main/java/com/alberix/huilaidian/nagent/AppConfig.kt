/*
 * Keeps login data, switches and parameters in the private SharedPreferences file "nagent_config",
 * reached through NagentApp.instance, so nothing here can run before the application's onCreate
 * has set that instance. The typed get and set helpers are the only path to storage, and the user
 * and activity properties layer Gson JSON over the string helpers. Writes use apply, so they reach
 * disk asynchronously while later reads in the same process already see the new value.
 */
package com.alberix.huilaidian.nagent

import android.content.Context
import android.content.SharedPreferences
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.trans.User
import com.alberix.huilaidian.nagent.ui.activities.unionpayactivite.ActivitiesBean
import com.alberix.huilaidian.nagent.ui.activities.unionpayactivite.KEY_UNION_ACTIVITIES_ID
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 应用配置：保存在 SharedPreferences 中的登录信息、开关与参数
 */
object AppConfig {

    /**
     * Looked up on every access instead of being held in a field; Android hands back the same
     * instance for the same name, so repeated lookups are cheap.
     */
    private val preferences: SharedPreferences
        get() = NagentApp.instance.getSharedPreferences("nagent_config", Context.MODE_PRIVATE)

    /** 当前登录的手机号 */
    val phoneNo: String
        /**
         * The JvmName renames keep these generated getters from clashing on the JVM with the
         * explicit getPhoneNo, getUser and getActivityBeanAll functions below.
         */
        @JvmName("phoneNoValue") get() = getStringValue(Constants.KEY_PHONE_NO)

    fun getPhoneNo(): String = phoneNo

    /** 登录返回的用户信息 */
    var user: User?
        @JvmName("userValue") get() = Gson().fromJson(getStringValue(Constants.KEY_USER), User::class.java)
        set(value) = setStringValue(Constants.KEY_USER, if (value == null) "" else Gson().toJson(value))

    fun getUser(): User? = user

    /** 参数下载的活动，按活动编号 */
    var activityBeanAll: Map<String?, ActivitiesBean>?
        @JvmName("activityBeanAllValue") get() {
            // An empty string stands for no map stored, including after the property was set to
            // null, so null is returned instead of parsing empty text.
            val json = getStringValue("KEY_ACTIVITY_BEAN_ALL")
            if (json.isEmpty()) return null
            // The anonymous TypeToken keeps the generic key and value types, so Gson builds
            // ActivitiesBean values rather than untyped maps.
            return Gson().fromJson(json, object : TypeToken<Map<String?, ActivitiesBean>>() {}.type)
        }
        set(value) = setStringValue("KEY_ACTIVITY_BEAN_ALL", if (value == null) "" else Gson().toJson(value))

    fun getActivityBeanAll(): Map<String?, ActivitiesBean>? = activityBeanAll

    /** 当前选择的活动 */
    fun getActivityBean(): ActivitiesBean? = activityBeanAll?.get(getStringValue(KEY_UNION_ACTIVITIES_ID))

    @JvmStatic
    @JvmOverloads
    fun getStringValue(key: String, defValue: String = ""): String = preferences.getString(key, defValue) ?: defValue

    /**
     * A null value makes Android's editor remove the key, so a later read returns the caller's
     * default.
     */
    @JvmStatic
    fun setStringValue(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    @JvmStatic
    @JvmOverloads
    fun getBooleanValue(key: String, defValue: Boolean = false): Boolean = preferences.getBoolean(key, defValue)

    @JvmStatic
    fun setBooleanValue(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    @JvmStatic
    @JvmOverloads
    fun getIntValue(key: String, defValue: Int = 0): Int = preferences.getInt(key, defValue)

    @JvmStatic
    fun setIntValue(key: String, value: Int) = preferences.edit().putInt(key, value).apply()
}
