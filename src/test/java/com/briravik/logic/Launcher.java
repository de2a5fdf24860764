package com.briravik.logic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.briravik.logic.frames.ThumbListFrame;
import com.squareup.picasso.PicassoProvider;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app the way Android's launcher does: Splash from the launcher intent, then the main
 * looper and the background work (settings parse, Volley) run until the app starts the next
 * screen, which is then started from the intent the app sent. A user's answer to a dialog on the
 * way (the ads consent question) is the first button.
 */
public final class Launcher {

    public static final long TIMEOUT_MS = 30000;

    private Launcher() {
    }

    public static MainActivity start() {
        // Android creates the manifest's providers (Picasso's) at process start; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.briravik.logic.com.squareup.picasso");
        Robolectric.buildActivity(Splash.class, launchIntent()).setup();
        return open(MainActivity.class, next(MainActivity.class));
    }

    public static Intent launchIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Runs the app until the condition holds, failing after TIMEOUT_MS. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            settle();
        }
    }

    /** Drops what the app has started so far, so that a step's own screens come next. */
    public static void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // started before the step
        }
    }

    /** Runs the app until it starts an activity of the given class, and returns that intent. */
    public static Intent next(Class<? extends Activity> screen) {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            settle();
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && started.getComponent().getClassName().equals(screen.getName())) {
                    return started;
                }
            }
            answerDialog();
        }
        throw new AssertionError("the app did not start " + screen.getSimpleName());
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        settle();
        return controller.get();
    }

    /** Runs the main looper, giving background threads a moment to post their results. */
    public static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the named tab of the main screen and taps the tile of that name on it, as a user would. */
    public static void tapTile(MainActivity main, String tab, String name) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tab.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
            }
        }
        settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ThumbListFrame && fragment.getUserVisibleHint() && fragment.getView() != null) {
                GridView grid = (GridView) fragment.getView().findViewById(R.id.gridview);
                for (int i = 0; i < grid.getChildCount(); i++) {
                    if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.txt_Title)).getText().toString())) {
                        grid.getChildAt(i).findViewById(R.id.rl_Real_Logo).performClick();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no tile " + name);
    }

    private static void answerDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }
}
