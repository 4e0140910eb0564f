/*
 * Wraps a tracked chassis control state so that it can be sent as an entity message.
 */
package alternativa.tanks.battle.objects.tank.chassis.message

import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassisControlState
import alternativa.tanks.entity.EntityMessage

/**
 * Сообщение с командой управления гусеничным шасси.
 */
class TrackedChassisCommandMessage(
        public val state: TrackedChassisControlState
) : EntityMessage {
    /**
     * Loads the argument into the held state through init and returns this same message, so one
     * instance can be refilled and resent.
     */
    operator fun invoke(state: TrackedChassisControlState) = apply { this.state.init(state) }
}
