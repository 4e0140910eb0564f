// Stand-in for com.huawei.hms.support.hwid.request.HuaweiIdAuthParams (Huawei ID sign-in; not
// served).
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams(false);

    /**
     * Only the authorization-code flag here; HMS adds scopes.
     */
    private final boolean authorizationCode;

    HuaweiIdAuthParams(boolean authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public boolean isAuthorizationCode() {
        return authorizationCode;
    }
}
