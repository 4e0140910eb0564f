/*
 * Declares one update() hook for shaft logic implementations.
 */
package alternativa.tanks.battle.weapons.types.shaft

interface ShaftLogic {

    fun update()

}
