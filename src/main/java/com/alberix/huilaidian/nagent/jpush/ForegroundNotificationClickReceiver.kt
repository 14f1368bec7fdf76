/*
 * Opens the app when the foreground notification broadcast arrives, starting the launcher activity
 * of a fixed package in a new task.
 */
package com.alberix.huilaidian.nagent.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ForegroundNotificationClickReceiver : BroadcastReceiver() {

    companion object {
        const val ACTION = "com.shanhao.huilaidian.ems.nagent.foreground_notification"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        context?.let {
            val packageManager = it.packageManager
            val intent = packageManager.getLaunchIntentForPackage("com.shanhao.huilaidian.ems.nagent")
            intent?.run {
                // NEW_TASK is needed because the activity is started from a receiver context, not
                // an activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            }
            it.startActivity(intent)
        }
    }
}
