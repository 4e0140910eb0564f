/*
 * Lists the two modes a target can put the beam in; the sound component picks its heal or damage
 * sound from this value.
 */
package alternativa.tanks.battle.weapons.types.isis.components

enum class IsisActiveState {
    HEAL,
    DAMAGE
}
