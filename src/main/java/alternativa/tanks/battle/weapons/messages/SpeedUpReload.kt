package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Allocated per send, unlike the cached shot messages in this package.
 */
class SpeedUpReload(val fraction: Float) : EntityMessage
