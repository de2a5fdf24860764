/*
 * Shows a captured stack trace on a red-status-bar screen and offers three ways out: relaunch the
 * app, wipe its private data and then relaunch, or write an email report. The trace arrives in the
 * "stackTrace" intent extra. It is trimmed into str_Error, displayed, and reused later by the send
 * button. Each relaunch starts the package's launch intent with NEW_TASK and CLEAR_TASK, so a
 * fresh task replaces the old one. Back does the same and then finishes this screen.
 */
package com.briravik.logic.crushhandler;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.briravik.logic.R;
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.dialog.ErrorReportSupportModel;
import com.briravik.logic.utils.General_Utils;
import com.onesignal.OneSignal;

import java.io.File;

public class CrashReportActivity extends AppCompatActivity {

    private TextView _report;
    String str_Error="";
    private Button btnRestart,btnReset,btnSendReport;
    private TextView text_Title;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.crash_report_activity);

        Window window = getWindow();

        // The window draws the status bar background itself, and translucency is cleared, so the
        // colour set below is what shows.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // setStatusBarColor exists only from API 21; older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.red));
        }

        final Intent intent = getIntent();
        text_Title=findViewById(R.id.text_Title);
        text_Title.setSelected(true);
        _report = findViewById(R.id.report);
        // The "stackTrace" extra is put on the intent by HandleAppCrash when it opens this screen.
        str_Error = intent.getStringExtra("stackTrace").trim();
        _report.setText(str_Error);

        btnRestart=findViewById(R.id.btnRestart);
        btnReset=findViewById(R.id.btnReset);
        btnSendReport=findViewById(R.id.btnSendReport);
        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here we create the intent
                Intent mStartActivity = getApplicationContext(). getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
                // NEW_TASK is required when starting from the application context, and together
                // with CLEAR_TASK it removes the existing task's activities, so the launcher
                // activity starts on an empty stack.
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getApplicationContext().startActivity(mStartActivity);
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Data is removed before the relaunch, so the restarted app finds none of its
                // stored files, preferences or databases.
                clearApplicationData();

                // Here we create the intent
                Intent mStartActivity = getApplicationContext(). getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getApplicationContext().startActivity(mStartActivity);
            }
        });
        btnSendReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportError(str_Error);
            }
        });

    }


    /**
     * The parent of the cache directory is the app's private data directory. Each top-level entry
     * in it except "lib" is removed recursively through deleteDir, and each deletion is logged.
     */
    public void clearApplicationData() {
        File cacheDirectory = getCacheDir();
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                if (!fileName.equals("lib")) {
                    deleteDir(new File(applicationDirectory, fileName));
                    Log.i("TAG", "File /data/data/APP_PACKAGE/" + fileName + " DELETED");
                }
            }
        }
    }

    /**
     * Works depth first: every child is deleted before its directory, because File.delete fails on
     * a non-empty directory. The first failed child stops the walk and returns false, leaving the
     * remaining entries in place. A plain file skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Recipient and cc come from shared preferences, falling back to the ErrorReportSupportModel
     * defaults. Subject and body are passed through Uri.encode so that spaces, newlines and
     * symbols in the trace survive inside the mailto URI.
     */
    private void reportError(String errorDetails) {
        String cc_email_id = SharedPreferenceManager.get_SharePreferences().getString("error_report_cc_email_id", ErrorReportSupportModel.cc_email_id);
        String email_id = SharedPreferenceManager.get_SharePreferences().getString("error_report_email_id", ErrorReportSupportModel.email_id);

        // A local variable cannot be reassigned from an anonymous class, so a one-element array
        // carries the user ID out of the OneSignal callback.
        final String[] My_ID = {""};
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                My_ID[0] = userId;
            }
        });

        String uriText =
                "mailto:"+email_id+"?cc="+cc_email_id+
                        "&subject=" + Uri.encode("ERROR Report : "+ getPackageName()) +
                        "&body=" + Uri.encode("Please don't change Your ID.\n\n" +
                        "MY ID : "+My_ID[0]+"\n\n" +
                        "Manufacturer : "+Build.MANUFACTURER +"\n" +
                        "Brand : "+ Build.BRAND +"\n" +
                        "Model : "+ Build.MODEL +"\n" +
                        "Android Version: "+ Build.VERSION.RELEASE+"\n" +
                        "Api Level : "+ Build.VERSION.SDK_INT+"\n" +
                        "App Version : "+ General_Utils.getAppVersionCode(this) +"\n\n " +
                        "Error Reporting :\n\n" + errorDetails +"\n\n" +
                        " Write Us : ");
        // ACTION_SENDTO with a mailto URI is resolved only by apps that handle email addresses.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse(uriText));
        // When no app handles mailto, the exception is swallowed and the report screen simply
        // stays open.
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException anfe) {
        }

    }

    /**
     * Returns the package's versionName, or an empty string when the package lookup throws.
     */
    private String getVersionInfo() {
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onBackPressed() {
        // Instead of returning to whatever screen is below, back relaunches the app in a fresh
        // task and closes this screen.
        Intent mStartActivity = getApplicationContext(). getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getApplicationContext().startActivity(mStartActivity);

        finish();
        super.onBackPressed();

    }


}
