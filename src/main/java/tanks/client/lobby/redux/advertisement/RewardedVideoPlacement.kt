/*
 * Lists the rewarded-video placements, each with a placement id string; as VideoPlacement values
 * they key the per-placement advertisement state maps.
 */
package tanks.client.lobby.redux.advertisement

/** Идентификаторы событий для RewardedVideo. */
enum class RewardedVideoPlacement(val placementId: String) : VideoPlacement {
    BATTLE_END("YOUR_AD_UNIT_ID_BATTLE_END"),
    ITEM_UPGRADE_TIME_SKIP("YOUR_AD_UNIT_ID_ITEM_UPGRADE_TIME_SKIP"),
    FREE_CONTAINER("YOUR_AD_UNIT_ID_FREE_CONTAINER"),
    DAILY_QUEST_CHANGE("YOUR_AD_UNIT_ID_DAILY_QUEST_CHANGE"),
    SHARDS("YOUR_AD_UNIT_ID_SHARDS"),
}
