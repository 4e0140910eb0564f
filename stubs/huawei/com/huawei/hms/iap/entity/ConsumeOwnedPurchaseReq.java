// Stand-in for com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq (Huawei in-app purchases; not
// served).
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
}
