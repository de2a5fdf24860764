/*
 * Robolectric tests of the start-up dialogs, on served settings that turn on the disclaimer, an
 * affiliate start-up popup with reminder_code r1, and an update popup offering version code 99999.
 * Each test starts MainActivity through Launcher.start, then drains the activities started so far
 * and keeps only the three dialog classes. Closing the disclaimer is simulated by handing
 * MainActivity a RESULT_CANCELED result, which is what releases the next dialogs.
 */
package com.briravik.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.dialog.AffiliateAdsModel;
import com.briravik.logic.models.dialog.Start_Up_Popup_Model;
import com.briravik.logic.popup.AffiliateAdsPopup;
import com.briravik.logic.popup.DisclaimerPopup;
import com.briravik.logic.popup.UpdateAppPopup;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The start-up dialogs on settings that turn all three on. */
@RunWith(RobolectricTestRunner.class)
public class StartupDialogTest {

    /**
     * Class names used to filter started intents down to the start-up dialogs.
     */
    private static final List<String> DIALOGS = Arrays.asList(DisclaimerPopup.class.getName(),
            AffiliateAdsPopup.class.getName(), UpdateAppPopup.class.getName());

    private static LocalServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = new LocalServer();
        // updated_version_code 99999 is above the installed version, so the update popup is
        // offered until the second test raises the installed versionCode.
        server.serveFirebaseSettings("{\"TV_Data\":{\"Settings\":{"
                + "\"Disclaimer_App\":{\"is_disclaimer_app\":true,\"is_force_approved\":false,\"disclaimer_title\":\"Disclaimer\",\"disclaimer_message\":\"Streams are not ours.\"},"
                + "\"Start_Up_Popup\":{\"is_start_up_popup\":true,\"reminder_code\":\"r1\",\"mode\":\"affiliate\",\"full_title\":\"New\",\"description\":\"Try it\",\"website_url\":\"" + server.url("/new") + "\"},"
                + "\"App_Update_Information\":{\"is_popup_dialog\":true,\"package_id\":\"com.briravik.logic\",\"download_url\":\"" + server.url("/app.apk") + "\","
                + "\"title\":\"Update\",\"filename\":\"app.apk\",\"log_message\":\"Bug fixes.\",\"progress_downloading_message\":\"Downloading\","
                + "\"progress_install_message\":\"Install\",\"updated_version_code\":99999}}}}");
    }

    @AfterClass
    public static void stop() {
        // The server started for this class is shut down after its tests.
        server.close();
    }

    /** First run: the disclaimer; once it is closed, the start-up popup of its mode, then the update popup. */
    @Test
    public void firstRunShowsTheDisclaimerThenTheStartUpAndUpdatePopups() {
        MainActivity main = Launcher.start();
        List<Intent> shown = dialogs();
        // On the first run only the disclaimer is started; the other dialogs wait for its result.
        assertEquals(Collections.singletonList(DisclaimerPopup.class.getName()), names(shown));

        DisclaimerPopup disclaimer = Robolectric.buildActivity(DisclaimerPopup.class, shown.get(0)).setup().get();
        assertEquals("Streams are not ours.", text(disclaimer, R.id.txt_Description));
        // Here the disclaimer offers no Yes button, only No.
        assertEquals(View.GONE, disclaimer.findViewById(R.id.btn_Yes).getVisibility());
        disclaimer.findViewById(R.id.btn_No).performClick();
        assertTrue(disclaimer.isFinishing());
        // Delivers the cancelled result MainActivity would get when the disclaimer finishes;
        // without it the next dialogs never start.
        shadowOf(main).receiveResult(shown.get(0), Activity.RESULT_CANCELED, null);

        shown = dialogs();
        assertEquals(Arrays.asList(AffiliateAdsPopup.class.getName(), UpdateAppPopup.class.getName()), names(shown));
        // The affiliate popup gets its settings as a Serializable extra_model.
        assertEquals("New", ((AffiliateAdsModel) shown.get(0).getSerializableExtra("extra_model")).full_title);
        UpdateAppPopup update = Robolectric.buildActivity(UpdateAppPopup.class, shown.get(1)).setup().get();
        assertEquals("Bug fixes.", text(update, R.id.txt_Description));
        assertEquals(View.VISIBLE, update.findViewById(R.id.btn_Yes).getVisibility());
    }

    /**
     * Later starts: no disclaimer once it was closed, the start-up popup again only for a new
     * reminder_code, the update popup only while the installed version is older.
     */
    @Test
    public void laterStartsShowOnlyWhatIsNew() throws Exception {
        MainActivity main = Launcher.start();
        // Closes the first run's disclaimer, then drains the dialogs started after it, so the next
        // check sees only the second start.
        shadowOf(main).receiveResult(dialogs().get(0), Activity.RESULT_CANCELED, null);
        dialogs();
        // The default is true, so this passes only once the first-open flag was stored as false.
        assertFalse(SharedPreferenceManager.get_SharePreferences().getBoolean(SharedPreferenceManager.IS_FIRST_TIME_OPEN, true));

        Launcher.start();
        // The second start shows no disclaimer and no r1 popup again, only the still-newer update.
        assertEquals(Collections.singletonList(UpdateAppPopup.class.getName()), names(dialogs()));

        // Gives the start-up popup a new reminder_code, r2, that has not been seen yet.
        Start_Up_Popup_Model.parsing(new JSONObject("{\"reminder_code\":\"r2\"}"));
        // The offered version is now installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.briravik.logic").versionCode = 99999;
        Launcher.start();
        // r2 is new, so the start-up popup returns, and the update popup is gone because the
        // versions now match.
        assertEquals(Collections.singletonList(AffiliateAdsPopup.class.getName()), names(dialogs()));
        Launcher.start();
        // r2 has now been seen, so a further start shows nothing.
        assertEquals(Collections.emptyList(), names(dialogs()));
    }

    /** The start-up dialogs the app has started since the last call, in order. */
    private static List<Intent> dialogs() {
        List<Intent> dialogs = new ArrayList<>();
        Intent intent;
        // getNextStartedActivity returns null once no started activity is left, which ends the
        // loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents without an explicit component, and activities other than the three dialogs,
            // are skipped.
            if (intent.getComponent() != null && DIALOGS.contains(intent.getComponent().getClassName())) {
                // (the newest comes first)
                dialogs.add(0, intent);
            }
        }
        return dialogs;
    }

    private static List<String> names(List<Intent> intents) {
        List<String> names = new ArrayList<>();
        for (Intent intent : intents) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    /**
     * Reads a TextView's text as a String.
     */
    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }
}
