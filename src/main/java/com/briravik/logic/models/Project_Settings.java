/*
 * Static settings shared across the app: two contexts, a privacy-policy address and mode flags;
 * model parsers show toasts only when base_context is non-null.
 */
package com.briravik.logic.models;

import android.content.Context;

public class Project_Settings {

    public static Context context = null;
    public static Context base_context = null;
    public static String privacy_policy = "https://policy.example/privacy-policy.html";

    public static boolean isCoreApp;
    public static boolean isDebugMode;

    public static boolean sentToSettings = false;
}
