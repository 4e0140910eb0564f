/*
 * Keeps a square textured marker floating above the point given by positionProvider. addToScene
 * registers it for ticks after physics and adds its plane to the world. Each tick shows or hides
 * the plane from activeStateProvider and, while it is active, moves the plane to the current
 * position raised by ascension along z.
 */
package alternativa.tanks.models.battle.assault.indicator

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.models.domination.hud.plane.ProgressPlane
import alternativa.utils.resources.textures.GLTexture

class Marker3D(
    marker: GLTexture,
    private val positionProvider: () -> Vector3,
    private val ascension: Float = DEFAULT_MARKER_ASCENSION,
    private val activeStateProvider: () -> Boolean = { true }
): TickFunction {

    companion object {
        const val DEFAULT_MARKER_ASCENSION = 400f
        const val MARKER_SIZE = 80f
        const val visibleDistance = 1
    }

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    val plane = ProgressPlane(MARKER_SIZE, MARKER_SIZE, marker, marker, marker).apply {
        progress = 100f
    }

    fun addToScene(world: World) {
        world.addTickFunction(this)
        world.addObject(plane)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val active = activeStateProvider()
        plane.visible = active
        // Alpha is set on every tick, even when the marker is inactive. It is 1 while screenSpaceZ
        // exceeds visibleDistance (1) and 0 otherwise.
        plane.alpha = if (plane.screenSpaceZ > visibleDistance) 1f else 0f
        // An inactive marker keeps its last position.
        if (active) {
            val pos = positionProvider()
            plane.x = pos.x
            plane.y = pos.y
            plane.z = pos.z + ascension
        }
    }

}
