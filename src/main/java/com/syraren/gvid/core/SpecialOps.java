/*
 * Routes numbered app operations (help, tutorials, legal pages, settings, registration checks,
 * alerts) through one synchronized dispatcher that shares static state. Callers store a pending op
 * in sop and then run it with doOp() on the calling thread or with doOpBack() on a new thread.
 * doOp(int) first checks whether the current or a stored user has lost device registration, and if
 * so shows the removed-user dialog. Otherwise it runs the op behind a one-shot proceed gate,
 * either by rendering a template or dialog, by calling Alerts or BtnHelper, or by starting an
 * activity. loc records the last op run, and getScreen maps it one level up the
 * about/help/tutorial chain.
 */
package com.syraren.gvid.core;

import android.content.Intent;

import com.syraren.gvid.MainActivity;
import com.syraren.gvid.activity.ActivityHelper;
import com.syraren.gvid.activity.HelpActivity;
import com.syraren.gvid.activity.SettingsActivity;
import com.syraren.gvid.activity.TutorialActivity;
import com.syraren.gvid.activity.WebActivity;
import com.syraren.gvid.ui.DialogHelper;
import com.syraren.gvid.ui.UI;
import com.syraren.gvid.ui.Working;
import com.syraren.gvid.util.CheckDeviceRegistration;
import com.syraren.gvid.util.Prefs;
import com.syraren.ims.api.IMSPerson;
import com.syraren.ims.api.dialog.IMSHelper;
import com.syraren.ims.listeners.IMSResponseListener;
import com.syraren.ims.response.IMSResponse;

import java.util.Iterator;
import java.util.List;

public class SpecialOps implements IMSResponseListener {
    /**
     * Op code of the screen or action last run; set by doOp and read by getScreen.
     */
    public static int loc = 0;
    public static boolean findEnrolledUser = false;
    public static boolean findUnenrolledUser = false;
    /**
     * One-shot request to refresh warnings at the end of doOp; it is cleared as soon as it is
     * acted on.
     */
    public static boolean updateWarnings = true;
    /**
     * While true, a user who has an id and is registered but not yet enrolled keeps the working
     * indicator on when doOp declines to run.
     */
    public static boolean enrolling = false;
    public static boolean enrollingPalm = false;
    /**
     * Gate read through proceed(); doOp closes it when it starts an op, and later ops are refused
     * until something calls setProceed(true).
     */
    public static boolean _proceed = true;

    public static final int OP_NONE = 0;
    public static final int OP_CHECK_USER_STATUS = 1;
    public static final int OP_CHECK_REGISTRATION = 2;
    public static final int OP_CHECK_REGISTRATION_INCLUDE_SKIPPED = 3;
    public static final int OP_SHOW_ABOUT = 4;
    public static final int OP_SHOW_HELP = 5;
    public static final int OP_SHOW_HOW_TO = 6;
    public static final int OP_SHOW_LEGAL = 7;
    public static final int OP_SHOW_PATENTS = 8;
    public static final int OP_SHOW_PRIVACY = 9;
    public static final int OP_SHOW_REG_DIALOG = 10;
    public static final int OP_SHOW_SETTINGS = 11;
    public static final int OP_SHOW_TUT = 12;
    public static final int OP_SHOW_WEBSITE = 13;
    public static final int OP_TUTORIAL_FACE = 14;
    public static final int OP_TUTORIAL_PALM = 15;
    public static final int OP_TUTORIAL_VOICE = 16;
    public static final int OP_ALERT_PRESSED = 17;
    public static final int OP_CHECK_ALL_MSGS = 18;
    public static final int OP_RENDER_PALM = 19;

    private static final String URL_TUT_VOICE_PASS = "/gvidtemplates/tutorial_voicepassphrase.html";
    private static final String URL_TUT_VOICE_DIGITS = "/gvidtemplates/tutorial_voicedigits.html";
    private static final String URL_TUT_FACE = "/gvidtemplates/tutorial_face.html";
    private static final String URL_TUT_PALMRR = "/gvidtemplates/tutorial_palmrr.html";
    private static final String URL_TUT_PALM = "/gvidtemplates/tutorial_palm.html";
    private static final String URL_SHOW_HOW = "/gvidtemplates/howto.html";

    /**
     * Pending op waiting for doOp() or doOpBack(); OP_NONE means nothing is pending.
     */
    public static int sop = OP_NONE;

    public static boolean proceed() {
        return _proceed;
    }

    public static boolean setProceed(boolean proceed) {
        _proceed = proceed;
        return _proceed;
    }

    public static void setSpecialOp(int op) {
        sop = op;
    }

    public static int getSpecialOp() {
        return sop;
    }

    public static int getLoc() {
        return loc;
    }

    public static void setLoc(int nloc) {
        loc = nloc;
    }

    /**
     * Maps loc to the op one level up: a legal, patents, privacy or website page maps to about,
     * and about, how-to or tutorial list maps to help. A single tutorial maps to the tutorial
     * list, and anything else maps to OP_NONE. For example, loc OP_SHOW_PRIVACY (9) gives
     * OP_SHOW_ABOUT (4).
     */
    public static int getScreen() {
        int screen = OP_NONE;
        switch (loc) {
        case OP_SHOW_LEGAL:
        case OP_SHOW_PATENTS:
        case OP_SHOW_PRIVACY:
        case OP_SHOW_WEBSITE:
            screen = OP_SHOW_ABOUT;
            break;
        case OP_SHOW_ABOUT:
        case OP_SHOW_HOW_TO:
        case OP_SHOW_TUT:
            screen = OP_SHOW_HELP;
            break;
        case OP_TUTORIAL_FACE:
        case OP_TUTORIAL_PALM:
        case OP_TUTORIAL_VOICE:
            screen = OP_SHOW_TUT;
            break;
        default:
            break;
        }
        return screen;
    }

    public static boolean skipNetCheck() {
        return skipNetCheck(getSpecialOp());
    }

    /**
     * Only about, help, settings and the tutorial list run without the network test in doOp.
     */
    private static boolean skipNetCheck(int myop) {
        boolean skipNet = false;
        switch (myop) {
        case SpecialOps.OP_SHOW_ABOUT:
        case SpecialOps.OP_SHOW_HELP:
        case SpecialOps.OP_SHOW_SETTINGS:
        case SpecialOps.OP_SHOW_TUT:
            skipNet = true;
            break;
        default:
            break;
        }
        return skipNet;
    }

    /**
     * Clears sop before dispatching, so an op that stores a new pending op while it runs is not
     * overwritten.
     */
    public static void doOp() {
        final int doThisOp = sop;
        sop = OP_NONE;
        doOp(doThisOp);
    }

    /**
     * Unlike doOp(), this leaves sop set; doOp(int) clears it later on its normal paths.
     */
    public static void doOpBack() {
        doOpBack(sop);
    }

    public static void doOpBack(final int op) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                doOp(op);
            }
        }).start();
    }

    /**
     * Returns the first stored user that is no longer registered on the device but was registered
     * before. It returns null when the list is null or empty, or when no user matches.
     */
    public static String checkForRemovedUsers() {
        // get the users if there are any
        List<String> users = Prefs.get().getUsers();
        if (null != users && users.size() > 0) {
            for (Iterator<String> iterator = users.iterator(); iterator.hasNext();) {
                String user = iterator.next();
                if (!SDK.get().isDeviceRegistered(user)) {
                    if (SDK.get().wasRegistered(user)) {
                        return user;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Shows the removed-user dialog if the current or a removed user lost registration. Otherwise
     * runs op only when MainActivity exists, op is not OP_NONE, proceed() is true and nothing is
     * rendering. sop is cleared on both paths unless an exception is thrown. Synchronized, so two op
     * threads cannot both pass the proceed gate.
     */
    public static synchronized void doOp(final int op) {
        try {
            boolean hideWait = true;

            // Network state is sampled once here, and later decisions reuse gotNet.
            boolean gotNet = Working.get().isNetworkAvailable(false);

            Intent spi = null;
            String showUserId = "";
            String errorId = "";
            String curUser = Prefs.get().getUserId();
            final boolean hasId = IMSHelper.notEmpty(curUser);
            boolean enrolled = false;
            boolean registering = CheckDeviceRegistration.isRegistering();
            boolean wasRegistered = SDK.get().wasRegistered(curUser);
            // A user counts as registered only with network access and while no registration is in
            // progress, so both the SDK calls are skipped when either fails.
            boolean registered = (gotNet && !registering && SDK.get().isDeviceRegistered(curUser, true));
            boolean hasEnrollments = (registered && SDK.get().hasEnrollments(curUser, true));
            if (registered && hasEnrollments) {
                enrolled = true;
            }

            // A removed user takes priority: it becomes the current user, and the flags are forced
            // so that the branch below shows the removed dialog for that user.
            String removedUser = (gotNet ? checkForRemovedUsers() : null);
            if (IMSHelper.notEmpty(removedUser)) {
                Prefs.get().setCurrentUser(curUser = removedUser);
                registered = false;
                wasRegistered = true;
            }

            // Settings stays reachable even for a user who has lost registration.
            if (gotNet && op != OP_SHOW_SETTINGS && !registered && wasRegistered) {
                updateWarnings = false;
                setLoc(OP_NONE);
                setSpecialOp(OP_NONE);
                DialogHelper.get().showRemovedDialog(curUser);
            } else {
                BtnHelper.get().updateWarnings(null);
                // All four conditions must hold. If any fails, the op is dropped rather than
                // queued, although sop is still cleared below.
                if (MainActivity.get() != null && op != OP_NONE && proceed() && !ActivityHelper.isRendering()) {
                    setLoc(op);
                    Working.get().setWorking(true);
                    // Closes the gate before any work, so no other op can start while this one is
                    // being set up.
                    setProceed(false);

                    IMSPerson p;
                    int resolvedOp;
                    boolean credsSet = SDK.get().areCredsSet();
                    // Until the UI animation is done nothing is dispatched, but the gate stays
                    // closed and hideWait stays true.
                    if (UI.animDone) {
                        // The first pass renders templates and dialogs at once and prepares an
                        // activity intent in spi; each case also stores do_reg_check as false.
                        switch (op) {
                        case OP_TUTORIAL_VOICE:
                            Prefs.get().setPref("do_reg_check", false);
                            // The voice tutorial uses the digits template or the passphrase
                            // template, depending on the user's isShowDigits preference.
                            SDK.get()
                                    .renderTemplate(
                                            Prefs.get().getUserId(),
                                            Prefs.get().isShowDigits(Prefs.get().getUserId()) ? URL_TUT_VOICE_DIGITS
                                                    : URL_TUT_VOICE_PASS);
                            break;
                        case OP_TUTORIAL_FACE:
                            Prefs.get().setPref("do_reg_check", false);
                            SDK.get().renderTemplate(Prefs.get().getUserId(), URL_TUT_FACE);
                            break;
                        case OP_TUTORIAL_PALM:
                            Prefs.get().setPref("do_reg_check", false);
                            SDK.get().renderTemplate(Prefs.get().getUserId(), URL_TUT_PALMRR);
                            break;
                        case OP_SHOW_HOW_TO:
                            Prefs.get().setPref("do_reg_check", false);
                            SDK.get().renderTemplate(Prefs.get().getUserId(), URL_SHOW_HOW);
                            break;
                        case OP_SHOW_ABOUT:
                            Prefs.get().setPref("do_reg_check", false);
                            DialogHelper.get().showAboutDialog();
                            break;
                        case OP_SHOW_HELP:
                            Prefs.get().setPref("do_reg_check", false);
                            spi = new Intent(MainActivity.get(), HelpActivity.class);
                            break;
                        case OP_SHOW_TUT:
                            Prefs.get().setPref("do_reg_check", false);
                            spi = new Intent(MainActivity.get(), TutorialActivity.class);
                            break;
                        case OP_SHOW_PRIVACY:
                            Prefs.get().setPref("do_reg_check", false);
                            spi = new Intent(MainActivity.get(), WebActivity.class);
                            spi.putExtra(WebActivity.URL_CODE, WebActivity.URL_CODE_PRIVACY);
                            break;
                        case OP_SHOW_PATENTS:
                            Prefs.get().setPref("do_reg_check", false);
                            spi = new Intent(MainActivity.get(), WebActivity.class);
                            spi.putExtra(WebActivity.URL_CODE, WebActivity.URL_CODE_PATENTS);
                            break;
                        case OP_SHOW_LEGAL:
                            Prefs.get().setPref("do_reg_check", false);
                            spi = new Intent(MainActivity.get(), WebActivity.class);
                            spi.putExtra(WebActivity.URL_CODE, WebActivity.URL_CODE_LEGAL);
                            break;
                        case OP_SHOW_WEBSITE:
                            Prefs.get().setPref("do_reg_check", false);
                            spi = new Intent(MainActivity.get(), WebActivity.class);
                            spi.putExtra(WebActivity.URL_CODE, WebActivity.URL_CODE_WEBSITE);
                            break;
                        case OP_SHOW_SETTINGS:
                            Prefs.get().setPref("do_reg_check", false);
                            break;
                        default:
                            break;
                        }
                        p = SDK.get().getPersonWithUserId(Prefs.get().getUserId());
                        boolean hasUser = IMSHelper.notEmpty(Prefs.get().getUserId());
                        resolvedOp = op;
                        // ops that need the network only run when it is available
                        if (skipNetCheck(resolvedOp) || Working.get().isNetworkAvailable(true)) {
                            // Resolves the status check into a concrete op. Without network it
                            // only updates the network state, and resolvedOp stays
                            // OP_CHECK_USER_STATUS, which the switch below ignores.
                            if (OP_CHECK_USER_STATUS == resolvedOp) {
                                // An id with no matching person goes to the registration dialog.
                                boolean doCheckId = (hasUser && p != null);

                                if (!gotNet) {
                                    Working.get().updateNetwork(false, true);
                                } else {
                                    if (doCheckId) {
                                        if (registered) {
                                            enrolled = SDK.get().isEnrolled(curUser);
                                            // With findEnrolledUser set, an enrolled user reported
                                            // by the SDK can replace curUser. That user is then
                                            // treated as enrolled.
                                            if (findEnrolledUser && IMSHelper.isEmpty(enrolled ? curUser : "")) {
                                                String user = SDK.get().getEnrolledUser();
                                                if (IMSHelper.notEmpty(user)) {
                                                    curUser = user;
                                                    enrolled = true;
                                                }
                                            }
                                        }

                                        // The resolved user is stored. A non-empty id leads to a
                                        // registration check, and an empty one leads to the
                                        // registration dialog.
                                        Prefs.get().addUser(curUser);
                                        if (IMSHelper.notEmpty(curUser)) {
                                            resolvedOp = OP_CHECK_REGISTRATION;
                                        } else {
                                            resolvedOp = OP_SHOW_REG_DIALOG;
                                        }
                                    } else {
                                        resolvedOp = OP_SHOW_REG_DIALOG;
                                    }
                                }

                                Prefs.get().setPref("do_reg_check", false);
                            }

                            // hasUser reflects the stored user id, so a registration check with no
                            // stored user falls back to the dialog.
                            if (OP_CHECK_REGISTRATION == resolvedOp && !hasUser) {
                                resolvedOp = OP_SHOW_REG_DIALOG;
                            }

                            // loc now holds the resolved op, not the requested one, which
                            // getScreen then uses.
                            setLoc(resolvedOp);
                            // Every Alerts or BtnHelper action requires credentials to be set.
                            // Clearing hideWait leaves the working indicator on instead of turning
                            // it off at the end.
                            switch (resolvedOp) {
                            case OP_SHOW_REG_DIALOG:
                                if (credsSet) {
                                    hideWait = false;
                                    Alerts.get().showRegistrationDialog(errorId, showUserId, true, p);
                                }
                                break;
                            case OP_CHECK_REGISTRATION:
                            case OP_CHECK_REGISTRATION_INCLUDE_SKIPPED:
                                if (credsSet) {
                                    hideWait = false;
                                    // The third argument is true except for
                                    // OP_CHECK_REGISTRATION_INCLUDE_SKIPPED.
                                    Alerts.get().checkRegistration(Prefs.get().getCurrentUser(), null,
                                            (OP_CHECK_REGISTRATION_INCLUDE_SKIPPED != resolvedOp), true);
                                }
                                break;
                            case OP_CHECK_ALL_MSGS:
                                if (credsSet) {
                                    hideWait = false;
                                    Alerts.get().checkRegistration(curUser, null, true, false);
                                }
                                break;
                            case OP_ALERT_PRESSED:
                                if (credsSet) {
                                    // Offline, an alert press only repeats the network check;
                                    // online, it is handled only when no registration is in
                                    // progress.
                                    if (!gotNet) {
                                        Working.get().isNetworkAvailable(true);
                                    } else {
                                        if (!registering) {
                                            hideWait = false;
                                            BtnHelper.get().handleAlert();
                                        }
                                    }
                                }
                                break;
                            case OP_RENDER_PALM:
                                if (credsSet) {
                                    hideWait = false;
                                    Alerts.get().renderPalm(curUser);
                                }
                                break;
                            case OP_SHOW_SETTINGS:
                                spi = new Intent(MainActivity.get(), SettingsActivity.class);
                                break;
                            default:
                                break;
                            }
                            // Marking rendering before the launch makes later doOp calls fail the
                            // isRendering gate until it is cleared.
                            if (null != spi) {
                                hideWait = false;
                                ActivityHelper.setRendering(true);
                                MainActivity.get().startActivity(spi);
                            }
                        }
                    }
                } else if (hasId && registered && enrolling && (!enrolled || ActivityHelper.isRendering())) {
                    hideWait = false;
                }
                setSpecialOp(OP_NONE);
            }

            // On the removed-dialog path updateWarnings was cleared just before, so this refresh
            // is skipped there.
            if (SpecialOps.updateWarnings) {
                SpecialOps.updateWarnings = false;
                BtnHelper.get().updateWarnings(null);
            }
            if (hideWait) {
                Working.get().setWorking(false);
            }
        } catch (Exception ex) {
            // On an exception the indicator receives the exception, and sop is not cleared.
            Working.get().setWorking(ex);
        }
    }

    @Override
    public void onResponse(IMSResponse response) {
    }
}
