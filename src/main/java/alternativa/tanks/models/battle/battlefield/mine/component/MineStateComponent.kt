/*
 * Tracks a mine's activation state and whether it is installed, updating both fields only from
 * messages delivered to its entity. InitMineMessage copies its state, the activation start and
 * complete messages move the state to ACTIVATION and then ACTIVE, and the install and
 * remove-from-battle messages set and clear the installed flag; removal leaves the state as it
 * was.
 */
package alternativa.tanks.models.battle.battlefield.mine.component

import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.battle.battlefield.mine.MineState
import alternativa.tanks.models.battle.battlefield.mine.message.InitMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.InstallMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.MineActivationCompleteMessage
import alternativa.tanks.models.battle.battlefield.mine.message.MineActivationStartMessage

class MineStateComponent() : EntityComponent() {

    var state : MineState = MineState.NOT_ACTIVE

    var installed : Boolean = false

    override fun initComponent() {
        entity.on(InitMineMessage::class, 0, false) {
            state = it.state
        }
        entity.on(MineActivationStartMessage::class, 0, false) {
            state = MineState.ACTIVATION
        }
        entity.on(MineActivationCompleteMessage::class, 0, false) {
            state = MineState.ACTIVE
        }
        entity.on(InstallMineMessage::class, 0, false) {
            installed = true
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            installed = false
        }
    }
}
