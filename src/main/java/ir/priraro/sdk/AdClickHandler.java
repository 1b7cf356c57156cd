/*
 * Opens a step's click link in any activity that can view it, and starts a new task when the
 * context is not an activity.
 */
package ir.priraro.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

enum AdClickHandler {
    INSTANCE;

    // opens the link of the clicked step
    void handleClick(ImpressionDetail detail, String stepName, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(detail.getStep(stepName).click));
        MagnetUtils.prepareIntent(context, intent);
        context.startActivity(intent);
    }
}
