package projects.tanks.multiplatform.battlefield.models.user.tank

/**
 * Declaration order sets ordinal values, so reordering entries changes ordinal and compareTo
 * results.
 */
enum class TankLogicState {
    NEW,
    // tank is not in the game at the moment
    OUT_OF_GAME,
    ACTIVATING,
    // tank is active
    ACTIVE,
    // tank is dead
    DEAD,
}
