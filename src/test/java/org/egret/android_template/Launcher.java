/*
 * Runs as a single Robolectric test. It makes the ActivityManager report GL ES 2.0 and builds
 * MainActivity through create, start, resume and visible. It then drains the main looper so that
 * work posted during launch has run. Last, it prints three things: any dialog still showing with
 * its two button labels, the content view tree through the recursive print, and every message
 * logged under the page tag.
 */
package org.egret.android_template;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part (a GL ES 2.0 device that creates and shows MainActivity) and
 * prints what the screen then shows and what the activity sent to the page. Run it with
 * mvn -B test -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() {
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor version in the
        // lower 16, so 0x20000 reads as 2.0.
        gl.reqGlEsVersion = 0x20000;
        Context app = RuntimeEnvironment.getApplication();
        // This is set before the activity is built, so the launch already sees a GL ES 2.0 device.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
        // Robolectric's main looper holds posted work until it is idled. Idling here lets the
        // dialogs and views posted during launch appear before anything is printed.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog gives null when no dialog was ever shown, and it still returns one
        // that has been dismissed, hence both checks.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
            System.out.println("  buttons: [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
                    + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        }
        System.out.println("Content:");
        print(activity.findViewById(android.R.id.content), "  ");
        System.out.println("Sent to the page:");
        // ShadowLog keeps every Log call of the run, so this lists, in order, all messages logged
        // under that tag since the test began.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EgretNativeAndroid")) {
            System.out.println("  " + item.msg);
        }
    }

    private static void print(View view, String indent) {
        // View.NO_ID is -1, so a view without an id prints none; any other view prints its
        // resource entry name.
        String id = view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            // The walk is depth first, and each level is indented two more spaces.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
