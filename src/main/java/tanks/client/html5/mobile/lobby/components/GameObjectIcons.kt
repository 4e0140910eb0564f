/*
 * Resolves a game object id to the drawable used as its reward icon, or to null when no icon is
 * mapped. The ids come from GameObjectsId, with one extra literal.
 */
package tanks.client.html5.mobile.lobby.components

object GameObjectIcons {
    /**
     * Branches are tried top to bottom and the first match wins. Ids not listed, such as
     * NUCLEAR_ENERGY, fall through to null, so callers must handle a missing icon.
     */
    fun getIcon(gameObjectId: Long):  Int? = when{
        gameObjectId == GameObjectsId.DOUBLE_ARMOR -> R.drawable.quest_daily_reward_double_armor
        gameObjectId == GameObjectsId.DOUBLE_DAMAGE -> R.drawable.quest_daily_reward_double_damage
        gameObjectId == GameObjectsId.MINE -> R.drawable.quest_daily_reward_mine
        gameObjectId == GameObjectsId.REPAIR -> R.drawable.quest_daily_reward_repair
        gameObjectId == GameObjectsId.LOOT_BOX -> R.drawable.quest_daily_reward_lootbox
        // Four ids share the weekly container icon. The first is a bare literal with no named
        // constant in GameObjectsId.
        gameObjectId == 1931009787015L ||
            gameObjectId == GameObjectsId.NEW_WEEKLY_CONTAINER ||
            gameObjectId == GameObjectsId.OLD_WEEKLY_CONTAINER ||
            gameObjectId == GameObjectsId.OLD_WEEKLY_CONTAINER_2 ->
            R.drawable.quest_daily_reward_weekly_lootbox
        gameObjectId == GameObjectsId.CRYSTAL -> R.drawable.quest_daily_reward_crystal
        gameObjectId == GameObjectsId.PREMIUM_1H -> R.drawable.quest_daily_reward_premium
        gameObjectId == GameObjectsId.NITRO -> R.drawable.quest_daily_reward_nitro
        gameObjectId == GameObjectsId.GOLD -> R.drawable.quest_daily_reward_gold_box
        // The shop, mission, weekly quest and daily quest stars all resolve to the same star icon.
        gameObjectId == GameObjectsId.SHOP_STAR -> R.drawable.quest_ic_star
        gameObjectId == GameObjectsId.MISSION_STAR -> R.drawable.quest_ic_star
        gameObjectId == GameObjectsId.WEEKLY_QUEST_STAR -> R.drawable.quest_ic_star
        gameObjectId == GameObjectsId.DAILY_QUEST_STAR -> R.drawable.quest_ic_star
        gameObjectId == GameObjectsId.DAILY_QUEST_SHARD_ID -> R.drawable.ic_shards
        gameObjectId == GameObjectsId.ENERGY -> R.drawable.ic_energy
        else -> null
    }
}
