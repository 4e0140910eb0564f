package alternativa.audio.service

import alternativa.math.Vector3

/**
 * This class is used to interpolate position and orientation of listener.
 */
class AudioListener {
	val position = Vector3()
	/**
	 * Panner treats this as the listener's right axis. A sound along +x plays at full volume on
	 * the right.
	 */
	val orientation = Vector3(1f, 0f, 0f)
}
