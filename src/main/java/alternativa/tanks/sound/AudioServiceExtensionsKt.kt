/*
 * Unpacks two vectors into the six float arguments of the audio service's listener call.
 */
package alternativa.tanks.sound

import alternativa.audio.service.AudioService
import alternativa.math.Vector3

fun AudioService.setListenerLocation(position: Vector3, orientation: Vector3) {
    setListenerLocation(
            position.x, position.y, position.z, orientation.x, orientation.y, orientation.z
    )
}
