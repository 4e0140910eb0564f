/*
 * Supplies splash parameters for a raycast shell and scales its splash impact by how far the shell
 * has travelled.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.tanks.battle.weapons.components.AbstractSplashImpactSource
import alternativa.tanks.battle.weapons.messages.HitMessage
import alternativa.tanks.models.weapon.splash.SplashParams
import alternativa.tanks.models.weapon.weakening.DistanceWeakening

class RaycastShellSplashImpactSource : AbstractSplashImpactSource() {

    private var distanceWeakening: DistanceWeakening? = null
    private lateinit var raycastShell: RaycastShell

    /**
     * splashParams is set only here, so call this before use. Passing no weakening leaves the
     * impact unscaled.
     */
    fun init(splashParams: SplashParams, distanceWeakening: DistanceWeakening? = null) {
        this.splashParams = splashParams
        this.distanceWeakening = distanceWeakening
    }

    override fun initComponent() {
        super.initComponent()
        raycastShell = entity.getComponent(RaycastShell::class)
    }

    /**
     * The hit message is not consulted. The coefficient depends only on the shell's
     * trajectoryLength when this is called, and is 1 when no weakening was given.
     */
    override fun getImpactCoeff(hitMessage: HitMessage): Float =
            distanceWeakening?.getImpactCoeff(raycastShell.trajectoryLength) ?: 1f
}
