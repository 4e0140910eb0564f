// Stand-in for com.huawei.hms.support.api.client.Status (Huawei Mobile Services; not served). A
// status may carry a resolution: the screen (intent) that its caller starts for a result.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class Status {
    private final int statusCode;
    private final Intent resolution;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    /** Starts the resolution from the activity's UI thread, whichever thread asks. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null) throw new IntentSender.SendIntentException("status " + statusCode + " has no resolution");
        activity.runOnUiThread(() -> activity.startActivityForResult(resolution, requestCode));
    }
}
