/*
 * Contract for Isis weapon state logic, with separate reconfigure and update steps.
 */
package alternativa.tanks.battle.weapons.types.isis

interface IsisStateLogic {
    fun reconfigure()
    fun update()
}
