/*
 * Answers identity questions for the app by looking users up with IMSPerson.find and reading their
 * registered and enrolled flags. A user found registered is also written to Prefs, so
 * wasRegistered can still answer after the service stops listing them. getEnrolledUser walks the
 * device's users in the order they were added. renderTemplate loads a service page for a user into
 * a WebView shown in a dialog, and DialogHelper.show ends working once it is up. Several methods
 * read resources or preferences through ActivityHelper.activity, so a screen must have been
 * created first.
 */
package com.syraren.gvid.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syraren.gvid.R;
import com.syraren.gvid.activity.ActivityHelper;
import com.syraren.gvid.ui.DialogHelper;
import com.syraren.gvid.util.Prefs;
import com.syraren.ims.api.IMSPerson;
import com.syraren.ims.api.dialog.IMSHelper;

/**
 * The app's side of the identity service.
 */
public class SDK {
    private static SDK sdk = null;

    public static SDK get() {
        if (null == sdk) {
            sdk = new SDK();
        }
        return sdk;
    }

    /**
     * True when the service_key string resource is non-empty.
     */
    public boolean areCredsSet() {
        return IMSHelper.notEmpty(ActivityHelper.activity.getString(R.string.service_key));
    }

    public IMSPerson getPersonWithUserId(String userId) {
        return IMSPerson.find(userId);
    }

    public boolean isDeviceRegistered(String userId) {
        return isDeviceRegistered(userId, false);
    }

    /** A user seen registered is remembered for wasRegistered. */
    public boolean isDeviceRegistered(String userId, boolean refresh) {
        IMSPerson p = getPersonWithUserId(userId);
        // An unknown user counts as not registered.
        boolean registered = (null != p && p.registered);
        if (registered) {
            // Only ever writes true here; Prefs.removeUser is what clears the key.
            Prefs.get().setPref(Prefs.REGISTERED + userId, true);
        }
        return registered;
    }

    public boolean wasRegistered(String userId) {
        // False for a user never seen registered on this device.
        return Prefs.get().getPref(Prefs.REGISTERED + userId, false);
    }

    public boolean hasEnrollments(String userId, boolean refresh) {
        // Answers from isEnrolled.
        return isEnrolled(userId);
    }

    public boolean isEnrolled(String userId) {
        IMSPerson p = getPersonWithUserId(userId);
        return null != p && p.enrolled;
    }

    public String getEnrolledUser() {
        // The first enrolled user in the order they were added wins; null if there are no users or
        // none is enrolled.
        for (String user : Prefs.get().getUsers()) {
            if (isEnrolled(user)) {
                return user;
            }
        }
        return null;
    }

    public void renderTemplate(final String userId, final String path) {
        final Activity activity = ActivityHelper.activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = new WebView(activity);
                webView.setWebViewClient(new WebViewClient());
                // service_url plus path plus the encoded id, so "a b" becomes "a%20b"; with no
                // current user the query ends "user=null", as ScreensTest expects.
                webView.loadUrl(activity.getString(R.string.service_url) + path + "?user=" + Uri.encode(userId));
                // The OK button only closes the dialog; showing it ends working.
                DialogHelper.get().show(new AlertDialog.Builder(activity).setView(webView)
                        .setPositiveButton(android.R.string.ok, null));
            }
        });
    }
}
