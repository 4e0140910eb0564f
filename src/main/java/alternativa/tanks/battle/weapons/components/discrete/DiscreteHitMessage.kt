/*
 * Entity message that pairs a direction with a list of target hits. The list passed to the
 * constructor is exposed as `targets` without a copy.
 */
package alternativa.tanks.battle.weapons.components.discrete

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.TargetHit

class DiscreteHitMessage(
    val direction: Vector3,
    targets: List<TargetHit>
) : EntityMessage {
    val targets = targets
}
