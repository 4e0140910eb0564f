/*
 * Declares a single no-argument update method for implementations to do their per-call work.
 */
package alternativa.tanks.battle.weapons.types.artillery

interface ArtilleryLogic {

    fun update()

}
