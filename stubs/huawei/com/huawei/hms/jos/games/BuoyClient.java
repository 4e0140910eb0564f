// Stand-in for com.huawei.hms.jos.games.BuoyClient (Huawei game service floating menu; not served):
// there is no floating menu on this device, so showing and hiding it draw nothing.
package com.huawei.hms.jos.games;

public class BuoyClient {
    public void showFloatWindow() {
    }

    public void hideFloatWindow() {
    }
}
