/*
 * Tesla behaviour advanced by update, which receives the elapsed time as whole milliseconds.
 */
package alternativa.tanks.battle.weapons.types.tesla

interface TeslaLogic {
    fun update(deltaMillis: Int)
}
