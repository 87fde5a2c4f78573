/*
 * Prompts the user through registration and enrollment. checkRegistration picks at most one prompt
 * for a user: the registration dialog if the device is not registered, the enrollment dialog if it
 * is but the user is not enrolled, or else just a refresh of the alert button. The registration
 * dialog passes a typed id to CheckDeviceRegistration, which registers in the background and then
 * runs the registration check op. renderPalm marks the user enrolled directly on the service
 * person and refreshes the button.
 */
package com.syraren.gvid.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.syraren.gvid.R;
import com.syraren.gvid.activity.ActivityHelper;
import com.syraren.gvid.ui.DialogHelper;
import com.syraren.gvid.ui.Working;
import com.syraren.gvid.util.CheckDeviceRegistration;
import com.syraren.gvid.util.Prefs;
import com.syraren.ims.api.IMSPerson;
import com.syraren.ims.api.dialog.IMSHelper;
import com.syraren.ims.listeners.IMSResponseListener;

/**
 * The prompts of registration and enrollment. Each path ends working, so the ops gate reopens.
 */
public class Alerts {
    /**
     * Prefix of the per-user flag that the Skip button sets; for user "ann" the key is
     * "skipped_ann".
     */
    private static final String SKIPPED = "skipped_";

    private static Alerts alerts = null;

    /**
     * Created on first call and shared by every caller after that.
     */
    public static Alerts get() {
        if (null == alerts) {
            alerts = new Alerts();
        }
        return alerts;
    }

    /**
     * errorId is message text placed above the field, showUserId pre-fills it, and person is only
     * handed on when the dialog is shown again.
     */
    public void showRegistrationDialog(final String errorId, final String showUserId, final boolean cancelable,
            final IMSPerson person) {
        // Captured now, so the dialog belongs to the screen in front at call time, even if another
        // screen comes up before the runnable runs.
        final Activity activity = ActivityHelper.activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final EditText userId = new EditText(activity);
                userId.setHint(R.string.user_id);
                userId.setText(showUserId);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.register)
                        .setView(userId).setCancelable(cancelable)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Trimmed, so "  " counts as empty and shows the dialog again with
                                // user_id_error, a blank field and the same cancelable setting.
                                String id = userId.getText().toString().trim();
                                if (IMSHelper.isEmpty(id)) {
                                    showRegistrationDialog(activity.getString(R.string.user_id_error), "",
                                            cancelable, person);
                                } else {
                                    // Returns at once, because registration runs on its own
                                    // thread; the dialog has already closed on OK.
                                    CheckDeviceRegistration.register(id);
                                }
                            }
                        });
                // The first prompt from checkRegistration passes "", so it has no message line.
                if (IMSHelper.notEmpty(errorId)) {
                    builder.setMessage(errorId);
                }
                DialogHelper.get().show(builder);
            }
        });
    }

    /** A skipped enrollment is not prompted again while skipSkipped is true. */
    public void checkRegistration(final String user, IMSResponseListener listener, boolean skipSkipped,
            boolean prompt) {
        // Registration is tested before enrollment; for example, an unregistered user gets a
        // cancelable registration dialog with the id filled in.
        if (prompt && !SDK.get().isDeviceRegistered(user)) {
            showRegistrationDialog("", user, true, SDK.get().getPersonWithUserId(user));
        } else if (prompt && !SDK.get().isEnrolled(user) && !(skipSkipped && Prefs.get().getPref(SKIPPED + user, false))) {
            DialogHelper.get().show(new AlertDialog.Builder(ActivityHelper.activity).setTitle(R.string.enroll)
                    .setMessage(R.string.enroll_message)
                    .setPositiveButton(R.string.enroll, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SpecialOps.doOpBack(SpecialOps.OP_RENDER_PALM);
                        }
                    }).setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stored in Prefs, so later checks with skipSkipped true pass over
                            // this user.
                            Prefs.get().setPref(SKIPPED + user, true);
                        }
                    }));
        } else {
            // Reached whenever prompt is false, and when neither prompt applies.
            BtnHelper.get().updateWarnings(user);
            Working.get().setWorking(false);
        }
    }

    /** Palm capture is a device: the service's stand-in enrolls the user at once. */
    public void renderPalm(String user) {
        // The flag is true only while the person is updated, on this same thread.
        SpecialOps.enrollingPalm = true;
        IMSPerson p = SDK.get().getPersonWithUserId(user);
        // An unknown user enrolls nobody, but the button still refreshes and working still ends.
        if (null != p) {
            p.enrolled = true;
        }
        SpecialOps.enrollingPalm = false;
        BtnHelper.get().updateWarnings(user);
        Working.get().setWorking(false);
    }
}
