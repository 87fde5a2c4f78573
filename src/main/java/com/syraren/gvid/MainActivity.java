package com.syraren.gvid;

import android.os.Bundle;
import android.view.View;

import com.syraren.gvid.activity.IMSCustomActivity;
import com.syraren.gvid.core.SpecialOps;
import com.syraren.gvid.ui.UI;
import com.syraren.gvid.util.Prefs;

/**
 * The launcher. Ops wait for the start animation: its end sets UI.animDone and checks the user.
 */
public class MainActivity extends IMSCustomActivity {
    private static MainActivity mainActivity = null;

    public static MainActivity get() {
        return mainActivity;
    }

    public MainActivity() {
        VIEW = R.layout.main_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mainActivity = this;
        super.onCreate(savedInstanceState);

        View content = findViewById(android.R.id.content);
        content.setAlpha(0f);
        content.animate().alpha(1f).setDuration(500).withEndAction(new Runnable() {
            @Override
            public void run() {
                UI.animDone = true;
                SpecialOps.doOpBack(SpecialOps.OP_CHECK_USER_STATUS);
            }
        });
    }

    /**
     * Every op clears do_reg_check, so coming back from one of their screens skips the check once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UI.animDone) {
            if (Prefs.get().getPref("do_reg_check", true)) {
                SpecialOps.doOpBack(SpecialOps.OP_CHECK_USER_STATUS);
            }
            Prefs.get().setPref("do_reg_check", true);
        }
    }
}
