/*
 * Passes each non-null broadcast intent to the given lambda; a null intent is dropped, and the
 * context is never used.
 */
package com.alberix.huilaidian.nagent.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 通知消息的本地广播接收者，收到的广播交给构造时给出的处理
 */
class NotifyMessageReceiver(private val onReceive: (Intent) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let(onReceive)
    }
}
