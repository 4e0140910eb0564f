/*
 * Holds a remote railgun shot's hit points; clear empties only the target list.
 */
package alternativa.tanks.battle.weapons.types.railgun

import alternativa.math.Vector3

class RailgunRemoteShotResult {
    var staticHitPoint: Vector3? = null
    val targetsHitPoints = ArrayList<Vector3>()

    fun clear() {
        targetsHitPoints.clear()
    }
}
