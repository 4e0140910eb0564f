/*
 * Carries a splash explosion's position, parameters and impact coefficient to entity message
 * handlers, using one shared instance that get overwrites.
 */
package alternativa.tanks.battle.tanks

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.weapon.splash.SplashParams

class SplashExplosionMessage : EntityMessage {
    var impactCoeff: Float = 0f
    val explosionPosition: Vector3 =  Vector3()
    var splashParams: SplashParams = SplashParams(1f, 2f, 0f, 0f)

    companion object {
        // Every get returns this same object, so a handler that keeps the message sees the values
        // from the next get.
        private val cached = SplashExplosionMessage()

        fun get(
            explosionPosition: Vector3,
            splashParams: SplashParams,
            impactCoeff: Float
        ): SplashExplosionMessage {
            cached.explosionPosition.init(explosionPosition)
            cached.splashParams = splashParams
            cached.impactCoeff = impactCoeff
            return cached
        }
    }
}
