/*
 * Registers this device for a user on a new thread, makes that user current and adds them to the
 * users list, then runs the registration check op. isRegistering reports true only while that
 * thread is inside the try block.
 */
package com.syraren.gvid.util;

import com.syraren.gvid.core.SpecialOps;
import com.syraren.ims.api.IMSPerson;

public class CheckDeviceRegistration {
    private static boolean registering = false;

    public static boolean isRegistering() {
        return registering;
    }

    /** Registers this device for the user id, off the UI thread, then checks its enrollment. */
    public static void register(final String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Set on the worker thread, so a caller can read false just after register
                // returns.
                registering = true;
                try {
                    IMSPerson.register(userId);
                    // Set current before adding; addUser skips an id that is already listed.
                    Prefs.get().setCurrentUser(userId);
                    Prefs.get().addUser(userId);
                } finally {
                    // Reset even if register throws; then the op below is skipped and the thread
                    // dies, and the default handler that UI installs ends working.
                    registering = false;
                }
                SpecialOps.doOp(SpecialOps.OP_CHECK_REGISTRATION);
            }
        }).start();
    }
}
