/*
 * Checks the crash path: an exception no thread catches leads the app to kill its process and
 * start CrashReportActivity with the trace, whose buttons then mail the trace or relaunch the app.
 * The custom runner keeps that crash from ending the test JVM. LocalServer supplies the settings
 * that hold the error report addresses, and Launcher drives the app from Splash to each screen.
 * Robolectric records started intents in a queue, so each read takes the next one the app started.
 */
package com.briravik.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.widget.TextView;

import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.manager.SharedPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

@RunWith(CrashReportTest.ExitlessRunner.class)
public class CrashReportTest {

    /**
     * HandleAppCrash ends the process after starting the report, as Android would; its
     * killProcess is harmless under Robolectric, and this runner makes its System.exit do nothing,
     * so the test JVM survives the crash.
     */
    public static class ExitlessRunner extends RobolectricTestRunner {

        public ExitlessRunner(Class<?> test) throws InitializationError {
            super(test);
        }

        /**
         * Robolectric intercepts calls only inside classes it instruments, so HandleAppCrash has
         * to be added to the instrumented set for the System.exit reference in it to be caught.
         */
        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .addInstrumentedClass(HandleAppCrash.class.getName())
                    .addInterceptedMethod(new MethodRef(System.class, "exit"))
                    .build();
        }
    }

    /** An exception no one catches opens the report with its trace; Send Report mails it to the settings' address. */
    @Test
    public void uncaughtExceptionOpensTheReportWhichIsMailed() throws Exception {
        // Closing the server also clears the firebase.database.url property, so later tests do not
        // read this settings file.
        try (LocalServer server = new LocalServer()) {
            // Error_Report_Support gives the address and cc the mail is checked against, and one
            // group with one channel gives the main screen something to load.
            server.serveFirebaseSettings("{\"TV_Data\":{\"Settings\":{\"Error_Report_Support\":{\"email_id\":\"errors@example.com\","
                    + "\"cc_email_id\":\"lead@example.com\"}},\"Channel_List\":{\"all_Channels_Tab_Name\":\"All\",\"news\":{\"id\":1,"
                    + "\"name\":\"News\",\"sub\":{\"a\":{\"id\":11,\"name\":\"One\",\"mode\":\"video\",\"stream_video_url\":\"http://127.0.0.1/one.m3u8\"}}}}}}");
            // The app is fully started before the worker throws, so the crash happens while
            // MainActivity is up.
            Launcher.start();
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("boom in worker");
            });
            worker.start();
            // join returns only after the uncaught exception has gone through the thread's
            // handler, so the report intent is already queued when next() looks for it.
            worker.join();

            // next() settles the looper and skips other started intents until one names
            // CrashReportActivity; open then builds that screen from the intent.
            CrashReportActivity report = Launcher.open(CrashReportActivity.class, Launcher.next(CrashReportActivity.class));
            // ShadowProcess records killProcess instead of acting on it, so the kill can be
            // checked afterwards.
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            String trace = ((TextView) report.findViewById(R.id.report)).getText().toString();
            // The trace begins with the exception's toString, which is the class name, a colon and
            // the message.
            assertTrue(trace, trace.startsWith("java.lang.IllegalStateException: boom in worker"));

            report.findViewById(R.id.btnSendReport).performClick();
            Intent mail = shadowOf(report).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            // The mailto target starts with email_id, then a cc parameter from cc_email_id; the
            // rest of the query follows the ampersand.
            assertTrue(mail.getDataString(), mail.getDataString().startsWith("mailto:errors@example.com?cc=lead@example.com&"));
            // The trace is URI-encoded inside the mailto data, so it is decoded before searching
            // for the message.
            assertTrue(Uri.decode(mail.getDataString()).contains("boom in worker"));
        }
    }

    /** Restart and Back start the app afresh; Reset first deletes the app's data except lib. */
    @Test
    public void restartResetAndBackStartTheAppAfresh() throws Exception {
        // No server is needed here: the error address goes straight into preferences and the
        // report is built from a hand-made intent with a stackTrace extra.
        Application app = RuntimeEnvironment.getApplication();
        // The data directory is taken as the cache directory's parent; a lib folder and a
        // files/channels folder are made there so the test can tell what Reset deletes and what it
        // keeps.
        File data = new File(app.getCacheDir().getParent());
        assertTrue(new File(data, "lib").mkdirs());
        assertTrue(new File(app.getFilesDir(), "channels").mkdirs());
        SharedPreferenceManager.putString(SharedPreferenceManager.ERROR_REPORT_EMAIL_ID, "errors@example.com");
        Intent launch = Launcher.launchIntent();
        CrashReportActivity report = Robolectric.buildActivity(CrashReportActivity.class,
                new Intent(app, CrashReportActivity.class).putExtra("stackTrace", "trace\n")).setup().get();

        report.findViewById(R.id.btnRestart).performClick();
        assertRelaunch(launch, shadowOf(app).getNextStartedActivity());
        // Restart leaves the app's files in place.
        assertTrue(new File(app.getFilesDir(), "channels").exists());

        report.findViewById(R.id.btnReset).performClick();
        assertRelaunch(launch, shadowOf(app).getNextStartedActivity());
        // After Reset only lib is left, so files, cache and everything else in the data directory
        // are gone.
        assertArrayEquals(new String[]{"lib"}, data.list());

        // Back relaunches like Restart and also finishes the report screen.
        report.onBackPressed();
        assertRelaunch(launch, shadowOf(app).getNextStartedActivity());
        assertTrue(report.isFinishing());
    }

    /**
     * A relaunch must name the launcher's component and carry both NEW_TASK and CLEAR_TASK;
     * masking with those two flags ignores any other flags the intent has.
     */
    private static void assertRelaunch(Intent launch, Intent started) {
        assertEquals(launch.getComponent(), started.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
