/*
 * Helpers shared by the loader, the renderer and the click handler: wall-clock timestamps, the
 * new-task intent flag and the cache directory.
 */
package ir.priraro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;

class MagnetUtils {
    static long getTimestamp() {
        return System.currentTimeMillis();
    }

    // an activity started from outside an activity needs a task of its own
    static void prepareIntent(Context context, Intent intent) {
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    // where the loader caches the files that the views read from disk
    static File getAdDirectory(Context context) {
        File directory = new File(context.getFilesDir(), "magnet");
        // Called on every lookup so the directory exists before a write. The result of mkdirs is
        // not checked.
        directory.mkdirs();
        return directory;
    }
}
