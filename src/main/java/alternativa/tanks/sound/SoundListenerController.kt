/*
 * On each tick in the AFTER_PHYSICS_1 group, moves the audio listener to the camera's position and
 * uses the camera's right axis as the listener orientation.
 */
package alternativa.tanks.sound

import alternativa.audio.service.AudioService
import alternativa.tanks.GameCamera
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup

class SoundListenerController(private val camera: GameCamera, private val audioService: AudioService) : TickFunction {

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    override fun tick(time: Int, deltaMillis: Int) {
        audioService.setListenerLocation(camera.position, camera.rightAxis)
    }

}
