/*
 * Holds five Long engine sound values for start, idle, moving, start-moving and stop-moving, all
 * zero unless given.
 */
package platform.client.gametypes.entities

data class EngineEntity(
    val engineStartSound: Long = 0L,
    val engineIdleSound: Long = 0L,
    val engineMovingSound: Long = 0L,
    val engineStopMovingSound: Long = 0L,
    val engineStartMovingSound: Long = 0L
) : GameTypeEntity
