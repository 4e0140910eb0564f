/*
 * Screen-facing sprite marker drawn on top of the scene without perspective scaling, updated once
 * per tick after physics. On each tick it hides itself through alpha when too close to the camera.
 * If a state provider is set, it also copies that provider's visibility and position.
 */
package alternativa.tanks.models.battle

import alternativa.engine3d.objects.Sprite3D
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup

/**
 * HUD marker with tick function.
 */
class HudMarker(size: Float = DEFAULT_SIZE,
                minVisibleDistance: Float = DEFAULT_MIN_VISIBLE_DISTANCE) : Sprite3D(size, size), TickFunction  {

    companion object {

        const val DEFAULT_SIZE = 64.0f

        const val DEFAULT_MIN_VISIBLE_DISTANCE = 6.0f
    }

    init {
        perspectiveScale = false
        onTop = true
    }

    var stateProvider: HudMarkerStateProvider? = null
    var minVisibleDistance: Float = minVisibleDistance

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    fun tick() {
        // With the default of 6, a screenSpaceZ of 5 gives alpha 0 and a screenSpaceZ of 7 gives
        // alpha 1.
        alpha = if ((screenSpaceZ > minVisibleDistance)) 1f else 0f

        stateProvider?.let { stateProvider ->
            visible = stateProvider.isMarkerVisible
            position.init(stateProvider.position)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        tick()
    }
}
