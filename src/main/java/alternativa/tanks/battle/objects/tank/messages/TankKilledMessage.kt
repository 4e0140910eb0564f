/*
 * Entity message with a critical flag and nullable damage type; invoking it overwrites both and
 * returns the same instance for reuse.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.types.DamageType

class TankKilledMessage(var isCritical: Boolean, var damageType: DamageType?) : EntityMessage {

    operator fun invoke(isCritical: Boolean, damageType: DamageType?): TankKilledMessage {
        this.isCritical = isCritical
        this.damageType = damageType

        return this
    }
}
