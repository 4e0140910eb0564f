// Stand-in for com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper (Huawei ID sign-in;
// not served).
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {
    private boolean authorizationCode;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        this.authorizationCode = params.isAuthorizationCode();
    }

    /**
     * Only setAuthorizationCode here; HMS also offers setEmail, setIdToken.
     */
    public HuaweiIdAuthParamsHelper setAuthorizationCode() {
        authorizationCode = true;
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(authorizationCode);
    }
}
