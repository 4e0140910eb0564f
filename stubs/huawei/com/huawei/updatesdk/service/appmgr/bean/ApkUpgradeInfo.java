// Stand-in for com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo (Huawei update SDK; not
// served): the description of an update, which the stand-in never finds.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
