/*
 * Query contract for mine positions, where getMinePosition may return null for an id.
 */
package alternativa.tanks.models.battle.battlefield.mine

import alternativa.math.Vector3

interface IBattleMinesModel {

    val minDistanceFromBase: Float

    fun getMinePosition(mineId: Long): Vector3?

}
