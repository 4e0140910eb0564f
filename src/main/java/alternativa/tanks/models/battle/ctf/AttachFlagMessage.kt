/*
 * Entity message asking an entity to attach a flag. get reuses one shared instance and overwrites
 * its flag, so each message must be handled before the next get call; close clears the flag
 * reference.
 */
package alternativa.tanks.models.battle.ctf

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.battle.flag.CommonFlag

class AttachFlagMessage(var flag: CommonFlag? = null) : EntityMessage, AutoCloseable {
    override fun close() {
        flag = null
    }

    companion object {
        val cached = AttachFlagMessage()
        fun get(flag: CommonFlag): AttachFlagMessage {
            cached.flag = flag
            return cached
        }
    }
}
