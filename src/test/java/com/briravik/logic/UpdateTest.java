package com.briravik.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briravik.logic.models.DownloadAsyncTaskModel;
import com.briravik.logic.models.dialog.UpdateAppModel;
import com.briravik.logic.pages.BrowserPage;
import com.briravik.logic.popup.DownloadAppPopup;
import com.briravik.logic.popup.UpdateAppPopup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static final String APK = "PK\u0003\u0004 update body";

    /** Settings offer a newer version: the popup downloads the APK from this machine and installs it. */
    @Test
    public void updateNowDownloadsTheApkAndOffersInstall() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.serveFirebaseSettings("{\"TV_Data\":{\"Settings\":{\"Disclaimer_App\":{\"is_disclaimer_app\":false},"
                    + "\"App_Update_Information\":{\"is_popup_dialog\":true,\"package_id\":\"com.briravik.logic\","
                    + "\"download_url\":\"" + server.put("/app.apk", APK) + "\",\"website_url\":\"" + server.url("/site") + "\",\"is_system_browser\":false,"
                    + "\"updated_version_code\":1000,\"title\":\"New version\",\"filename\":\"update.apk\",\"log_message\":\"Fixes\","
                    + "\"progress_downloading_message\":\"Downloading\",\"progress_install_message\":\"Ready\"}},"
                    + "\"Channel_List\":{\"all_Channels_Tab_Name\":\"All\",\"news\":{\"id\":1,\"name\":\"News\",\"sub\":{\"a\":"
                    + "{\"id\":11,\"name\":\"One\",\"mode\":\"video\",\"stream_video_url\":\"http://127.0.0.1/one.m3u8\"}}}}}}");
            Launcher.start();
            UpdateAppPopup popup = Launcher.open(UpdateAppPopup.class, Launcher.next(UpdateAppPopup.class));
            assertEquals("Fixes", ((TextView) popup.findViewById(R.id.txt_Description)).getText().toString());

            popup.findViewById(R.id.btn_Neutral).performClick();
            assertEquals(server.url("/site"), Launcher.next(BrowserPage.class).getDataString());

            Button update = popup.findViewById(R.id.btn_Yes);
            assertEquals("UPDATE NOW", update.getText().toString());
            update.performClick();
            ShadowActivity.PermissionsRequest asked = shadowOf(popup).getLastRequestedPermission();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            popup.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            Intent download = Launcher.next(DownloadAppPopup.class);
            // Turned while it downloads, the screen keeps its one download and its dialog.
            ActivityController<DownloadAppPopup> screen = Robolectric.buildActivity(DownloadAppPopup.class, download).setup();
            Dialog shown = ShadowDialog.getLatestDialog();
            Configuration turned = new Configuration(screen.get().getResources().getConfiguration());
            turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
            screen.configurationChange(turned);
            assertSame(shown, ShadowDialog.getLatestDialog());
            ProgressDialog progress = downloaded(screen.get());

            assertEquals(100, progress.getProgress());
            File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "update.apk");
            assertEquals(APK, new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

            progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Launcher.settle();
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.briravik.logic.provider", install.getData().getAuthority());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            try (Cursor file = RuntimeEnvironment.getApplication().getContentResolver().query(install.getData(), null, null, null, null)) {
                assertTrue(file.moveToFirst());  // the provider finds the downloaded file
                assertEquals("update.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
                assertEquals(apk.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
            }
        }
    }

    /**
     * The popup's buttons follow the installed version and the URLs; the download waits for the
     * storage permission and a refusal starts nothing; an empty filename comes from the URL, and
     * CANCEL leaves the download screen.
     */
    @Test
    public void popupFollowsVersionUrlsAndPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        UpdateAppModel.parsing(new JSONObject("{\"package_id\":\"com.other\",\"download_url\":\"\",\"website_url\":\"\","
                + "\"updated_version_code\":" + installed + ",\"default_message\":\"Up to date\",\"log_message\":\"Fixes\"}"));
        UpdateAppPopup popup = Robolectric.buildActivity(UpdateAppPopup.class).setup().get();
        assertEquals("Up to date", ((TextView) popup.findViewById(R.id.txt_Description)).getText().toString());
        assertEquals(View.GONE, popup.findViewById(R.id.btn_Yes).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.btn_Neutral).getVisibility());

        // A newer version without a download URL offers only the store page made from package_id.
        UpdateAppModel.parsing(new JSONObject("{\"updated_version_code\":" + (installed + 1) + ",\"is_system_browser\":true}"));
        popup = Robolectric.buildActivity(UpdateAppPopup.class).setup().get();
        assertEquals(View.GONE, popup.findViewById(R.id.btn_Yes).getVisibility());
        popup.findViewById(R.id.btn_Neutral).performClick();
        assertEquals("market://details?id=com.other", shadowOf(popup).getNextStartedActivity().getDataString());

        UpdateAppModel.parsing(new JSONObject("{\"download_url\":\"127.0.0.1:1/files/app-2.apk\",\"filename\":\"\"}"));
        popup = Robolectric.buildActivity(UpdateAppPopup.class).setup().get();
        popup.findViewById(R.id.btn_Yes).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(popup).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(popup).getNextStartedActivity();  // the system's permission question
        popup.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(popup).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        popup.findViewById(R.id.btn_Yes).performClick();
        Intent download = shadowOf(popup).getNextStartedActivity();
        assertEquals("app-2.apk", ((DownloadAsyncTaskModel) download.getSerializableExtra("download_model")).fileName);
        DownloadAppPopup downloading = Robolectric.buildActivity(DownloadAppPopup.class, download).setup().get();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, progress.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // Nothing answers there: the dialog tells of the failure and offers no INSTALL.
        Launcher.waitFor(() -> shadowOf(progress).getMessage().toString().contains("ConnectException"));
        assertEquals(View.GONE, progress.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Launcher.settle();
        assertTrue(downloading.isFinishing());
        assertFalse(progress.isShowing());
    }

    /** Runs the app until the download ends: the dialog then shows the install message and INSTALL. */
    private static ProgressDialog downloaded(DownloadAppPopup popup) {
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Launcher.waitFor(() -> progress.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE);
        assertEquals("Ready", shadowOf(progress).getMessage().toString());
        return progress;
    }
}
