/*
 * Draws a railgun charge flash as three stacked sprites that fade, spin and grow together over
 * durationMs, following a point that positionUpdater supplies every frame. addedToScene resets the
 * clock and adds the sprites hidden and fully transparent. Each play call shows them, advances
 * time, derives alpha, rotation and scale from the normalized time, and moves all three to the new
 * position. play returns false once time has reached durationMs, which kill forces, and destroy
 * detaches the sprites from the container they were added to.
 */
package alternativa.tanks.battle.weapons.types.railgun.effects

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import tanks.material.paint.sprite.CameraViewAlignedMaterial

/**
 * Scratch vector shared by every instance at file level; positionUpdater fills it and the sprites
 * copy it within the same play call, so no value carries over between frames.
 */
private val position = Vector3()

class RailgunChargeFlashEffect(var durationMs: Int,
                               size: Float,
                               material1: CameraViewAlignedMaterial,
                               material2: CameraViewAlignedMaterial,
                               material3: CameraViewAlignedMaterial,
                               private val positionUpdater: (Vector3) -> Unit) : GraphicEffect {

    private val sprite1: Sprite3D = createSprite(size, material1)
    // The middle sprite is drawn 1.24 times larger than the other two.
    private val sprite2: Sprite3D = createSprite(size * 1.24f, material2)
    private val sprite3: Sprite3D = createSprite(size, material3)
    private var time: Int = 0
    private var container: Object3DContainer? = null

    private fun createSprite(size: Float, material: CameraViewAlignedMaterial): Sprite3D {
        return Sprite3D(size, size, material)
    }

    override fun addedToScene(container: Object3DContainer) {
        time = 0
        this.container = container
        sprite1.alpha = 0f
        sprite2.alpha = 0f
        sprite3.alpha = 0f
        sprite1.visible = false
        sprite2.visible = false
        sprite3.visible = false
        container.addChild(sprite1)
        container.addChild(sprite2)
        container.addChild(sprite3)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        sprite1.visible = true
        sprite2.visible = true
        sprite3.visible = true
        if (time >= durationMs) {
            return false
        }
        time += timeDeltaMs
        // Time is advanced before this line, so the first frame already shows some progress; the
        // clamp keeps an overshooting last step at 1, e.g. time 520 with durationMs 500 gives 1.
        val normalizedTime = Math.min(1f, (time / durationMs.toFloat()))
        updateSprite(sprite1, 0f, getAlpha1(normalizedTime), 1f)
        updateSprite(sprite2, getAngle2(normalizedTime), getAlpha2(normalizedTime), 1f)
        updateSprite(sprite3, getAngle3(normalizedTime), getAlpha3(normalizedTime), getScale3(normalizedTime))
        positionUpdater(position)
        sprite1.setPosition(position)
        sprite2.setPosition(position)
        sprite3.setPosition(position)
        return true
    }

    private fun updateSprite(s: Sprite3D, angle: Float, alpha: Float, scale: Float) {
        s.rotation = angle
        s.setScale(scale)
        s.alpha = alpha
    }

    fun kill() {
        time = durationMs
    }

    override fun destroy() {
        val container = container
        if (container != null) {
            container.removeChild(sprite1)
            container.removeChild(sprite2)
            container.removeChild(sprite3)
            this.container = null
        }
    }

    // All curves work on a 0..30 timeline: this one rises over the first 14 units, holds at 1
    // until 25, then falls by one fifth per unit past 24, e.g. t 0.9 gives 27 and alpha 0.4.
    private fun getAlpha1(t: Float): Float {
        val time30 = t * 30
        return if (time30 < 14f) {
            time30 / 14f
        } else {
            if (time30 < 25f) 1f else (1 - (time30 - 24f) / 5f)
        }
    }

    private fun getAlpha2(t: Float): Float {
        val time30 = t * 30
        return if (time30 < 5f) {
            time30 / 5f
        } else {
            if (time30 < 25f) 1f else (1 - (time30 - 24f) / 5f)
        }
    }

    private fun getAlpha3(t: Float): Float {
        val time30 = t * 30
        return if (time30 < 24f) {
            time30 / 24f
        } else {
            if (time30 < 25f) 1f else (1 - (time30 - 24f) / 5f)
        }
    }

    private fun getAngle2(t: Float): Float {
        return t * ALFA
    }

    private fun getAngle3(t: Float): Float {
        return -t * ALFA
    }

    // Grows from 0.4 to full size over the first 24 units, e.g. t 0.4 gives 12 and scale 0.7, then
    // shrinks along the same falling slope mapped onto the range 0.2..1.
    private fun getScale3(t: Float): Float {
        val time30 = t * 30
        return if (time30 < 24f) {
            time30 / 24f * 0.6f + 0.4f
        } else {
            if (time30 < 25f) 1f else ((1 - (time30 - 24f) / 5f) * 0.8f + 0.2f)
        }
    }

    companion object {

        private val ALFA = (Math.PI / 3f).toFloat()
    }
}
