/*
 * Providers place an object once with initPosition, move it each frame with updateObjectPosition
 * and are released with destroy; NULL does nothing for any of the three.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3D
import alternativa.tanks.GameCamera

/**
 * Provide object position update in game loop.
 */
interface Object3DPositionProvider {
    fun initPosition(obj: Object3D)

    fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int)

    fun destroy()

    object NULL : Object3DPositionProvider {
        override fun initPosition(obj: Object3D) = Unit

        override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) = Unit

        override fun destroy() = Unit
    }
}
