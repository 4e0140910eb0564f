/*
 * Holds a rank range as a low and a top bound.
 */
package projects.tanks.multiplatform.users.model.userbattlestatistics.rank

open class RankBounds(
    var lowBound: Int = 0,
    var topBound: Int = 0
) {
  override fun toString() = "RankBounds [lowBound = $lowBound topBound = $topBound ]"
}
