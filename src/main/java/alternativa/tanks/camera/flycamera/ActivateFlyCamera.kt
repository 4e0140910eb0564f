/*
 * Carries the target position, target angles and duration of one fly-camera flight.
 */
package alternativa.tanks.camera.flycamera

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class ActivateFlyCamera(
    val targetPosition: Vector3,
    val targetAngles: Vector3,
    val durationMs: Int
) : EntityMessage
