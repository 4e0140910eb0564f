/*
 * Lists the three currency kinds a game amount can be counted in.
 */
package projects.tanks.multiplatform.commons.models.cash

enum class GameCurrencyEnum {
    CRY,
    COIN,
    SHARD
}
