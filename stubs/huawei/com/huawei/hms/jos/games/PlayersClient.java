// Stand-in for com.huawei.hms.jos.games.PlayersClient (Huawei game service; not served). It answers
// for the account that the sign-in stand-in signed in, and fails while no one is signed in. It
// keeps and prints the player events and the player info it is sent.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.HuaweiIdSignInActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayersClient {
    /** Status code of a call made while no account is signed in. */
    public static final int STATUS_NOT_SIGNED_IN = 7018;

    private AppPlayerInfo savedPlayerInfo;
    private final List<String> events = new CopyOnWriteArrayList<>();

    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        String openId = HuaweiIdAuthManager.getSignedInOpenId();
        if (openId == null) return notSignedIn();
        return Task.forResult(new Player(openId, System.currentTimeMillis()));
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        String openId = HuaweiIdAuthManager.getSignedInOpenId();
        if (openId == null) return notSignedIn();
        // Both test accounts are real-name verified; one is adult, the other a minor.
        return Task.forResult(new PlayerExtraInfo(true, !HuaweiIdSignInActivity.MINOR_ACCOUNT_OPEN_ID.equals(openId)));
    }

    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        if (HuaweiIdAuthManager.getSignedInOpenId() == null) return notSignedIn();
        events.add(eventType + " " + playerId);
        System.out.println("[Huawei stand-in] player event " + eventType + " for " + playerId);
        try {
            return Task.forResult(new JSONObject().put("transactionId", UUID.randomUUID().toString()).toString());
        } catch (JSONException e) {
            return Task.forException(e);
        }
    }

    public Task<Void> savePlayerInfo(AppPlayerInfo playerInfo) {
        if (HuaweiIdAuthManager.getSignedInOpenId() == null) return notSignedIn();
        savedPlayerInfo = playerInfo;
        System.out.println("[Huawei stand-in] player info: rank " + playerInfo.rank + ", role " + playerInfo.role);
        return Task.forResult(null);
    }

    /** The player info saved last, or null. */
    public AppPlayerInfo getSavedPlayerInfo() {
        return savedPlayerInfo;
    }

    /** The player events sent so far, each "TYPE playerId". */
    public List<String> getSubmittedEvents() {
        return events;
    }

    private static <T> Task<T> notSignedIn() {
        return Task.forException(new ApiException(new Status(STATUS_NOT_SIGNED_IN)));
    }
}
