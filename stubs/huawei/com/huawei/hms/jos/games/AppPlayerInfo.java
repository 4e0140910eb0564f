// Stand-in for com.huawei.hms.jos.games.AppPlayerInfo (Huawei game service; not served).
package com.huawei.hms.jos.games;

public class AppPlayerInfo {
    public String rank;
    public String role;
}
