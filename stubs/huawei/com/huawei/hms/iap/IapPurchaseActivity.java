// Stand-in for the Huawei IAP payment screen (in-app purchases; not served). No payment can be
// taken here: it shows nothing and returns to its caller at once, unpaid (the purchase cancelled).
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class IapPurchaseActivity extends Activity {
    public static final String EXTRA_PRODUCT_ID = "productId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("[Huawei stand-in] payment for " + getIntent().getStringExtra(EXTRA_PRODUCT_ID) + ": not paid");
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
