// Stand-in for com.huawei.hms.iap.IapClient (Huawei in-app purchases; not served). It answers
// unpaid: no purchase can be started, a purchase result is always a cancel, and the account owns
// nothing.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;

public class IapClient {
    /** Return code of a failed purchase. */
    public static final int ORDER_STATE_FAILED = -1;
    /** Return code of a purchase the user left. */
    public static final int ORDER_STATE_CANCEL = 60000;

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        return Task.forException(new IapApiException(new Status(ORDER_STATE_FAILED)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(ORDER_STATE_CANCEL);
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.forResult(new OwnedPurchasesResult(new ArrayList<String>(), new ArrayList<String>()));
    }
}
