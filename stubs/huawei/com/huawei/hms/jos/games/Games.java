// Stand-in for com.huawei.hms.jos.games.Games (Huawei game service; not served).
package com.huawei.hms.jos.games;

import android.app.Activity;

public class Games {
    private static final BuoyClient buoyClient = new BuoyClient();
    private static final PlayersClient playersClient = new PlayersClient();

    /**
     * Activity ignored; one shared client, unlike HMS.
     */
    public static BuoyClient getBuoyClient(Activity activity) {
        return buoyClient;
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return playersClient;
    }
}
