/*
 * Game-side action ids. InputManager.map binds every device key listed in an action mapping to an
 * id like these.
 */
package alternativa.tanks.input

enum class GameAction : GameActionId {
    SHOT,
    TURN_LEFT,
    TURN_RIGHT,
    ROTATE_TURRET_LEFT,
    ROTATE_TURRET_RIGHT,
    CENTER_TURRET,
    BARREL_ELEVATION_UP,
    BARREL_ELEVATION_DOWN,
    ULTIMATE,
    DROP_FLAG,
    SUICIDE,
    USE_FIRST_AID,
    USE_DOUBLE_ARMOR,
    USE_DOUBLE_DAMAGE,
    USE_NITRO,
    USE_MINE,
    USE_NUCLEAR_RECHARGE,
    DROP_GOLD_BOX
}
