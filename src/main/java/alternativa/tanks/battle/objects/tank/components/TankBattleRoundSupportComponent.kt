/*
 * Makes each round restart of the game mode despawn this tank. initComponent subscribes to the
 * game-mode entity's BattleRestartMessage and keeps the binding, which destroyComponent detaches
 * and clears.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.SignalBinding
import alternativa.tanks.battle.events.BattleRestartMessage
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.messages.DespawnMessage
import alternativa.tanks.entity.EntityComponent

class TankBattleRoundSupportComponent : EntityComponent() {

    private var binding: SignalBinding? = null

    override fun initComponent() {
        val gameMode = world.getGameModeEntity()
        binding = gameMode.on(BattleRestartMessage::class, 0, false) {
            entity.send(DespawnMessage)
        }
    }

    override fun destroyComponent() {
        // binding is null if initComponent never ran, so the detach is then skipped.
        binding?.detach()
        binding = null
    }

}
