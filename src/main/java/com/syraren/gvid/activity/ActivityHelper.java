package com.syraren.gvid.activity;

import android.app.Activity;
import android.view.View;

/**
 * The screen in front, and whether an op is still starting one.
 */
public class ActivityHelper {
    public static Activity activity = null;
    private static boolean rendering = false;

    public static boolean isRendering() {
        return rendering;
    }

    public static void setRendering(boolean render) {
        rendering = render;
    }

    public static View findViewById(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
