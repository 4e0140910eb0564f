// Stand-in for com.huawei.hms.support.api.client.Status (Huawei Mobile Services; not served). No
// stand-in status carries a resolution: there is no payment screen to resolve to.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.IntentSender;

public class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("status " + statusCode + " has no resolution");
    }
}
