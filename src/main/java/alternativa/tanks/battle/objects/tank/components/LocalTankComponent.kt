/*
 * Forwards each spawn of this tank to the battle's game-mode entity. It wraps the tank and its
 * spawn message in a LocalTankSpawnedMessage, and the game-mode entity is looked up once at init.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.BattleEntity

class LocalTankComponent : EntityComponent() {
    lateinit var gameModeEntity: BattleEntity

    override fun initComponent() {
        gameModeEntity = world.getGameModeEntity()
        entity.on(SpawnMessage::class) {
            gameModeEntity.send(LocalTankSpawnedMessage(entity, it))
        }
    }
}
