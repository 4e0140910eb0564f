// Stand-in for com.huawei.hms.jos.games.player.Player (Huawei game service; not served): the
// signed-in test player. The signatures are SHA-256 digests of the signed fields, made here in
// place of the service's keys.
package com.huawei.hms.jos.games.player;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Player {
    private final String openId;
    private final String playerId;
    private final String signTs;

    public Player(String openId, long signTime) {
        this.openId = openId;
        // Made from the open id here; the service assigns player ids.
        this.playerId = "player-" + openId;
        this.signTs = String.valueOf(signTime);
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * Level is fixed at 1 here; the service reports the player's level.
     */
    public int getLevel() {
        return 1;
    }

    public String getSignTs() {
        return signTs;
    }

    public String getPlayerSign() {
        return sign(playerId + "|" + getLevel() + "|" + signTs);
    }

    public String getOpenIdSign() {
        return sign(openId);
    }

    @Override
    public String toString() {
        return "Player{playerId=" + playerId + ", openId=" + openId + ", level=" + getLevel() + "}";
    }

    private static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
