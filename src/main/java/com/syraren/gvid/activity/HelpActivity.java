/*
 * A plain screen that shows the help layout and nothing more.
 */
package com.syraren.gvid.activity;

import com.syraren.gvid.R;

public class HelpActivity extends IMSCustomActivity {
    public HelpActivity() {
        VIEW = R.layout.help_layout;
    }
}
