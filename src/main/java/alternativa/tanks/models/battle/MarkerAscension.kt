/*
 * Height offsets for HUD markers shown over tanks and objectives, one for each game mode element.
 */
package alternativa.tanks.models.battle

/**
 * Marker's ascension over tank.
 */
object MarkerAscension {

    const val BALL = 600f
    const val RUGBY_BASE = 650f
    const val AS_DEFENDERS_BASE = 650f
    const val CONTROL_POINT = 650f
    const val JUGGERNAUT = 700f
    const val BALL_DROPPED = 300f
    const val FLAG = 700f
    const val FLAG_BASE = 650f
}
