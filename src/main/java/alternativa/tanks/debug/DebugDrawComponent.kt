/*
 * Holds box markers received as AddDebugMarker messages and draws each one every tick, in the
 * effects group, until its end time passes. An added marker turns ticking on. ClearDebugMarkers,
 * or a tick that finds the list empty, turns it off, so an idle component does no per-tick work.
 */
package alternativa.tanks.debug

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.EntityComponent

class DebugDrawComponent
: EntityComponent(), TickFunction {

    override var tickEnabled: Boolean = false
    override val tickGroup = TickGroup.EFFECTS

    private val markers = mutableListOf<DebugMarker>()

    override fun initComponent() {
        entity.on(AddDebugMarker::class, 0, false) {
            markers.add(DebugMarker(it.size, it.color, it.position, world.gameTime + it.timeout))
            tickEnabled = true
        }

        entity.on(ClearDebugMarkers::class, 0, false) {
            markers.clear()
            tickEnabled = false
        }

        world.addTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (markers.isEmpty()) {
            tickEnabled = false
            return
        }

        // A marker stays while endTime >= gameTime, so one added at 1000 with timeout 0 is still
        // drawn on a tick at 1000.
        markers.removeAll { it.endTime < world.gameTime }

        for (marker in markers) {
            world.debugDraw.box(Vector3(marker.size, marker.size, marker.size), marker.position, Vector3.ZERO, marker.color)
        }
    }
}
