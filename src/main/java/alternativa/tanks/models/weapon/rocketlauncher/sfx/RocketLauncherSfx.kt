/*
 * Exposes a rocket launcher's effect textures, sounds and lights through one property.
 */
package alternativa.tanks.models.weapon.rocketlauncher.sfx

interface RocketLauncherSfx {
    val sfxData: RocketLauncherSfxData
}
