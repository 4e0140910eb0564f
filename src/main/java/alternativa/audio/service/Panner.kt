package alternativa.audio.service

import alternativa.math.Vector3

import kotlin.math.sqrt

/**
 * This class converts coordinates of sound and listener (that is known ear) to left and right sound volume.
 */
class Panner(private val refDistance: Float, val maxDistance: Float) {

    private var stereoVolume = StereoVolume(0F, 0F)

    /**
     * Writers fill the spare listener and then publish it, taking a fresh spare, so this reference
     * always points to a fully written listener that is never refilled.
     */
    @Volatile
    var audioListener = AudioListener()
        private set
    private var writeAudioListener = AudioListener()

    /**
     * Synchronized so two callers never fill the same spare listener at once.
     */
    @Synchronized
    fun setListenerLocation(x: Float, y: Float, z: Float,
                            orientationX: Float, orientationY: Float, orientationZ: Float) {

        writeAudioListener.run {
            position.x = x
            position.y = y
            position.z = z
            orientation.x = orientationX
            orientation.y = orientationY
            orientation.z = orientationZ
        }
        audioListener = writeAudioListener
        writeAudioListener = AudioListener()
    }

    /**
     * @returns left and right volume of sound
     */
    fun calculateVolume(soundPosition: Vector3): StereoVolume {
        // Read once so position and orientation come from the same listener.
        val listener = audioListener
        val listenerPosition = listener.position
        val distance = soundPosition.distance(listenerPosition)
        val calculatedVolume = calculateVolumeByDistance(distance)
        return pan(
                calculatedVolume,
                soundPosition,
                listenerPosition,
                listener.orientation
        )
    }

    private fun calculateVolumeByDistance(distance: Float): Float {
        // Equal distances would divide by zero, so this case counts as full volume.
        if (maxDistance == refDistance) return 1f
        // With 500 and 10,000, a distance of 2,400 gives 1 - 1,900 / 9,500 = 0.8.
        var calculatedVolume = 1f - (distance - refDistance) / (maxDistance - refDistance)
        if (calculatedVolume < 0f) {
            calculatedVolume = 0f
        } else if (calculatedVolume > 1f) {
            calculatedVolume = 1f
        }
        return calculatedVolume
    }

    /**
     * This method calculates left and right sound volume.
     */
    private fun pan(volume: Float, soundPosition: Vector3, listenerPosition: Vector3,
                    listenerXAxis: Vector3): StereoVolume {
        // pos is one scratch vector shared by every Panner, so calls must not overlap.
        pos.init(soundPosition)
        pos.subtract(listenerPosition)
        val square = pos.x * pos.x + pos.y * pos.y + pos.z * pos.z
        // A sound exactly at the listener gets direction (1, 0, 0).
        if (square == 0f) {
            pos.x = 1f
        } else {
            val length = 1f / sqrt(square)
            pos.x *= length
            pos.y *= length
            pos.z *= length
        }
        // With a unit orientation, dot runs from -1 (fully left) to 1 (fully right). For example,
        // dot 0.5 gives left 0.5 × volume and right full volume.
        val dot = pos.x * listenerXAxis.x + pos.y * listenerXAxis.y + pos.z * listenerXAxis.z
        stereoVolume.apply {
            left = if (dot < 0f) {
                volume // Если лево справа.
            } else {
                volume * (1 - dot) // Если лево сзади или спереди.
            }
            right = if (dot > 0f) {
                volume // Если право справа.
            } else {
                volume * (1 + dot) // Если право сзади или спереди.
            }
        }
        // The same instance is returned every call, so callers must read it before the next call.
        return stereoVolume
    }

    data class StereoVolume(var left: Float, var right: Float)

    companion object {
        val pos = Vector3()
    }
}
