// Stand-in for com.huawei.hms.iap.Iap (Huawei in-app purchases; not served).
package com.huawei.hms.iap;

import android.content.Context;

public class Iap {
    public static IapClient getIapClient(Context context) {
        return new IapClient(context);
    }
}
