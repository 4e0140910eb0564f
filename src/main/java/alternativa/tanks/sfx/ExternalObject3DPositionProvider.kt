/*
 * Pooled position provider that places an object at a target object's coordinates, raised by
 * offsetZ. It does this both when the object is first positioned and on every update. init sets
 * the target, and destroy drops it and recycles the provider.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3D
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

/**
 * Keeps an object at the position of another (external) object, plus a fixed offset along Z.
 */
class ExternalObject3DPositionProvider(pool: Pool) : PooledObject(pool), Object3DPositionProvider {

    private var target: Object3D? = null
    private var offsetZ = 0f

    fun init(target: Object3D, offsetZ: Float = 0f) {
        this.target = target
        this.offsetZ = offsetZ
    }

    override fun initPosition(obj: Object3D) {
        copyPosition(obj)
    }

    override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
        copyPosition(obj)
    }

    private fun copyPosition(obj: Object3D) {
        // Before init or after destroy there is no target, and the object keeps its current
        // position.
        val target = target ?: return
        obj.x = target.x
        obj.y = target.y
        obj.z = target.z + offsetZ
    }

    override fun destroy() {
        target = null
        recycle()
    }
}
