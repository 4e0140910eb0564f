// Stand-in for com.huawei.hms.iap.IapClient (Huawei in-app purchases; not served). It answers
// unpaid: a purchase opens the payment screen stand-in, which takes no payment, a purchase result
// is always a cancel, and the account owns nothing.
package com.huawei.hms.iap;

import android.content.Context;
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
    /** Return code of a purchase the user left. */
    public static final int ORDER_STATE_CANCEL = 60000;

    private final Context context;

    public IapClient(Context context) {
        this.context = context;
    }

    /** Succeeds with the payment screen as the status's resolution. */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent pay = new Intent(context, IapPurchaseActivity.class).putExtra(IapPurchaseActivity.EXTRA_PRODUCT_ID, req.getProductId());
        return Task.forResult(new PurchaseIntentResult(new Status(0, pay)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(ORDER_STATE_CANCEL);
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.forResult(new OwnedPurchasesResult(new ArrayList<String>(), new ArrayList<String>()));
    }
}
