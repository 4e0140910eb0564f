/*
 * Message carrying a world position and yaw for re-aiming the follow camera.
 */
package alternativa.tanks.camera

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

internal class UpdateFollowCameraPosition(val position: Vector3, val direction: Float) : EntityMessage
