/*
 * Game-side axis ids, including a turret-centre axis that DeviceAxis lacks.
 */
package alternativa.tanks.input

enum class GameAxis : GameAxisId {
    MOVE_FORWARD,
    MOVE_RIGHT,
    TURN_RIGHT,
    TURRET_RIGHT,
    TURRET_CENTER
}
