package alternativa.tanks.models.battle

import alternativa.math.Vector3

/**
 * Data provider for HUD marker.
 */
interface HudMarkerStateProvider {

    /**
     * Read every tick and copied into the marker's position.
     */
    val position: Vector3

    val isMarkerVisible: Boolean
}
