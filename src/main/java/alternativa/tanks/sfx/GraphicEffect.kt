package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.tanks.GameCamera

/**
 * A visual effect that the world keeps while [play] returns true; then it is destroyed.
 */
interface GraphicEffect {
    /** Advances the effect by [timeDeltaMs]; false when the effect is over. */
    fun play(timeDeltaMs: Int, camera: GameCamera): Boolean

    fun addedToScene(container: Object3DContainer)

    fun destroy()
}
