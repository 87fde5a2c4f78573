/*
 * Tests registration and enrollment from the user's side, starting with no stored users. register
 * starts the app, whose user check brings up the registration dialog, types "ann" and presses OK,
 * which leaves the enrollment prompt showing. The tests read dialog titles and messages and the
 * alert button's text to check each step.
 */
package com.syraren.gvid;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.syraren.gvid.core.SpecialOps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import com.syraren.gvid.util.Prefs;
import com.syraren.ims.api.IMSPerson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class IdentityTest extends AppBase {
    private MainActivity main;

    /** Starts as a new user and registers ann: the enrollment prompt is up. */
    private void register() {
        main = start();
        ((EditText) shadowOf(dialog()).getView()).setText("ann");
        click(BUTTON_POSITIVE);
    }

    private String title() {
        return String.valueOf(shadowOf(dialog()).getTitle());
    }

    private String alert() {
        return ((Button) main.findViewById(R.id.alert)).getText().toString();
    }

    @Test
    public void aNewUserMustTypeAnId() {
        main = start();
        assertEquals(main.getString(R.string.register), title());
        // Pressing OK with the field empty shows the dialog again with the error message.
        click(BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.user_id_error), shadowOf(dialog()).getMessage());
    }

    @Test
    public void aRegisteredUserIsPromptedToEnrollAndThenReady() {
        register();
        assertEquals("ann", Prefs.get().getCurrentUser());
        assertEquals(main.getString(R.string.enroll), title());
        // Registered but not enrolled, so the button says not_enrolled while the prompt is up.
        assertEquals(main.getString(R.string.not_enrolled), alert());
        // Enroll runs OP_RENDER_PALM, which marks ann enrolled and refreshes the button.
        click(BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.ready), alert());
    }

    @Test
    public void aSkippedEnrollmentIsPromptedOnlyWhenAsked() {
        register();
        click(BUTTON_NEGATIVE);
        // Counts dialogs after the skip, so each later check adds one or none.
        int shown = ShadowDialog.getShownDialogs().size();
        op(OP_CHECK_REGISTRATION);
        // OP_CHECK_REGISTRATION shows nothing once ann has skipped.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        op(OP_CHECK_REGISTRATION_INCLUDE_SKIPPED);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        op(OP_ALERT_PRESSED);
        // The alert button ignores the skip and prompts to enroll again.
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        assertEquals(main.getString(R.string.enroll), title());
    }

    @Test
    public void aUserTheServiceDroppedIsForgotten() {
        register();
        // The service now reports ann unregistered, while Prefs still lists her.
        IMSPerson.find("ann").registered = false;
        op(OP_SHOW_HELP);
        assertEquals(main.getString(R.string.removed_title), title());
        click(BUTTON_POSITIVE);
        assertTrue(Prefs.get().getUsers().isEmpty());
        // With no users left, the user check leads back to registration.
        assertEquals(main.getString(R.string.register), title());
    }
}
