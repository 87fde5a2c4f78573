package com.syraren.gvid;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app (mvn -q test -Dtest=Start) and prints what its screen shows.
 */
public class Start extends AppBase {
    @Test
    public void show() {
        MainActivity main = start();
        System.out.println("== " + main.getTitle());
        print(main.getWindow().getDecorView());
        AlertDialog dialog = dialog();
        if (null != dialog && dialog.isShowing()) {
            System.out.println("== dialog: " + shadowOf(dialog).getTitle());
            System.out.println(shadowOf(dialog).getMessage());
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println("[" + text.getText() + "]" + (null != text.getHint() ? " (" + text.getHint() + ")" : ""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
