/*
 * Lets a vector's coordinates be passed to the three-float setPosition.
 */
package alternativa.audio.sound

import alternativa.math.Vector3

fun Sound3D.setPosition(position: Vector3) = setPosition(position.x, position.y, position.z)
