/*
 * Entity message wrapping a ClientTankState, normally taken from one shared instance whose state
 * starts as DISABLED.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.entity.EntityMessage

class ClientTankStateMessage(var state: ClientTankState): EntityMessage {
    companion object {
        @JvmField
        val cached = ClientTankStateMessage(ClientTankState.DISABLED)
        /**
         * Replaces cached.state and returns that same object rather than building a new message.
         */
        operator fun get(state: ClientTankState): ClientTankStateMessage {
            cached.state = state
            return cached
        }
    }
}
