// Stand-in for the Huawei ID sign-in screen (Huawei account kit; not served). It shows nothing:
// it signs in a local test account and returns it to the caller at once. The setting (system
// property) huawei.account picks which: "adult" (the default) or "minor".
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class HuaweiIdSignInActivity extends Activity {
    public static final String TEST_ACCOUNT_OPEN_ID = "local-test-account";
    public static final String MINOR_ACCOUNT_OPEN_ID = "local-minor-account";
    public static final String ACCOUNT_SETTING = "huawei.account";
    public static final String EXTRA_WANTS_AUTHORIZATION_CODE = "wantsAuthorizationCode";
    public static final String EXTRA_OPEN_ID = "openId";
    public static final String EXTRA_AUTHORIZATION_CODE = "authorizationCode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String openId = "minor".equals(System.getProperty(ACCOUNT_SETTING)) ? MINOR_ACCOUNT_OPEN_ID : TEST_ACCOUNT_OPEN_ID;
        HuaweiIdAuthManager.signIn(openId);
        Intent result = new Intent().putExtra(EXTRA_OPEN_ID, openId);
        if (getIntent().getBooleanExtra(EXTRA_WANTS_AUTHORIZATION_CODE, false)) {
            result.putExtra(EXTRA_AUTHORIZATION_CODE, UUID.randomUUID().toString());
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
