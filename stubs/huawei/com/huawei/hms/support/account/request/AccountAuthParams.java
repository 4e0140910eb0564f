// Stand-in for com.huawei.hms.support.account.request.AccountAuthParams (Huawei account kit; not
// served).
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();
}
