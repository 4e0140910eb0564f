/*
 * Defers a remote tank's death until a confirmation arrives. handleTankDeath only records the
 * respawn delay. handleDeathConfirmation then sends the same health, state, despawn and
 * ready-to-spawn messages that the local handler sends.
 */
package alternativa.tanks.models.tank.killhandlers

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.ReadyToSpawnMessage
import alternativa.tanks.battle.objects.tank.messages.ScheduleDespawnMessage
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.entity.BattleEntity

class RemoteTankDeathHandler(private val tank: BattleEntity) : TankDeathHandler, TankDeathConfirmationHandler {
    /**
     * A positive value means a death is waiting for confirmation; 0 means nothing is waiting.
     */
    private var respawnDelay: Int = 0

    override fun handleTankDeath(respawnDelay: Int) {
        this.respawnDelay = respawnDelay
    }

    override fun handleDeathConfirmation() {
        // A confirmation with no recorded death, a repeated confirmation, or a delay of 0 sends
        // nothing.
        if (respawnDelay > 0) {
            tank.send(SetHealthMessage.get(0))
            tank.send(ClientTankStateMessage.get(ClientTankState.DEAD))
            tank.send(ScheduleDespawnMessage(respawnDelay))
            tank.send(ReadyToSpawnMessage)
            // Resetting here makes a second confirmation a no-op until the next death.
            respawnDelay = 0
        }
    }
}
