/*
 * A plain screen that shows the tutorial layout and nothing more.
 */
package com.syraren.gvid.activity;

import com.syraren.gvid.R;

public class TutorialActivity extends IMSCustomActivity {
    public TutorialActivity() {
        VIEW = R.layout.tutorial_layout;
    }
}
