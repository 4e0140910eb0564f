/*
 * Keeps a row of icon sprites as children of this container and, in align, spaces the visible ones
 * evenly and centred along the camera's screen-horizontal direction; hidden icons take no slot, so
 * the row closes up around them.
 */
package alternativa.tanks.display.usertitle.title.suppliesbar

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.display.usertitle.component.UserTitleIcon
import kotlin.math.sqrt

class SuppliesBar(
        val titleIcons: List<UserTitleIcon>,
        private val iconWidth: Float) : Object3DContainer() {

    init {
        for (i in titleIcons.indices) {
            addChild(titleIcons[i].sprite)
        }
    }

    fun align(camera: GameCamera) {
        var visibleCount = 0
        for (i in titleIcons.indices) {
            if (titleIcons[i].sprite.visible) {
                visibleCount++
            }
        }
        // Screen-horizontal direction: camera forward axis crossed with the world up axis
        val forwardAxis = camera.forwardAxis
        val zAxis = Vector3.Z_AXIS
        right.x = forwardAxis.y * zAxis.z - forwardAxis.z * zAxis.y
        right.y = forwardAxis.z * zAxis.x - forwardAxis.x * zAxis.z
        right.z = forwardAxis.x * zAxis.y - forwardAxis.y * zAxis.x
        val lengthSq = right.x * right.x + right.y * right.y + right.z * right.z
        // A camera looking straight along Z gives a zero cross product; y and z are then already
        // 0, so setting x yields the unit X axis.
        if (lengthSq == 0f) {
            right.x = 1f
        } else {
            val invLength = 1f / sqrt(lengthSq)
            right.x = right.x * invLength
            right.y = right.y * invLength
            right.z = right.z * invLength
        }

        // Centres the row: with 3 visible icons of width 10 the offsets are -10, 0 and 10.
        var offset = -(visibleCount - 1) * iconWidth / 2
        for (i in titleIcons.indices) {
            val sprite = titleIcons[i].sprite
            if (sprite.visible) {
                // Scaling by screenSpaceZ grows the world offset with depth so the on-screen gap
                // stays about iconWidth; z is left untouched.
                sprite.x = right.x * offset * sprite.screenSpaceZ
                sprite.y = right.y * offset * sprite.screenSpaceZ
                offset += iconWidth
            }
        }
    }

    private companion object {
        val right = Vector3()
    }
}
