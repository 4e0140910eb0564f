/*
 * A beam segment with additive blending and a fixed width. setColor gives it a colorized material
 * built from the ray texture. update sets the beam length and scrolls the texture along it.
 */
package alternativa.tanks.battle.weapons.sfx.laser

import alternativa.engine3d.core.BlendMode
import alternativa.tanks.battle.weapons.effects.segment.Segment
import alternativa.tanks.battle.weapons.effects.segment.colorized.ColorizedSegmentMaterial
import projects.tanks.battlefield.R
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.material.paint.TextureResourcesRegistry

class LaserMesh : Segment(WIDTH, 20000f) {
    
    init {
        blendMode = BlendMode.ADD
    }

    fun setColor(color: Int, effectsTexturesRegistry: TextureResourcesRegistry) {
        val texture = effectsTexturesRegistry.get(RAY_TEXTURE, false, true)
        material = ColorizedSegmentMaterial(texture, color)
    }

    /**
     * For 16 ms, seconds = 0.016 and offsetY grows by 0.00016. The scroll only happens once
     * setColor has set a material.
     */
    fun update(millis: Int, length: Float) {
        val seconds = millis / 1000f
        this.length = length
        material?.let {
            it.offsetY += seconds * 0.01f
        }
    }

    companion object {
        const val WIDTH = 10f
        private val RAY_TEXTURE = EmbeddedResources.getBitmapProvider(R.raw.laser_ray)
    }
}
