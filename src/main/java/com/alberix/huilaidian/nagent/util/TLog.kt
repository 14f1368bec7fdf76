/*
 * Writes each message to Logcat at the matching level and also forwards it through logEvent when a
 * TAInstance exists. The forwarded call carries a numeric level (1 info, 2 debug, 3 warn, 4 error)
 * and a label built from LOG_TAG, the tag and the method.
 */
package com.alberix.huilaidian.nagent.util

import android.util.Log
import com.alberix.huilaidian.nagent.ta.TAInstance
import com.alberix.huilaidian.nagent.ta.logEvent

/**
 * 日志
 */
object TLog {

    private var LOG_TAG = "NAgent.TLog"

    fun i(tag: String, method: String, log: String) {
        Log.i(tag, "$LOG_TAG, $method, $log")
        // With no TAInstance, the message reaches Logcat only.
        TAInstance?.let {
            logEvent(it, 1, "$LOG_TAG,$tag, $method", log)
        }
    }

    fun d(tag: String, method: String, log: String) {
        Log.d(tag, "$LOG_TAG, $method, $log")
        TAInstance?.let {
            logEvent(it, 2, "$LOG_TAG,$tag, $method", log)
        }
    }

    fun w(tag: String, method: String, log: String) {
        Log.w(tag, "$LOG_TAG, $method, $log")
        TAInstance?.let {
            logEvent(it, 3, "$LOG_TAG,$tag, $method", log)
        }
    }

    fun e(tag: String, method: String, log: String) {
        Log.e(tag, "$LOG_TAG, $method, $log")
        TAInstance?.let {
            logEvent(it, 4, "$LOG_TAG,$tag, $method", log)
        }
    }
}
