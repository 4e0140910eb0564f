/*
 * Declares a single action that asks for the current battle to be continued.
 */
package alternativa.tanks.models.continuebattle

interface ContinueBattle {
    fun continueBattle()
}
