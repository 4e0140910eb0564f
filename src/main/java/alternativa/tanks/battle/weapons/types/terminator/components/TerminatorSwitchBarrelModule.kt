/*
 * Tracks which barrel fires next for each weapon by advancing a counter on every primary or
 * secondary shot message. Primary shots cycle between two barrels, 0 and 1. Secondary shots cycle
 * through six barrels, reported as indices 2 through 7.
 */
package alternativa.tanks.battle.weapons.types.terminator.components

import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorPrimaryShotMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorSecondaryShotMessage
import alternativa.tanks.entity.EntityComponent

/** Switches barrels in turn for primary and secondary weapons. */
class TerminatorSwitchBarrelModule : EntityComponent() {
    companion object {
        const val PRIMARY_BARRELS = 2
        const val SECONDARY_BARRELS = 6
    }
    // references
    lateinit var gunParamsCalculator: GunParamsCalculator
        /**
         * Only initComponent assigns these fields, so reading them before it runs throws.
         */
        private set
    lateinit var body: Body
        private set
    private var primaryCurrentBarrel: Int = 0
    private var secondaryCurrentBarrel: Int = 0

    val currentPrimaryBarrel: Int
        get() = primaryCurrentBarrel

    /**
     * The +2 offset places the secondary barrels after the two primary ones: counter 0 gives 2 and
     * counter 5 gives 7.
     */
    val currentSecondaryBarrel: Int
        get() = secondaryCurrentBarrel + 2

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        body = entity.getComponent(TankPhysicsComponent::class).body
        entity.on(TerminatorPrimaryShotMessage::class) { onPrimaryShot() }
        entity.on(TerminatorSecondaryShotMessage::class) { onSecondaryShot() }
    }

    private fun onPrimaryShot() {
        // Wraps with a modulo: from 1, incrementing gives 2, and 2 % 2 resets it to 0.
        primaryCurrentBarrel++
        primaryCurrentBarrel %= PRIMARY_BARRELS
    }

    private fun onSecondaryShot() {
        // Wraps explicitly at SECONDARY_BARRELS - 1: counter 5 returns to 0, so the reported index
        // goes from 7 back to 2.
        secondaryCurrentBarrel = if (secondaryCurrentBarrel >= SECONDARY_BARRELS - 1) 0 else secondaryCurrentBarrel + 1
    }
}
