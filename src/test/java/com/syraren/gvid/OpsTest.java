/*
 * Tests when ops run. The user check must wait for MainActivity's start animation, resuming
 * re-runs it unless an op cleared do_reg_check, and a second op is held back until the first ends
 * working. It also tests that network pages need a connection while local screens do not, and how
 * getScreen maps a location to the screen above it.
 */
package com.syraren.gvid;

import static com.syraren.gvid.core.SpecialOps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.syraren.gvid.activity.HelpActivity;
import com.syraren.gvid.activity.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OpsTest extends AppBase {
    @Test
    public void userCheckWaitsForTheStartAnimation() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        // The activity is only created, so the animation has not ended and no dialog appears.
        op(OP_CHECK_USER_STATUS);
        assertNull(dialog());
        main.start().resume().visible();
        settle();
        // Making it visible lets the animation end, and its end action runs the user check.
        assertTrue(dialog().isShowing());
    }

    @Test
    public void resumingRechecksTheUserUnlessAnOpSaidNotTo() {
        MainActivity main = start();
        int shown = ShadowDialog.getShownDialogs().size();
        // The op run at the animation's end cleared do_reg_check, so the first resume skips the
        // check and sets it back to true.
        main.onResume();
        settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        main.onResume();
        settle();
        // The flag is true again, so the second resume shows the registration dialog.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void anOpWaitsUntilTheOneBeforeHasEndedWorking() {
        start();
        op(OP_SHOW_HELP);
        // Help is still starting, so this settings op starts no screen.
        op(OP_SHOW_SETTINGS);
        open(HelpActivity.class);
        // Opening Help ended working; nothing else was started before that.
        assertNull(shadowOf(MainActivity.get().getApplication()).getNextStartedActivity());
        // Run again after the gate reopened, it opens settings.
        op(OP_SHOW_SETTINGS);
        open(SettingsActivity.class);
    }

    @Test
    public void offlineOnlyLocalScreensOpen() {
        MainActivity main = start();
        // A null active network is what Working treats as offline.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        op(OP_SHOW_PRIVACY);
        // The privacy page needs the network, so it toasts no_network and opens nothing.
        assertEquals(main.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
        op(OP_SHOW_HELP);
        open(HelpActivity.class);
    }

    @Test
    public void getScreenGivesTheScreenAbove() {
        // Each pair is a location and the screen expected above it; help, at the top, gives 0.
        int[][] parents = { { OP_SHOW_PRIVACY, OP_SHOW_ABOUT }, { OP_SHOW_TUT, OP_SHOW_HELP },
                { OP_TUTORIAL_VOICE, OP_SHOW_TUT }, { OP_SHOW_HELP, 0 } };
        for (int[] parent : parents) {
            setLoc(parent[0]);
            assertEquals(parent[1], getScreen());
        }
    }
}
