/*
 * Supplies no-op defaults for all three provider methods, so subclasses override only the steps
 * they need.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3D
import alternativa.tanks.GameCamera

abstract class AbstractObject3DPositionProvider : Object3DPositionProvider {
    override fun initPosition(obj: Object3D) {
    }

    override fun updateObjectPosition(obj: Object3D, camera: GameCamera, millis: Int) {
    }

    override fun destroy() {
    }
}
