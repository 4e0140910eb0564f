// Stand-in for com.huawei.hms.support.hwid.HuaweiIdAuthManager (Huawei ID sign-in; not served). It
// keeps which account is signed in: none until HuaweiIdSignInActivity signs in the one local test
// account.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {
    /** Status code of a sign-in result that carries no account (the sign-in was left). */
    public static final int STATUS_SIGN_IN_CANCELLED = 2012;

    private static volatile String signedInOpenId;

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(activity, params);
    }

    /** Succeeds with the authorization code of a finished sign-in, else fails. */
    public static Task<String> parseAuthResultFromIntent(Intent data) {
        String openId = data == null ? null : data.getStringExtra(HuaweiIdSignInActivity.EXTRA_OPEN_ID);
        if (openId == null || !openId.equals(signedInOpenId)) {
            return Task.forException(new ApiException(new Status(STATUS_SIGN_IN_CANCELLED)));
        }
        return Task.forResult(data.getStringExtra(HuaweiIdSignInActivity.EXTRA_AUTHORIZATION_CODE));
    }

    /** The open id of the signed-in account, or null. */
    public static String getSignedInOpenId() {
        return signedInOpenId;
    }

    static void signIn(String openId) {
        signedInOpenId = openId;
    }
}
