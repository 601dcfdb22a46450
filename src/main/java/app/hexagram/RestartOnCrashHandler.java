/*
 * Uncaught-exception handler that restarts the app. It builds the app's launch intent, flags it to
 * start in a fresh task, and passes it together with the current process id to ProcessPhoenix,
 * which performs the relaunch.
 */
package app.hexagram;

import android.content.Context;
import android.content.Intent;

import com.jakewharton.processphoenix.ProcessPhoenix;

import divination.changes.belvabex.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;

public final class RestartOnCrashHandler implements Thread.UncaughtExceptionHandler {
    public final MainActivity activity;

    public RestartOnCrashHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Context context = activity;
        Intent[] intents = new Intent[1];
        String packageName = context.getPackageName();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Without a launcher activity there is nothing to relaunch, so this throws from inside the
        // handler and no restart is started.
        if (launchIntent == null) {
            throw new IllegalStateException("Unable to determine default activity for " + packageName
                    + ". Does an activity specify the DEFAULT category in its intent filter?");
        }
        intents[0] = launchIntent;
        // Combining NEW_TASK with CLEAR_TASK discards the old activity stack, so the app comes
        // back with only its launcher activity.
        intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Relaunch the app through ProcessPhoenix
        Intent restartIntent = new Intent(context, ProcessPhoenix.class);
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These extra keys are the ones ProcessPhoenix looks up, so renaming them breaks the
        // restart.
        restartIntent.putParcelableArrayListExtra("phoenix_restart_intents", new ArrayList<>(Arrays.asList(intents)));
        restartIntent.putExtra("phoenix_main_process_pid", android.os.Process.myPid());
        context.startActivity(restartIntent);
    }
}
