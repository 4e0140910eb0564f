/*
 * Wraps a hover chassis control state so that it can be sent as an entity message.
 */
package alternativa.tanks.battle.objects.tank.chassis.message

import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.HoverChassisControlState
import alternativa.tanks.entity.EntityMessage

/**
 * Сообщение с командой управления шасси на воздушной подушке.
 */
class HoverChassisCommandMessage(
        public val state: HoverChassisControlState
) : EntityMessage {
    /**
     * Loads the argument into the held state through init and returns this same message, so one
     * instance can be refilled and resent.
     */
    operator fun invoke(state: HoverChassisControlState) = apply { this.state.init(state) }
}
