/*
 * Draws a flickering, additively blended sprite that hovers in front of a target object while a
 * sound plays at the target's position. Each play call re-places the sprite and ramps its alpha in
 * repeating cycles, and between cycles it switches the texture frame and angle. After fadeOut,
 * alpha falls linearly and play returns false once it drops below zero.
 */
package alternativa.tanks.battle.armor.components.ultimate.hunter

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.math.random
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import tanks.material.paint.sprite.SpriteMaterial

class ElectroEffect(
    electroMaterial: SpriteMaterial,
    private val target: Object3D,
    private val sound3d: Sound3D
) : GraphicEffect {
    private lateinit var sprite: Sprite3D
    private lateinit var container: Object3DContainer

    private val vector = Vector3()
    private var frame = 0
    private var time = 0f
    private var fadeOut = false
    private var fadeOutTime = 0f

    init {
        sprite = Sprite3D(SIZE, SIZE)
        sprite.rotation = random(2 * Math.PI.toFloat())
        sprite.blendMode = BlendMode.ADD
        sprite.material = electroMaterial
        sprite.topLeftU = 0f
        // The texture holds FRAMES frames side by side along U, so this shows frame 0, which spans
        // U 0 to 0.5.
        sprite.bottomRightU = 1f / FRAMES
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(sprite)
        // These are reset so that one instance can be shown again after an earlier fade-out.
        fadeOut = false
        fadeOutTime = 0f
        time = 0f
        frame = 0
        sound3d.play()
    }

    override fun destroy() {
        sound3d.stop()
        container.removeChild(sprite)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        val timeDelta = timeDeltaMs / 1000f
        time += timeDelta
        // This is the direction from the target to the camera, tilted up by 50 units. The sprite
        // then sits 150 units along it, toward the viewer, and 100 units higher.
        vector.init(camera.position)
        vector.subtract(target.position)
        vector.z += 50
        vector.normalize()
        sprite.setPosition(target.position)
        sprite.position.add(vector, OFFSET)
        sprite.z += 100f
        sound3d.setPosition(target.position.x, target.position.y, target.position.z)
        if (!fadeOut) {
            // Each cycle lasts END = 0.5 s: alpha rises to 1 by MID ≈ 0.167 s and falls back to 0
            // by 0.5 s, then switchFrame restarts the cycle.
            if (time <= MID) {
                sprite.alpha = time / MID
            } else {
                if (time <= END) {
                    sprite.alpha = 1 - (time - MID) / (END - MID)
                } else {
                    switchFrame()
                }
            }
        } else {
            fadeOutTime += timeDelta
            val alpha = 1 - fadeOutTime / FADE
            if (alpha < 0) {
                sound3d.stop()
                return false
            } else {
                sprite.alpha = alpha
            }
        }
        return true
    }

    private fun switchFrame() {
        // Alternates between frames 0 and 1; frame 1 maps U 0.5 to 1.0.
        frame = (frame + 1) % FRAMES
        sprite.topLeftU = frame * (1f / FRAMES)
        sprite.bottomRightU = frame * (1f / FRAMES) + 1f / FRAMES
        sprite.rotation = random(2 * Math.PI.toFloat())
        time = 0f
    }

    fun fadeOut() {
        fadeOut = true
    }

    private companion object {
        const val FADE = 0.5f
        const val END = 0.5f
        const val MID = END / 3
        const val FRAMES = 2
        const val SIZE = 600f
        const val OFFSET = 150f
    }
}
