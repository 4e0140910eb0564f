/*
 * Bundles position, scale and rotation for one parsed transform record.
 */
package alternativa.engine3d.loaders.formata3d

import alternativa.math.Quaternion
import alternativa.math.Vector3

data class TransformData(
    val position: Vector3,
    val scale: Vector3,
    val rotation: Quaternion
)
