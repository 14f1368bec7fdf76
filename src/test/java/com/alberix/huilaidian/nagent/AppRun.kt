package com.alberix.huilaidian.nagent

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.alberix.huilaidian.nagent.backend.BackendServer
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs the app as a user would: the backend stand-in on this machine (its address handed to the
 * app through the nagent.baseUrl setting), the launcher activity, and each screen the app starts.
 */
object AppRun {
    const val PHONE = "13800000001"
    const val PASSWORD = "Abc12345"

    val server: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty("nagent.baseUrl", it.baseUrl().trimEnd('/')) }
    }

    /** The activity that the launcher intent opens. */
    fun launch(): Activity {
        server
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return open(intent)
    }

    @Suppress("UNCHECKED_CAST")
    fun open(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Lets the main looper and the network threads run until [done] holds. */
    fun waitUntil(seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    /** Waits for the app to start an activity of [cls], and opens it. */
    fun follow(cls: Class<out Activity>): Activity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        waitUntil {
            while (intent == null) {
                intent = app.nextStartedActivity ?: return@waitUntil false
                if (intent!!.component?.className != cls.name) intent = null
            }
            true
        }
        return open(intent!!)
    }

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
    }

    /** Logs in from the launcher and returns the main screen. */
    fun login(phone: String = PHONE, password: String = PASSWORD): Activity {
        val login = launch()
        login.type(R.id.et_login_phone, phone)
        login.type(R.id.et_login_password, password)
        login.click(R.id.btn_login)
        return follow(com.alberix.huilaidian.nagent.ui.activities.MainContentActivity::class.java)
    }
}
