/*
 * Supplies the scaling for the inherited splash handling. init stores the splash parameters on the
 * base class along with a distance weakening, and each hit is scaled by how far its trajectory
 * travelled.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.weapons.messages.HitMessage
import alternativa.tanks.models.weapon.splash.SplashParams
import alternativa.tanks.models.weapon.weakening.DistanceWeakening

class SplashImpactComponent : AbstractSplashImpactSource() {

    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var distanceWeakening: DistanceWeakening

    /**
     * Call init before initComponent's subscribers receive hits, because distanceWeakening is
     * lateinit.
     */
    fun init(splashParams: SplashParams, distanceWeakening: DistanceWeakening) {
        this.splashParams = splashParams
        this.distanceWeakening = distanceWeakening
    }

    override fun initComponent() {
        super.initComponent()
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
    }

    /**
     * @return коэфициент ослабления взрыва в зависимоти от дистанции
     */
    override fun getImpactCoeff(hitMessage: HitMessage): Float {
        // Only the hit's trajectory length is used, and the weakening's result is returned
        // unchanged.
        return distanceWeakening.getImpactCoeff(hitMessage.trajectoryLength)
    }
}
