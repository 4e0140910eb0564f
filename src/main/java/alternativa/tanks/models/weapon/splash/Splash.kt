/*
 * Exposes a weapon's splash parameters, or null when none are available.
 */
package alternativa.tanks.models.weapon.splash

interface Splash {
    val splashParams: SplashParams?
}
