/*
 * Entity message pairing the first target's hit point and rotation with TeslaRecord results, each
 * a node with its leaves.
 */
package alternativa.tanks.battle.weapons.types.tesla.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class LightningMessage(
    val firstTargetHitPoint: Vector3,
    val firstTargetRotation: Vector3,
    val result: List<TeslaRecord>
) : EntityMessage
