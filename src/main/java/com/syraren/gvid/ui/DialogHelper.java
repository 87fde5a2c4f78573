/*
 * Builds the app's dialogs and shows them on the screen in front. The about dialog maps each list
 * row to a page op by position, the removed dialog forgets a user and runs the user check again,
 * and every dialog goes through show, which ends working once it is visible. So each op that ends
 * in a dialog reopens the ops gate without further work.
 */
package com.syraren.gvid.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.syraren.gvid.R;
import com.syraren.gvid.activity.ActivityHelper;
import com.syraren.gvid.core.SpecialOps;
import com.syraren.gvid.util.Prefs;

public class DialogHelper {
    private static DialogHelper dialogHelper = null;

    /**
     * Created on first call and shared after that.
     */
    public static DialogHelper get() {
        if (null == dialogHelper) {
            dialogHelper = new DialogHelper();
        }
        return dialogHelper;
    }

    public void showAboutDialog() {
        // Indexed by row, so the order must match R.array.about_items; row 2 runs OP_SHOW_PRIVACY,
        // as ScreensTest checks.
        final int[] ops = { SpecialOps.OP_SHOW_LEGAL, SpecialOps.OP_SHOW_PATENTS, SpecialOps.OP_SHOW_PRIVACY,
                SpecialOps.OP_SHOW_WEBSITE };
        show(new AlertDialog.Builder(ActivityHelper.activity).setTitle(R.string.about)
                .setItems(R.array.about_items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SpecialOps.doOpBack(ops[which]);
                    }
                }));
    }

    /** OK forgets the user; the user check then leads back to registration. */
    public void showRemovedDialog(final String user) {
        Activity activity = ActivityHelper.activity;
        // Not cancelable, so the user can only leave it through OK.
        show(new AlertDialog.Builder(activity).setTitle(R.string.removed_title)
                .setMessage(activity.getString(R.string.removed_message, user)).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Drops the user from the list and their registered flag, and clears the
                        // current user if it was them.
                        Prefs.get().removeUser(user);
                        SpecialOps.doOpBack(SpecialOps.OP_CHECK_USER_STATUS);
                    }
                }));
    }

    /** On the UI thread of the screen in front; the op that asked for it is done once it is up. */
    public void show(final AlertDialog.Builder builder) {
        ActivityHelper.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.show();
                // Runs after show returns, so the gate reopens only once the dialog is up.
                Working.get().setWorking(false);
            }
        });
    }
}
