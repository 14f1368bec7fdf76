/*
 * Drives the app in Robolectric as a user would. server() starts one local BackendServer and
 * publishes its origin in the nagent.baseUrl system property, so it has to run before any activity
 * is built. launch(), open() and follow() turn intents into running activities, and type(),
 * click() and answerDialog() act on their views. waitUntil() is the shared pump: it idles the
 * paused main looper and polls a condition, so replies from network threads get delivered. login()
 * chains these steps into the launcher-to-main-screen path that the other tests start from.
 */
package com.alberix.huilaidian.nagent;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.alberix.huilaidian.nagent.backend.BackendServer;
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity;
import com.alberix.huilaidian.nagent.util.CanClickUtils;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import net.welvenia.android.uikit.dialog.AlertDialogFragment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Runs the app as a user would: the backend stand-in on this machine (its address handed to the
 * app through the nagent.baseUrl setting), the launcher activity, and each screen the app starts.
 */
public final class AppRun {
    /**
     * Typed into the login form by login().
     */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "Abc12345";
    /**
     * Static, so once started the server is reused by every later call instead of being started
     * again.
     */
    private static BackendServer server;

    private AppRun() {
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            // Port 0 lets the system pick a free port, and origin() reports the real one, which is
            // why the property is set only after start.
            server = BackendServer.start(0);
            System.setProperty("nagent.baseUrl", server.origin());
        }
        return server;
    }

    /** The activity that the launcher intent opens. */
    public static Activity launch() {
        // Makes sure the base URL property exists before the app's first activity is created.
        server();
        Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            // Robolectric needs the concrete class, and the intent's explicit component supplies
            // it. An intent without a component fails here.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, postCreate, resume and visible, so the returned activity
            // is already laid out and showing.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper and the network threads run until done holds. */
    public static void waitUntil(BooleanSupplier done) {
        // There is a 15 second real-time limit. The 20 ms sleeps give background threads time to
        // post to the main looper, which idle() then runs. The condition is checked after each
        // idle, so one that already holds returns after a single pass.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Waits for the app to start an activity of cls, and opens it. */
    public static Activity follow(Class<? extends Activity> cls) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda record the match, because captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent next;
            // Consumes started intents and discards those for other activities. Once a match is
            // found it stops consuming, so intents started after it stay queued for a later
            // follow().
            while (found[0] == null && (next = app.getNextStartedActivity()) != null) {
                if (cls.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return open(found[0]);
    }

    /**
     * Sets the text directly, so any TextWatcher on the field still fires. The cast fails if id is
     * not an EditText.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The guard's last click time outlives a test (the clock starts anew with each one). */
    private static void resetClickGuard() {
        try {
            // The field is static, hence the null receiver. A missing field becomes an
            // AssertionError, so the test fails loudly.
            java.lang.reflect.Field last = CanClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks as a person does, after the time that the app's double-tap guard asks for. */
    public static void click(Activity activity, int id) {
        // Advances the main looper's clock by 600 ms, so work the screen delayed by up to that
        // long runs before the click, and then zeroes the guard's stored time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        resetClickGuard();
        activity.findViewById(id).performClick();
    }

    /** Presses the positive (or negative) button of the alert that the activity shows. */
    public static void answerDialog(Activity activity, boolean positive) {
        // Dialogs are shown through fragment transactions, so the alert appears only after the
        // looper runs. Waiting for a fragment with a view avoids clicking one that is added but
        // not yet inflated.
        waitUntil(() -> alert(activity) != null);
        alert(activity).requireView().findViewById(positive ? R.id.uikit_alert_positive : R.id.uikit_alert_negative).performClick();
        // Runs what the click posted, such as the dialog's dismissal and its callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialogFragment alert(Activity activity) {
        // Returns the first AlertDialogFragment that has a view. The activity must be a
        // FragmentActivity or the cast fails.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialogFragment && f.getView() != null) return (AlertDialogFragment) f;
        }
        return null;
    }

    /** Logs in from the launcher and returns the main screen. */
    public static MainContentActivity login() {
        // Each step relies on the one before: launch() starts the server, both fields are filled
        // before click(), and follow() waits for the network reply that starts the main screen.
        Activity login = launch();
        type(login, R.id.et_login_phone, PHONE);
        type(login, R.id.et_login_password, PASSWORD);
        click(login, R.id.btn_login);
        return (MainContentActivity) follow(MainContentActivity.class);
    }
}
