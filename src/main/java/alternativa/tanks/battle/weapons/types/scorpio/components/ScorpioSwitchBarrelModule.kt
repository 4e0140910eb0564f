/*
 * Cycles a secondary barrel counter through ten positions, wrapping to the first after the last.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

import alternativa.tanks.entity.EntityComponent

class ScorpioSwitchBarrelModule : EntityComponent() {
    companion object {
        const val PRIMARY_BARRELS = 1
        const val SECONDARY_BARRELS = 10
    }

    private var secondaryCurrentBarrel = 0

    fun switch() {
        secondaryCurrentBarrel = if (secondaryCurrentBarrel >= SECONDARY_BARRELS - 1) {
            0
        } else {
            secondaryCurrentBarrel + 1
        }
    }

    /**
     * One-based: reads 1 to 10, and the switch after 10 returns 1.
     */
    val currentSecondaryBarrel get() = secondaryCurrentBarrel + 1
}
