package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

/**
 * Sent when a tank is ready to spawn.
 *
 * @param tank the entity of the tank.
 */
class TankReadyToSpawnMessage(val tank: BattleEntity) : EntityMessage
