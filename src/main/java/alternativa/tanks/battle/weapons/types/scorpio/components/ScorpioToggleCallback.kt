/*
 * Declares callbacks for a closed and an opened state.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

interface ScorpioToggleCallback {
    fun onClosed()
    fun onOpened()
}
