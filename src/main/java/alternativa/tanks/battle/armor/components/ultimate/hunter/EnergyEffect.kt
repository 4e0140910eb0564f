/*
 * Shows two overlapping additive glow sprites that grow and brighten in a loop in front of a
 * target during a charge-up. Each play call places both sprites 300 units toward the camera and
 * 100 units above the target. It then runs a cycle of charging seconds of growth followed by a
 * FADE = 0.17 s fade, repeating until stopEffect. After that, both sprites fade out over 0.17 s
 * and play returns false.
 */
package alternativa.tanks.battle.armor.components.ultimate.hunter

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Transform3D
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import tanks.material.paint.sprite.CameraViewAlignedMaterial

class EnergyEffect(
    energyMaterial: CameraViewAlignedMaterial,
    private val target: Transform3D,
    private val charging: Float
) : GraphicEffect {
    private lateinit var energy1: Sprite3D
    private lateinit var energy2: Sprite3D
    private var secondBegin: Float
    private var firstEnd: Float

    private lateinit var container: Object3DContainer

    private var vector = Vector3()
    private var time = 0f
    private var fadeOut = false
    private var fadeOutTime = 0f

    init {
        // Sprite 1 reaches full size and alpha at 87% of the charging time, while sprite 2 starts
        // growing only after 33% of it.
        secondBegin = charging * 0.33f
        firstEnd = charging * 0.87f
        energy1 = Sprite3D(700f, 700f)
        energy2 = Sprite3D(700f, 700f)
        energy1.blendMode = BlendMode.ADD
        energy2.blendMode = BlendMode.ADD
        energy2.rotation = Math.PI.toFloat()
        energy1.material = energyMaterial
        energy2.material = energyMaterial
    }

    override fun destroy() {
        container.removeChild(energy1)
        container.removeChild(energy2)
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        time = 0f
        fadeOut = false
        fadeOutTime = 0f

        energy1.setPosition(target)
        energy2.setPosition(target)

        container.addChild(energy1)
        container.addChild(energy2)
    }


    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        val timeDelta = timeDeltaMs / 1000f
        time += timeDelta
        vector.init(camera.position)
        vector.subtract(target.position)
        vector.z += 50
        vector.normalize()
        energy1.setPosition(target.position)
        energy1.position.add(vector, OFFSET)
        energy1.position.z += 100f
        energy2.setPosition(energy1.position)
        val alpha: Float
        if (!fadeOut) {
            val cycleTime = time % (charging + FADE)
            // Example with charging = 1 s at cycleTime 0.5: sprite 1 has alpha 0.5/0.87 ≈ 0.575
            // and scale 0.4 + 0.6·0.575 ≈ 0.745, while sprite 2 has alpha (0.5 − 0.33)/0.67 ≈ 0.25
            // and scale ≈ 0.55. Both reach 1 by the end of charging.
            if (cycleTime <= charging) {
                val progress = cycleTime / firstEnd
                var alpha = if (progress > 1f) 1f else progress
                val scale = MIN + 0.6f * alpha
                energy1.setScale(scale)
                energy1.alpha = alpha

                val progress2 = (cycleTime - secondBegin) / (charging - secondBegin)
                alpha = if (progress2 < 0f) 0f else progress2
                val scale2 = MIN + 0.6f * alpha
                energy2.scaleX = scale2
                energy2.scaleY = scale2
                energy2.scaleZ = scale2
                energy2.alpha = alpha
            } else {
                // Scales keep their last values here; only alpha drops from 1 to 0 across the 0.17
                // s tail, and the next cycle restarts at scale 0.4.
                if (cycleTime <= charging + FADE) {
                    alpha = 1 - (cycleTime - charging) / FADE
                    energy1.alpha = alpha
                    energy2.alpha = alpha
                }
            }
        } else {
            fadeOutTime += timeDelta
            alpha = 1 - fadeOutTime / FADE
            return if (alpha < 0) {
                false
            } else {
                energy1.alpha = alpha
                energy2.alpha = alpha
                true
            }
        }

        return true
    }

    fun stopEffect() {
        // Resetting fadeOutTime makes a repeated call restart the fade from full alpha.
        // addedToScene clears fadeOut, so the same instance can be added again later.
        fadeOut = true
        fadeOutTime = 0f
    }

    companion object {
        private const val OFFSET = 300f
        private const val MIN = 0.4f
        private const val FADE = 0.17f
    }
}
