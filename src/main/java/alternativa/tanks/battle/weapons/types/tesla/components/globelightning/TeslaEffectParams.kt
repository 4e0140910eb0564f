/*
 * Groups the texture animations and sounds for the globe lightning projectile: its flight, shock
 * wave and explosion, plus the sounds for shooting, flying and exploding.
 */
package alternativa.tanks.battle.weapons.types.tesla.components.globelightning

import alternativa.resources.types.SoundResource
import alternativa.tanks.engine3d.TextureAnimation

data class TeslaEffectParams(
        val projectileResource: TextureAnimation,
        val shockWaveTexture: TextureAnimation,
        val explosionTexture: TextureAnimation,
        val flightSound: SoundResource,
        val explosionSound: SoundResource,
        val globeLightningShotSound: SoundResource
)
