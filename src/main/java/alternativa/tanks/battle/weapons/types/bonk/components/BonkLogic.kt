/*
 * A one-method contract: implementers expose an argument-less update() step.
 */
package alternativa.tanks.battle.weapons.types.bonk.components

interface BonkLogic {
    fun update()
}
