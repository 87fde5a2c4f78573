package com.syraren.gvid.util;

import com.syraren.gvid.core.SpecialOps;
import com.syraren.ims.api.IMSPerson;

/**
 * Registers this device for a user id with the identity service.
 */
public class CheckDeviceRegistration {
    private static boolean registering = false;

    public static boolean isRegistering() {
        return registering;
    }

    /**
     * Talks to the service, so it runs off the UI thread; the user is then checked for enrollment.
     */
    public static void register(final String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                registering = true;
                try {
                    IMSPerson.register(userId);
                    Prefs.get().setCurrentUser(userId);
                    Prefs.get().addUser(userId);
                } finally {
                    registering = false;
                }
                SpecialOps.doOp(SpecialOps.OP_CHECK_REGISTRATION);
            }
        }).start();
    }
}
