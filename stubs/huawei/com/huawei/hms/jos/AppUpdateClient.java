// Stand-in for com.huawei.hms.jos.AppUpdateClient (Huawei AppGallery update check; not served):
// the check finds no update.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    /** The "status" extra of a check that found no update (an update is status 7). */
    public static final int STATUS_NO_UPDATE = 3;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        callBack.onUpdateInfo(new Intent().putExtra("status", STATUS_NO_UPDATE));
    }

    /** Never reached: there is no update to show. */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
    }
}
