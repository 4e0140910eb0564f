/*
 * Carries the aim direction and hit targets. invoke fills both lateinit fields and returns the
 * same instance, so it must be called before the fields are read.
 */
package alternativa.tanks.battle.weapons.types.machinegun.components

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.weapons.stream.TargetHitPosition

class TargetsUpdatedMessage : EntityMessage {
    lateinit var direction: Vector3
    lateinit var targets: List<TargetHitPosition>

    operator fun invoke(direction: Vector3, targets: List<TargetHitPosition>): TargetsUpdatedMessage {
        this.direction = direction
        this.targets = targets
        return this
    }
}
