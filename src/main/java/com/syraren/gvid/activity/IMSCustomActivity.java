package com.syraren.gvid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.syraren.gvid.core.SpecialOps;
import com.syraren.gvid.ui.UI;
import com.syraren.gvid.ui.Working;

/**
 * Base of every screen: VIEW is its layout, set in the subclass's constructor.
 */
public class IMSCustomActivity extends Activity {
    protected int VIEW;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.activity = this;
        onCreate(savedInstanceState, 0, null);
    }

    public void onCreate(Bundle savedInstanceState, final int title,
            final View.OnClickListener backListener) {
        setContentView(VIEW);

        UI.get().addUncaughtExceptionHandler();
        invalidate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from another screen: dialogs open on this one again.
        ActivityHelper.activity = this;
    }

    /** The screen is up: the op that started it is done. */
    public void invalidate() {
        createPanels(0);
        ActivityHelper.setRendering(false);
        Working.get().setWorking(false);
    }

    public void createPanels(long hideWaitMillis) {
    }

    /** android:onClick of the op buttons; android:tag holds the op. */
    public void onOp(View view) {
        SpecialOps.doOpBack(Integer.parseInt((String) view.getTag()));
    }
}
