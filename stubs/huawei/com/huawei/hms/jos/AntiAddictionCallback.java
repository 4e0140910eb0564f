// Stand-in for com.huawei.hms.jos.AntiAddictionCallback (Huawei game anti-addiction service; not
// served). The stand-in never asks a player to leave, so onExit is never called.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
