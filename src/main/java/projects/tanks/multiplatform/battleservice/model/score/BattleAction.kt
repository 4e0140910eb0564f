/*
 * Lists the kinds of battle events scored during a match, grouped into general combat, flags,
 * ball, point capture, boss and arms-race actions.
 */
package projects.tanks.multiplatform.battleservice.model.score

enum class BattleAction {
    KILL,
    KILL_ASSIST,
    SUICIDE,
    HEAL,

    FLAG_DELIVERY,
    FLAG_RETURN,
    FLAG_DELIVERY_ASSIST,
    DRONE_SUPPORT,
    OVERDRIVE_SUPPORT,

    BALL_DELIVERY,
    BALL_DELIVERY_ASSIST,

    POINT_CAPTURE,
    POINT_RELEASE,
    POINT_CAPTURE_ASSIST,

    BOSS_KILL,
    BOSS_KILL_ASSIST,

    ARMS_RACE_LAST_KILL,
    ARMS_RACE_LEVEL_UP
}
