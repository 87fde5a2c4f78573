package com.syraren.ims.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the identity service's person: an in-memory store of users, in place of the
 * maker's sign-in service, which can't be had here.
 */
public class IMSPerson {
    public static final Map<String, IMSPerson> store = new HashMap<String, IMSPerson>();

    public final String userId;
    public boolean registered = false;
    public boolean enrolled = false;

    private IMSPerson(String userId) {
        this.userId = userId;
    }

    /**
     * The person with this user id, or null when the service doesn't know it.
     */
    public static IMSPerson find(String userId) {
        return store.get(userId);
    }

    /**
     * Registers this device for the user id, creating the person when it is new.
     */
    public static IMSPerson register(String userId) {
        IMSPerson p = find(userId);
        if (null == p) {
            store.put(userId, p = new IMSPerson(userId));
        }
        p.registered = true;
        return p;
    }
}
