/*
 * Base for the Robolectric tests: resets shared static state before each test and drives the app
 * until it is quiet. settle alternates between running the main looper and joining worker threads,
 * because op threads post to the UI and UI callbacks start new threads. start launches
 * MainActivity and settles, open builds the screen an op asked for from its intent, and click
 * presses a dialog button and settles.
 */
package com.syraren.gvid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.syraren.gvid.activity.ActivityHelper;
import com.syraren.gvid.core.SpecialOps;
import com.syraren.gvid.ui.UI;
import com.syraren.ims.api.IMSPerson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public abstract class AppBase {
    @Before
    public void resetStatics() {
        // Statics outlive a test in the same JVM, so the op gate, positions and people are reset
        // each time.
        SpecialOps.sop = SpecialOps.loc = 0;
        SpecialOps._proceed = SpecialOps.updateWarnings = true;
        UI.animDone = false;
        ActivityHelper.activity = null;
        ActivityHelper.setRendering(false);
        IMSPerson.store.clear();
    }

    protected MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Joins the op threads and runs what they posted, until nothing is left. */
    protected static void settle() {
        boolean joined;
        do {
            // Runs everything posted to the main thread so far, including finished animations.
            shadowOf(Looper.getMainLooper()).idle();
            joined = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Only threads with the default "Thread-" names are joined, which covers threads
                // started with new Thread.
                if (thread.getName().startsWith("Thread-") && thread.isAlive()) {
                    try {
                        thread.join();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    joined = true;
                }
            }
        } while (joined || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    protected static void op(int op) {
        SpecialOps.doOpBack(op);
        settle();
    }

    /** Builds the screen that the last op started, as Android would. */
    protected static <T extends Activity> T open(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails the test when the last op started a different screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built with the started intent, so the screen sees the same extras as on a device.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    protected static AlertDialog dialog() {
        // Null when no dialog has been shown in this test.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void click(int button) {
        dialog().getButton(button).performClick();
        settle();
    }
}
