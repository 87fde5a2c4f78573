/*
 * Stores the app's settings in one private SharedPreferences file reached through the application
 * context of ActivityHelper.activity. The user list is kept as one newline-joined string:
 * "ann\nbob" reads back as [ann, bob], and an empty string as an empty list. Per-user keys put a
 * prefix before the id, such as registered_ann or show_digits_ann. Writes go through apply, and
 * every call reads the file again, so nothing is cached here.
 */
package com.syraren.gvid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syraren.gvid.activity.ActivityHelper;
import com.syraren.ims.api.dialog.IMSHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's settings: the users of this device, in the order they were added, and the current one.
 */
public class Prefs {
    private static final String USERS = "users";
    private static final String CURRENT_USER = "current_user";
    /**
     * Public so SDK can build the registered_ key for a user.
     */
    public static final String REGISTERED = "registered_";

    private static Prefs prefs = null;

    public static Prefs get() {
        if (null == prefs) {
            prefs = new Prefs();
        }
        return prefs;
    }

    private SharedPreferences shared() {
        // ActivityHelper.activity must be set, or this fails.
        return ActivityHelper.activity.getApplicationContext().getSharedPreferences("gvid", Context.MODE_PRIVATE);
    }

    public List<String> getUsers() {
        String users = shared().getString(USERS, "");
        // The empty check matters, since "".split gives [""], one empty user; the result is a new
        // list that callers may change.
        return new ArrayList<String>(users.isEmpty() ? new ArrayList<String>() : Arrays.asList(users.split("\n")));
    }

    public void addUser(String user) {
        List<String> users = getUsers();
        // Empty ids and ids already listed are not added, so the list has no duplicates.
        if (IMSHelper.notEmpty(user) && !users.contains(user)) {
            users.add(user);
            shared().edit().putString(USERS, TextUtils.join("\n", users)).apply();
        }
    }

    public void removeUser(String user) {
        List<String> users = getUsers();
        // Removes the first match only; an id not in the list leaves it unchanged.
        users.remove(user);
        SharedPreferences.Editor editor = shared().edit().putString(USERS, TextUtils.join("\n", users))
                .remove(REGISTERED + user);
        // user must be non-null; the current user is cleared only when it is the one removed.
        if (user.equals(getCurrentUser())) {
            editor.remove(CURRENT_USER);
        }
        editor.apply();
    }

    public String getUserId() {
        // Null when no user has been set or the current one was removed.
        return shared().getString(CURRENT_USER, null);
    }

    public String getCurrentUser() {
        return getUserId();
    }

    public void setCurrentUser(String user) {
        shared().edit().putString(CURRENT_USER, user).apply();
    }

    public boolean getPref(String name, boolean defValue) {
        return shared().getBoolean(name, defValue);
    }

    public void setPref(String name, boolean value) {
        shared().edit().putBoolean(name, value).apply();
    }

    public boolean isShowDigits(String user) {
        // Off by default; the key is per user, so a null user reads "show_digits_null".
        return getPref("show_digits_" + user, false);
    }

    public void setShowDigits(String user, boolean showDigits) {
        setPref("show_digits_" + user, showDigits);
    }
}
