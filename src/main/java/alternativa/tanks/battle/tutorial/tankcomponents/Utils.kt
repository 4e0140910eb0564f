/*
 * Puts a tank into the dead state by sending a fixed sequence of messages in order: a kill notice,
 * zero health, the DEAD client state, a despawn scheduled with 1500, then readiness to spawn.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.ReadyToSpawnMessage
import alternativa.tanks.battle.objects.tank.messages.ScheduleDespawnMessage
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.battle.objects.tank.messages.TankKilledMessage
import alternativa.tanks.entity.BattleEntity

fun die(tank: BattleEntity) {
    tank.send(TankKilledMessage(false, null))
    tank.send(SetHealthMessage.get(0))
    tank.send(ClientTankStateMessage.get(ClientTankState.DEAD))
    tank.send(ScheduleDespawnMessage(1500))
    tank.send(ReadyToSpawnMessage)
}
