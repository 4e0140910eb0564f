// Stand-in for com.huawei.hms.jos.JosApps (Huawei game service and app update entry; not served).
package com.huawei.hms.jos;

import android.content.Context;

public class JosApps {
    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }

    public static JosAppsClient getJosAppsClient(Context context) {
        return new JosAppsClient();
    }
}
