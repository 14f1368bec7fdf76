/*
 * Stores the COS region, bucket and a refresh flag in the app's private SharedPreferences, named
 * after the package, and keeps the credentials interface in memory. init must be called with a
 * Context first. Until then, getters return "" or false and setters write nothing. Setters use
 * commit, which writes synchronously on the calling thread.
 */
package com.alberix.huilaidian.cos

import android.content.Context

object CosParamConfig {

    private var context:Context? = null
    //cos账号服务接口
    var cosCredentials:CosServiceFactory.CredentialsInterface? = null

    /**
     * Read on every access rather than cached, so changes made through the setter are seen at
     * once.
     */
    var mRegion:String
        get() = context?.getSharedPreferences(context?.packageName,Context.MODE_PRIVATE)?.getString("COS_REGION", "") ?: ""
        set(value) {
            context?.getSharedPreferences(context?.packageName,Context.MODE_PRIVATE)?.edit()?.run {
                putString("COS_REGION", value)
                commit()
            }
        }

    var bucket:String
        get() = context?.getSharedPreferences(context?.packageName,Context.MODE_PRIVATE)?.getString("COS_BUCKET", "") ?: ""
        set(value) {
            context?.getSharedPreferences(context?.packageName,Context.MODE_PRIVATE)?.edit()?.run {
                putString("COS_BUCKET", value)
                commit()
            }
        }

    /**
     * Set to true to make the next service lookup rebuild its client; CosServiceFactory resets it
     * to false when it does so.
     */
    var refresh:Boolean
        get() = context?.getSharedPreferences(context?.packageName,Context.MODE_PRIVATE)?.getBoolean("COS_REFRESH", false) ?: false
        set(value) {
            context?.getSharedPreferences(context?.packageName,Context.MODE_PRIVATE)?.edit()?.run {
                putBoolean("COS_REFRESH",value)
                commit()
            }
        }

    fun init(context: Context?) {
        this.context = context
    }
}
