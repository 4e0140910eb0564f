/*
 * Holds the numeric ids of game objects as compile-time Long constants. GameObjectIcons compares
 * incoming ids against them to pick an icon.
 */
package tanks.client.html5.mobile.lobby.components

object GameObjectsId {
    const val SHOP_STAR = 920009601611L
    const val PREMIUM_1H = 920003141000L
    const val CRYSTAL = 920002684761L
    const val GOLD = 920004863750L

    const val LOOT_BOX = 921009681254L
    const val DAILY_QUEST_STAR = 921009691600L
    const val WEEKLY_QUEST_STAR = 921009691599L
    const val DAILY_QUEST_SHARD_ID = 921009713564L
    /**
     * NUCLEAR_ENERGY has no branch in GameObjectIcons.getIcon, so it yields a null icon.
     */
    const val NUCLEAR_ENERGY = 921009756684L
    const val ENERGY = 921009726588L
    const val NEW_WEEKLY_CONTAINER = 921009750131L
    const val MISSION_STAR = 921009691601L
    const val OLD_WEEKLY_CONTAINER_2 = 920009608163L
    const val OLD_WEEKLY_CONTAINER = 920009598711L

    /**
     * The L suffix keeps these small values typed as Long, because Kotlin rejects == between a
     * Long and an Int.
     */
    const val NITRO = 10007280L
    const val REPAIR = 10007274L
    const val MINE = 10007277L
    const val DOUBLE_DAMAGE = 10007271L
    const val DOUBLE_ARMOR = 10007268L
}
