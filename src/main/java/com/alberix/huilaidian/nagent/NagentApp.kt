/*
 * Sets up the application singleton and app-wide services at start, and keeps its own list of
 * activities so the navigation helpers can close screens directly. Activities must register
 * themselves through addActivity; entries that are finishing or destroyed are pruned lazily
 * whenever the list is read. goTo, goToMain and goToLogin each finish some registered screens and
 * then start their target with flags that reuse or replace the task.
 */
package com.alberix.huilaidian.nagent

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity
import com.alberix.huilaidian.nagent.ui.activities.login.LoginActivity
import com.alberix.huilaidian.nagent.util.TestImageLoader
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.elvishew.xlog.XLog
import com.previewlibrary.ZoomMediaLoader

/**
 * 应用：保存打开的界面，负责回到登录页和主界面
 */
class NagentApp : Application() {

    /**
     * Holds strong references until the next prune; openActivities is the only place entries are
     * removed.
     */
    private val activities = mutableListOf<Activity>()

    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else so code reached through NagentApp.instance, such as
        // AppConfig's preferences, can run from here on.
        instance = this
        ToastUtils.init(this)
        XLog.init()
        // 大图预览使用的图片加载器
        ZoomMediaLoader.getInstance().init(TestImageLoader())
    }

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    private fun openActivities(): List<Activity> {
        // Prunes the stored list in place; the copy returned lets callers finish activities while
        // iterating without changing the live list under them.
        activities.removeAll { it.isFinishing || it.isDestroyed }
        return activities.toList()
    }

    fun isExistActivity(cls: Class<out Activity>): Boolean = openActivities().any { it.javaClass == cls }

    /**
     * Finishes every screen above the newest one of [cls] and brings that one back; starts it when
     * none is open.
     */
    fun goTo(activity: Activity, cls: Class<out Activity>) {
        val open = openActivities()
        // Example: with Main, A, Detail, B open and cls A, index is 1, so Detail and B are
        // finished and A is started with CLEAR_TOP and SINGLE_TOP, which hands the intent to the
        // existing instance. With no A open, index is -1 and nothing is finished first.
        val index = open.indexOfLast { it.javaClass == cls }
        if (index >= 0) open.drop(index + 1).forEach { it.finish() }
        activity.startActivity(Intent(activity, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }

    fun goToMain(activity: Activity) {
        // Every registered screen that is not a MainContentActivity is finished, including the
        // calling activity itself.
        openActivities().filter { it.javaClass != MainContentActivity::class.java }.forEach { it.finish() }
        activity.startActivity(Intent(activity, MainContentActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }

    /**
     * Ends the session: the session key and login flag are cleared and every screen closes behind
     * the login screen.
     */
    fun goToLogin(activity: Activity) {
        // Both stored values are reset before any screen closes.
        AppConfig.setBooleanValue(Constants.KEY_IS_LOGIN, false)
        AppConfig.setStringValue(Constants.KEY_BACK, "")
        openActivities().forEach { it.finish() }
        // NEW_TASK with CLEAR_TASK leaves the login screen alone in a fresh task, which also
        // removes screens that never registered in the list.
        activity.startActivity(Intent(activity, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    companion object {
        /**
         * lateinit, so reading instance before onCreate throws
         * UninitializedPropertyAccessException; the rename leaves room for the explicit
         * getInstance used by Java callers.
         */
        @get:JvmName("instanceValue")
        lateinit var instance: NagentApp

        @JvmStatic
        fun getInstance(): NagentApp = instance
    }
}
