// Stand-in for com.huawei.hms.iap.util.IapClientHelper (Huawei in-app purchases; not served).
package com.huawei.hms.iap.util;

import android.content.Intent;

public class IapClientHelper {
    /** The account flag a purchase result carries; stand-in results carry none, so "". */
    public static String parseAccountFlagFromIntent(Intent data) {
        String flag = data == null ? null : data.getStringExtra("accountFlag");
        return flag == null ? "" : flag;
    }
}
