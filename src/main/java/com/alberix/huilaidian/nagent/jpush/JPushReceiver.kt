/*
 * Handles JPush callbacks: tracks connection state and incoming messages, drops repeated message
 * ids per callback through a shared LRU cache, turns some notification types and every opened
 * notification into local broadcasts, and hands a new registration ID to JpushImpl on the UI
 * thread.
 */
package com.alberix.huilaidian.nagent.jpush

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.LruCache
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.ta.trackEvent
import com.alberix.huilaidian.nagent.trans.impl.JpushImpl
import org.jetbrains.anko.runOnUiThread
import org.json.JSONObject

class JPushReceiver : JPushMessageReceiver() {

    companion object {
        /**
         * 消息推送通知渠道ID
         */
        const val JPUSH_CHANNEL_ID = "JPush_HD"
        /**
         * Shared by all receiver instances and holds at most 60 keys, so a repeat arriving after
         * 60 newer keys is no longer caught.
         */
        private val MSG_CACHE = LruCache<String, Boolean>(60)
    }

    private fun duplicateMsg(fromMethod: String, msgId: String): Boolean {
        // The method name is appended, so the same id seen in onMessage and in
        // onNotifyMessageArrived counts separately; with an empty id every message after the first
        // is treated as a repeat.
        val msgIdWithMethod = msgId + fromMethod
        if (MSG_CACHE[msgIdWithMethod] == true) {
            XLog.w("JPushReceiver.$fromMethod 接收消息重复 message_id = $msgId")
            return true
        } else {
            MSG_CACHE.put(msgIdWithMethod, true)
        }
        return false
    }

    override fun onConnected(context: Context?, isConnect: Boolean) {
        super.onConnected(context, isConnect)
        XLog.i("JPushReceiver.onConnected context = [$context], isConnect = [$isConnect]")
        trackEvent(if (isConnect) "jpush_service_connected" else "jpush_service_disconnected")
    }

    override fun onMessage(context: Context, customMessage: CustomMessage?) {
        super.onMessage(context, customMessage)
        XLog.i("JPushReceiver.onMessage $customMessage")

        // A message without extras is read as an empty object, so it has no type.
        val messageType = JSONObject(customMessage?.extra.takeUnless { it.isNullOrEmpty() } ?: "{}").optString("type")
        val messageId = customMessage?.messageId ?: ""
        trackEvent("jpush_message_received") {
            putOpt("message_id", messageId)
            put("message_type", messageType)
        }

        // The repeat check comes after tracking, so repeats are still tracked; here it only
        // records the id.
        if (duplicateMsg("onMessage", messageId)) {
            return
        }
    }

    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage?) {
        super.onNotifyMessageArrived(context, message)
        val message_id = message?.msgId ?: ""
        XLog.i("JPushReceiver.onNotifyMessageArrived $message")
        trackEvent("jpush_notification_received") {
            putOpt("message_id", message?.msgId)
        }

        if (duplicateMsg("onNotifyMessageArrived", message_id)) {
            return
        }

        //解析通知附加的extras
        message?.notificationExtras?.let {
            // The return leaves onNotifyMessageArrived itself because let is inlined.
            if (it.isEmpty()) {
                return
            }
            // Gson throws on malformed extras JSON, and nothing here catches it.
            val messageExtras: MessageExtras = Gson().fromJson(it, MessageExtras::class.java)
            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            // Codes 21, 13 and 14 trigger a refresh; 11, 12 and unknown types do nothing.
            when (messageExtras.type) {
                //消息中心消息、挂账消息、风控消息，通知刷新消息列表
                MessageType.MESSAGE_CENTER_NOTICE.code,
                MessageType.BILLING_NOTICE.code,
                MessageType.APPEAL_NOTICE.code -> {
                    XLog.i("收到通知栏消息 --- 消息中心，首页、消息中心首页刷新")
                    Intent("com.shanhao.huilaidian.ems.nagent.action_refresh_msg_center").run {
                        localBroadcastManager.sendBroadcast(this)
                    }
                }
                else -> {}
            }
        }

    }

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageOpened(context, message)
        if (context == null) {
            return
        }

        XLog.d("JPushReceiver.onNotifyMessageOpened $message")

        // Sent for every opened notification whatever its type, so listeners must decide what to
        // show.
        Intent("com.shanhao.huilaidian.ems.nagent.action_to_msg_detail").run {
            LocalBroadcastManager.getInstance(context).sendBroadcast(this)
        }
    }

    @SuppressLint("CheckResult")
    override fun onRegister(context: Context?, registrationID: String?) {
        super.onRegister(context, registrationID)
        // A null or empty ID is logged and skipped, so JpushImpl never receives one.
        if (registrationID.isNullOrEmpty()) {
            XLog.w("应用未成功注册到JPush服务器")
            return
        }
        XLog.i("成功注册到JPUSH服务器 registrationID == $registrationID")
        // A null context skips the update entirely.
        context?.runOnUiThread {
            JpushImpl().modifyRegid(registrationID)
        }
    }
}
