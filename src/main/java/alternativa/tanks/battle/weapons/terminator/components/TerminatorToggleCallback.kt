/*
 * Declares a two-method callback: one method is notified on opening and the other on closing.
 */
package alternativa.tanks.battle.weapons.terminator.components

interface TerminatorToggleCallback {

    fun onOpened()

    fun onClosed()

}
