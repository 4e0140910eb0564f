/*
 * Holds two visibility radii for a mine, one far and one near.
 */
package alternativa.tanks.models.battle.battlefield.mine

class MineData(
        val farVisibilityRadius: Float,
        val nearVisibilityRadius: Float
)
