/*
 * Keeps the main screen's alert button text in step with the user's state. updateWarnings reads
 * registration, then enrollment, from SDK and posts the matching label to MainActivity's UI
 * thread, and only if MainActivity exists. handleAlert runs a prompting registration check for the
 * current user that ignores any earlier skip.
 */
package com.syraren.gvid.core;

import android.widget.Button;

import com.syraren.gvid.MainActivity;
import com.syraren.gvid.R;
import com.syraren.gvid.activity.ActivityHelper;
import com.syraren.gvid.util.Prefs;

/**
 * The main screen's alert button: it shows the user's state and, pressed, what is left to do.
 */
public class BtnHelper {
    private static BtnHelper btnHelper = null;

    public static BtnHelper get() {
        if (null == btnHelper) {
            btnHelper = new BtnHelper();
        }
        return btnHelper;
    }

    /**
     * A null user means the current one.
     */
    public void updateWarnings(String user) {
        // An explicit user wins; null falls back to the stored current user, which itself may be
        // null.
        final String userId = (null != user ? user : Prefs.get().getCurrentUser());
        // Registration is tested first; for example, a registered but not enrolled user gets
        // not_enrolled.
        final int state = (!SDK.get().isDeviceRegistered(userId) ? R.string.not_registered
                : !SDK.get().isEnrolled(userId) ? R.string.not_enrolled : R.string.ready);
        final MainActivity main = MainActivity.get();
        // Before MainActivity is created the label is not updated at all.
        if (null != main) {
            main.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Button) ActivityHelper.findViewById(main, R.id.alert)).setText(state);
                }
            });
        }
    }

    public void handleAlert() {
        // No listener; skipSkipped false and prompt true, so a skipped enrollment is offered
        // again.
        Alerts.get().checkRegistration(Prefs.get().getCurrentUser(), null, false, true);
    }
}
