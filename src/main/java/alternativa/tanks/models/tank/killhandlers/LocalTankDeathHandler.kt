/*
 * Plays out the local player's tank death at once, without waiting for a confirmation. It sends a
 * full state correction and then the death confirmation command through ITankModel. After that it
 * zeroes health, marks the tank DEAD, schedules despawn after the given delay and flags the tank
 * ready to spawn.
 */
package alternativa.tanks.models.tank.killhandlers

import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.ReadyToSpawnMessage
import alternativa.tanks.battle.objects.tank.messages.ScheduleDespawnMessage
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.ITankModel

/**
 * Handles the death of the player's tank.
 */
class LocalTankDeathHandler(private val gameObject: IGameObject, private val tank: BattleEntity) : TankDeathHandler {

    override fun handleTankDeath(respawnDelay: Int) {
        // The state correction goes out before the confirmation command and before the health and
        // state changes.
        tank.send(FullStateCorrectionMessage)
        gameObject.adapt(ITankModel::class).sendDeathConfirmationCommand()
        tank.send(SetHealthMessage.get(0))
        tank.send(ClientTankStateMessage.get(ClientTankState.DEAD))
        tank.send(ScheduleDespawnMessage(respawnDelay))
        tank.send(ReadyToSpawnMessage)
    }
}
