/*
 * Checks the network and drives main_layout's progress bar. isNetworkAvailable reads the active
 * network from ConnectivityManager and, if asked, shows a no_network toast when it is missing.
 * setWorking(false) reopens the ops gate at once, then posts the bar's visibility to
 * MainActivity's UI thread. setWorking(Exception) logs the error, toasts its message and ends
 * working. Toasts and the network lookup go through ActivityHelper.activity, so a screen must
 * exist.
 */
package com.syraren.gvid.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syraren.gvid.MainActivity;
import com.syraren.gvid.R;
import com.syraren.gvid.activity.ActivityHelper;
import com.syraren.gvid.core.SpecialOps;

/**
 * The network state and the working indicator, main_layout's progress bar.
 */
public class Working {
    private static Working working = null;

    public static Working get() {
        if (null == working) {
            working = new Working();
        }
        return working;
    }

    /**
     * notify true toasts when offline; the result is returned either way.
     */
    public boolean isNetworkAvailable(boolean notify) {
        ConnectivityManager cm = (ConnectivityManager) ActivityHelper.activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, as OpsTest sets up, counts as offline.
        boolean available = (null != info && info.isConnected());
        updateNetwork(available, notify);
        return available;
    }

    public void updateNetwork(boolean available, boolean notify) {
        // Online, or notify false, shows nothing.
        if (!available && notify) {
            show(ActivityHelper.activity.getString(R.string.no_network));
        }
    }

    /** Ending work reopens the ops gate, which SpecialOps shuts when an op starts. */
    public void setWorking(final boolean working) {
        if (!working) {
            // Done before the UI post, so the gate reopens even when MainActivity does not exist.
            SpecialOps.setProceed(true);
        }
        final MainActivity main = MainActivity.get();
        if (null != main) {
            main.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // VISIBLE while working, GONE otherwise.
                    ActivityHelper.findViewById(main, R.id.working).setVisibility(working ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    public void setWorking(Exception ex) {
        Log.e("Working", "op failed", ex);
        // String.valueOf turns a null message into the text "null" instead of failing.
        show(String.valueOf(ex.getMessage()));
        setWorking(false);
    }

    private void show(final String message) {
        // Captured at call time, so the toast belongs to the screen in front then.
        final Activity activity = ActivityHelper.activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
