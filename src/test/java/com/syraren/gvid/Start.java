/*
 * Walks the view tree of start()'s window, then of dialog()'s window if one is showing, printing
 * each visible TextView depth-first.
 */
package com.syraren.gvid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app (mvn -q test -Dtest=Start) and prints the texts of its screen and dialog.
 */
public class Start extends AppBase {
    @Test
    public void show() {
        print(start().getWindow().getDecorView());
        // The null check must come first, or isShowing() would throw when no dialog exists.
        if (null != dialog() && dialog().isShowing()) {
            System.out.println("-- dialog:");
            print(dialog().getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // isShown() also skips text inside hidden parents.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // Text "OK" with hint "Name" prints "[OK] (Name)".
            System.out.println("[" + text.getText() + "]" + (null != text.getHint() ? " (" + text.getHint() + ")" : ""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
