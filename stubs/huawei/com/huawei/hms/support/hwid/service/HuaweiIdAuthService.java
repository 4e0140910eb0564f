// Stand-in for com.huawei.hms.support.hwid.service.HuaweiIdAuthService (Huawei ID sign-in; not
// served): its sign-in intent opens the sign-in stand-in, HuaweiIdSignInActivity.
package com.huawei.hms.support.hwid.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.support.hwid.HuaweiIdSignInActivity;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;

public class HuaweiIdAuthService {
    private final Context context;
    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthService(Context context, HuaweiIdAuthParams params) {
        this.context = context;
        this.params = params;
    }

    /**
     * Only getSignInIntent here; HMS also offers silentSignIn and signOut.
     */
    public Intent getSignInIntent() {
        return new Intent(context, HuaweiIdSignInActivity.class)
                .putExtra(HuaweiIdSignInActivity.EXTRA_WANTS_AUTHORIZATION_CODE, params.isAuthorizationCode());
    }
}
