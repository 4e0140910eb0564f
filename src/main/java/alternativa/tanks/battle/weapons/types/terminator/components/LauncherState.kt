/*
 * Lists four states: two resting ends and the two transitions between them.
 */
package alternativa.tanks.battle.weapons.types.terminator.components

enum class LauncherState {
    OPENED,
    CLOSED,
    OPENING,
    CLOSING
}
