package com.syraren.gvid.activity;

import android.view.View;
import android.widget.CheckBox;

import com.syraren.gvid.R;
import com.syraren.gvid.util.Prefs;

/**
 * One setting, for the current user: the voice tutorial with digits instead of a passphrase.
 */
public class SettingsActivity extends IMSCustomActivity {
    public SettingsActivity() {
        VIEW = R.layout.settings_layout;
    }

    @Override
    public void createPanels(long hideWaitMillis) {
        CheckBox showDigits = (CheckBox) ActivityHelper.findViewById(this, R.id.show_digits);
        showDigits.setChecked(Prefs.get().isShowDigits(Prefs.get().getCurrentUser()));
    }

    public void onShowDigits(View view) {
        Prefs.get().setShowDigits(Prefs.get().getCurrentUser(), ((CheckBox) view).isChecked());
    }
}
