package com.syraren.gvid.ui;

import android.util.Log;

public class UI {
    /** Set when MainActivity's start animation ends. */
    public static boolean animDone = false;

    private static UI ui = null;
    private boolean handlerAdded = false;

    public static UI get() {
        if (null == ui) {
            ui = new UI();
        }
        return ui;
    }

    /** An op thread that dies ends working, so the ops gate reopens. */
    public void addUncaughtExceptionHandler() {
        if (!handlerAdded) {
            handlerAdded = true;
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    Log.e("UI", "uncaught in " + thread.getName(), ex);
                    Working.get().setWorking(false);
                }
            });
        }
    }
}
