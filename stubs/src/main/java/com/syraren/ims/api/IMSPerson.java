package com.syraren.ims.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the identity service, a sign-in service that can't be had here: its users, in memory.
 */
public class IMSPerson {
    public static final Map<String, IMSPerson> store = new HashMap<String, IMSPerson>();

    public final String userId;
    public boolean registered = false;
    public boolean enrolled = false;

    private IMSPerson(String userId) {
        this.userId = userId;
    }

    /** null when the service doesn't know the user id. */
    public static IMSPerson find(String userId) {
        return store.get(userId);
    }

    public static IMSPerson register(String userId) {
        IMSPerson p = find(userId);
        if (null == p) {
            store.put(userId, p = new IMSPerson(userId));
        }
        p.registered = true;
        return p;
    }
}
