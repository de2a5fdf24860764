/*
 * Installs a process-wide handler for uncaught exceptions. On a crash it prints the stack trace to
 * stderr, starts the given activity in a new task with the trace in the "stackTrace" extra, and
 * then ends the process. deploy installs the handler only on its first call per process, because
 * of the static flag, so later calls keep the first target class.
 */
package com.briravik.logic.crushhandler;

import android.content.Context;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

public class HandleAppCrash implements Thread.UncaughtExceptionHandler
{

    private final Context myContext;
    Class<?> intentClass;

    public HandleAppCrash(Context context,Class<?> cls)
    {
        // The application context: the handler outlives the screen that installs it.
        myContext = context.getApplicationContext();
        intentClass=cls;
    }

    private static boolean is_Initialize=false;

    public static void deploy(final Context context,Class<?> cls)
    {
        if (!is_Initialize){
            is_Initialize=true;
            Thread.setDefaultUncaughtExceptionHandler(new HandleAppCrash(context,cls));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception)
    {
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        System.err.println(stackTrace);

        Intent intent = new Intent(myContext,intentClass);

        intent.putExtra("stackTrace", stackTrace.toString());
        // NEW_TASK is required to start an activity from a non-activity context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myContext.startActivity(intent);

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

}
