/*
 * Runs the app from its splash screen against the shared CampusServer and prints what the first
 * real screen shows. It is a Robolectric test method so that it runs inside the simulated Android
 * environment. The splash screen is set up, the intent it starts is waited for, and that class is
 * built as a new activity. Its visible view tree is then walked depth-first, printing each text
 * view and each edit field.
 */
package com.mirario.yuncai;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the campus stand-in server, launches the app's launcher
 * and prints the screen it lands on. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Starts the shared server on the first call in the JVM; later calls return the same
        // instance.
        TestSupport.server();
        Activity screen = Robolectric.setupActivity(SplashActivity4Yuncai.class);
        Intent next = TestSupport.waitForNextStarted(screen);
        // Robolectric records the started intent but does not launch it, so the named class is
        // loaded and built with that intent.
        screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not visible cuts off its whole subtree, because children are visited only
        // after this check.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText extends TextView, so it has to be tested first or its hint would never print.
        if (view instanceof EditText) {
            System.out.println(((EditText) view).getHint() + ": ______" + ((EditText) view).getText());
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
