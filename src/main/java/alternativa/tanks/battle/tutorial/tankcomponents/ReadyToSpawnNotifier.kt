/*
 * Forwards a tank's ReadyToSpawnMessage to the world's game mode entity as a
 * TankReadyToSpawnMessage carrying the tank.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.messages.ReadyToSpawnMessage
import alternativa.tanks.entity.EntityComponent

class ReadyToSpawnNotifier : EntityComponent() {
    override fun initComponent() {
        entity.on<ReadyToSpawnMessage> {
            world.getGameModeEntity().send(TankReadyToSpawnMessage(entity))
        }
    }
}
