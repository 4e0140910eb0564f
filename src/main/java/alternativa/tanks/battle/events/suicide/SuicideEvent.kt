/*
 * An entity message that carries one enabled flag; ENABLED and DISABLED are shared instances that
 * can be reused for either value.
 */
package alternativa.tanks.battle.events.suicide

import alternativa.tanks.entity.EntityMessage

class SuicideEvent(val enabled: Boolean) : EntityMessage {
    companion object {
        val ENABLED = SuicideEvent(true)
        val DISABLED = SuicideEvent(false)
    }
}
