// Stand-in for com.huawei.hms.jos.JosAppsClient (Huawei game service init; not served): init
// always succeeds.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {
    public Task<Void> init(AppParams appParams) {
        return Task.forResult(null);
    }
}
