/*
 * Pairs the spawned tank entity with the spawn message it received, for game-mode handlers.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class LocalTankSpawnedMessage(val tank: BattleEntity, val message: SpawnMessage) : EntityMessage
