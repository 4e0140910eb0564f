/*
 * Builds splash parameters when the object loads and stores them in the object's data under the
 * SplashParams class key. The splashParams getter reads them back, so it yields null until
 * objectLoaded has stored them, and stays null if initParam was null.
 */
package alternativa.tanks.models.weapon.splash

import alternativa.client.model.ObjectLoadListener
import alternativa.tanks.battle.toClientScale
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashModelBase

class SplashModel : SplashModelBase(), ObjectLoadListener, Splash {

    override fun objectLoaded() {
        initParam?.run {
            // Same conversion as SplashCC.toSplashParams, so keep the two in step when changing
            // either.
            val params = SplashParams(
                    radiusOfMaxSplashDamage.toClientScale(),
                    splashDamageRadius.toClientScale(),
                    minSplashDamagePercent,
                    impactForce * 5000000
            )
            putData(SplashParams::class, params)
        }
    }

    override val splashParams: SplashParams?
        get() = getData(SplashParams::class)
}
