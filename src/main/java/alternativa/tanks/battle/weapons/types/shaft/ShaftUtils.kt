/*
 * Holds fixed float offsets and a factory for shaft HUD sprites.
 */
package alternativa.tanks.battle.weapons.types.shaft

import alternativa.engine3d.objects.Sprite3D
import tanks.material.paint.sprite.AbstractSpriteMaterial

object ShaftUtils {

    const val laserSpotOffset = 4f
    const val innerReticleOffset = 3f
    const val outerReticleOffset = 3f
    const val userTitleOffset = 1f

    /**
     * The material defaults to null, and perspective scaling is switched off on every sprite
     * before it is returned.
     */
    fun createHudSprite(width: Float, height: Float, material: AbstractSpriteMaterial? = null) =
            Sprite3D(width, height, material).apply { perspectiveScale = false }

}
