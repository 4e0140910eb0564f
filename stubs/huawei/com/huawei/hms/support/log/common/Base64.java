// Stand-in for com.huawei.hms.support.log.common.Base64 (Huawei Mobile Services; not served):
// hands on to android.util.Base64.
package com.huawei.hms.support.log.common;

public class Base64 {
    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
