// Stand-in for com.huawei.hms.jos.games.player.PlayerExtraInfo (Huawei game service; not served).
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {
    private final boolean isRealName;
    private final boolean isAdult;

    public PlayerExtraInfo(boolean isRealName, boolean isAdult) {
        this.isRealName = isRealName;
        this.isAdult = isAdult;
    }

    public boolean getIsRealName() {
        return isRealName;
    }

    public boolean getIsAdult() {
        return isAdult;
    }
}
