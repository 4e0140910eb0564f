// Stand-in for com.huawei.hmf.tasks.OnFailureListener (Huawei HMS task framework; not served).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
