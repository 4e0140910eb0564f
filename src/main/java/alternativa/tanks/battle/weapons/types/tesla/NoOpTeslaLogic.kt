/*
 * Implements TeslaLogic with an empty update, so a call changes nothing.
 */
package alternativa.tanks.battle.weapons.types.tesla

object NoOpTeslaLogic : TeslaLogic {
    override fun update(deltaMillis: Int) {
    }
}
