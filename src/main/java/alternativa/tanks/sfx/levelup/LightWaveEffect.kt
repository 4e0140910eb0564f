/*
 * Pooled level-up effect: a rotating sprite wave placed between a turret and the camera. It grows
 * from scale 1 to maxScale and then shrinks back to 1. Its alpha follows its scale during both
 * phases. The caller calls init, then addedToScene. After that it calls play each frame until play
 * returns false, and finally destroy, which detaches the sprite and recycles the effect. The state
 * field moves only forward, from 0 to 1 to 2; kill jumps it straight to 2. Every instance shares
 * one scratch vector for the direction to the camera.
 */
package alternativa.tanks.sfx.levelup

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.sprite.SpriteMaterial

/**
 * Эффект волны, вылетающей из танка.

 */
class LightWaveEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    var delay: Int = 0
    var maxScale: Float = 0f
    var direction: Boolean = false
    /**
     * Advanced by play when scale reaches maxScale and again when it returns to 1; state 2 makes
     * play return false.
     */
    var state: Int = 0 // 0 - loading, 1 - unloading, 2 - dead
    var turret: Object3D? = null
    var wave: Sprite3D // эффект вспышки
    var container: Object3DContainer? = null
    var time: Int = 0

    init {
        wave = Sprite3D(10f, 10f)
        wave.blendMode = BlendMode.ADD
    }

    /**
     * Resets scale to 1, rotation and alpha to 0, and state and time to 0, so a pooled instance
     * replays from the beginning.
     */
    fun init(delay: Int, size: Float, maxScale: Float, direction: Boolean, turret: Object3D, material: SpriteMaterial) {
        this.delay = delay
        wave.width = size
        wave.height = size
        this.maxScale = maxScale
        this.direction = direction
        this.turret = turret
        wave.material = material

        wave.scaleX = 1f
        wave.scaleY = 1f
        wave.scaleZ = 1f
        wave.rotation = 0f
        wave.alpha = 0f
        state = 0
        time = 0
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container

        wave.visible = false
        container.addChild(wave)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        wave.visible = true
        if (state == 2) {
            return false
        }

        // Направление к камере
        vector.x = camera.x - turret!!.x
        vector.y = camera.y - turret!!.y
        vector.z = camera.z - turret!!.z

        val sqLen = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
        if (sqLen == 0f) {
            vector.x = 1f
        } else {
            val il = 1f / Math.sqrt(sqLen.toDouble()).toFloat()
            vector.x *= il
            vector.y *= il
            vector.z *= il
        }

        // Places the wave 300 units from the turret toward the camera, and 30 units higher.
        vector.scale(300f)

        // Устанавливаем координаты относительно пушки
        wave.x = turret!!.x + vector.x
        wave.y = turret!!.y + vector.y
        wave.z = turret!!.z + vector.z + 30

        // По прошествии delay мс начинает проигрываться эффект
        time += timeDeltaMs
        if (time >= delay) {
            // Поворот
            if (direction) {
                // Turns at 0.2 rotation units per second; direction picks the sign.
                wave.rotation += 0.2f * timeDeltaMs * 0.001f
            } else {
                wave.rotation -= 0.2f * timeDeltaMs * 0.001f
            }

            // Зум + прозрачность
            if (state == 0) {
                // Grows 3.5 per second: a 16 ms frame adds 0.056, so going from 1 to maxScale 4
                // takes about 0.86 s.
                val scale = 3.5f * timeDeltaMs * 0.001f
                wave.scaleX += scale
                wave.scaleY += scale
                wave.scaleZ += scale
                if (wave.scaleX > maxScale) {
                    wave.scaleX = maxScale
                    wave.scaleY = maxScale
                    wave.scaleZ = maxScale
                    state = 1
                }
                // Alpha is the fraction of the way from scale 1 to maxScale, so maxScale must
                // exceed 1.
                wave.alpha = (wave.scaleX - 1) / (maxScale - 1)
            } else if (state == 1) {
                // Shrinks at a third of the growth speed, so this phase lasts three times as long.
                val scale = 3.5f / 3f * timeDeltaMs * 0.001f
                wave.scaleX -= scale
                wave.scaleY -= scale
                wave.scaleZ -= scale
                if (wave.scaleX < 1) {
                    wave.scaleX = 1f
                    wave.scaleY = 1f
                    wave.scaleZ = 1f
                    state = 2
                }
                // The 0.1 offset makes alpha reach zero before the scale gets back to 1.
                wave.alpha = (wave.scaleX - 1) / (maxScale - 1) - 0.1f
            }
        }
        return true
    }

    override fun destroy() {
        container!!.removeChild(wave)
        container = null
        wave.material = null
        recycle()
    }

    fun kill() {
        state = 2
        wave.alpha = 0f
    }

    companion object {

        /**
         * Shared scratch vector, overwritten on every play call of any instance.
         */
        @JvmField
        val vector = Vector3(0f, 0f, 0f)
    }
}
