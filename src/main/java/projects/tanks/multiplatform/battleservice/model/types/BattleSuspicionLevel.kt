/*
 * Enumerates NONE, LOW and HIGH, whose ordinals run 0, 1, 2.
 */
package projects.tanks.multiplatform.battleservice.model.types

enum class BattleSuspicionLevel {
    NONE,
    LOW,
    HIGH,
}
