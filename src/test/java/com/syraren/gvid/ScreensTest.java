/*
 * Tests the pages reached through web and template ops. page opens the WebActivity the last op
 * started and reads the URL its WebView loaded; template reads the URL of the WebView inside the
 * latest dialog. The tests cover the about list, a WebActivity with no code in its intent, and how
 * the show-digits setting chooses the voice tutorial page.
 */
package com.syraren.gvid;

import static com.syraren.gvid.core.SpecialOps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.syraren.gvid.activity.HelpActivity;
import com.syraren.gvid.activity.SettingsActivity;
import com.syraren.gvid.activity.TutorialActivity;
import com.syraren.gvid.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends AppBase {
    private static String page() {
        return shadowOf((WebView) open(WebActivity.class).findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static String template() {
        return shadowOf((WebView) shadowOf(dialog()).getView()).getLastLoadedUrl();
    }

    @Test
    public void aboutListsThePagesAndEachOpensItsUrl() {
        start();
        op(OP_SHOW_HELP);
        open(HelpActivity.class);
        op(OP_SHOW_ABOUT);
        // Four rows: legal, patents, privacy and website.
        assertEquals(4, shadowOf(dialog()).getItems().length);
        // Row 2 is privacy in DialogHelper's op order.
        shadowOf(dialog()).clickOnItem(2);
        settle();
        assertEquals(WebActivity.URL_CONSTANT_PRIVACY, page());
        int[] ops = { OP_SHOW_LEGAL, OP_SHOW_PATENTS, OP_SHOW_WEBSITE };
        String[] urls = { WebActivity.URL_CONSTANT_LEGAL, WebActivity.URL_CONSTANT_PATENTS, WebActivity.URL_CONSTANT_WEBSITE };
        for (int i = 0; i < ops.length; i++) {
            op(ops[i]);
            assertEquals(urls[i], page());
        }
    }

    @Test
    public void webActivityWithoutCodeStaysBlank() {
        start();
        // An empty intent carries no code, so no page is loaded.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent()).setup().get();
        assertNull(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void tutorialsShowTheServicePagesAndSettingsPicksTheVoiceOne() {
        start();
        op(OP_SHOW_TUT);
        open(TutorialActivity.class);
        // The start of each tutorial template URL; each op adds its page name and the user query.
        String url = "http://localhost:8080/gvidtemplates/tutorial_";
        op(OP_TUTORIAL_FACE);
        // No user has registered in this test, so the query ends "user=null".
        assertEquals(url + "face.html?user=null", template());
        op(OP_TUTORIAL_VOICE);
        assertEquals(url + "voicepassphrase.html?user=null", template());
        op(OP_SHOW_SETTINGS);
        // Clicking the checkbox turns show_digits on for the current user.
        open(SettingsActivity.class).findViewById(R.id.show_digits).performClick();
        op(OP_TUTORIAL_VOICE);
        // With digits on, the voice tutorial switches from the passphrase page to the digits page.
        assertEquals(url + "voicedigits.html?user=null", template());
    }
}
