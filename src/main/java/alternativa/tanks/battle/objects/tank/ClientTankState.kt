/*
 * Lifecycle states a tank can be in on the client.
 */
package alternativa.tanks.battle.objects.tank

enum class ClientTankState {
    DEAD,
    DEAD_PHANTOM,
    SEMI_ACTIVE,
    ACTIVE,
    DISABLED
}
