/*
 * Pooled level-up effect: one sprite that rises from an offset above an object and fades in, then
 * out. The caller calls init, then addedToScene, then play each frame until play returns false,
 * then destroy. Only z changes while the effect plays. It is both the rise offset and the end
 * test, and alpha is derived from it against visibleHeight and maxHeight. kill sets z to maxHeight
 * to finish the effect.
 */
package alternativa.tanks.sfx.levelup

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.sprite.SpriteMaterial

class SparkEffect(pool: Pool): PooledObject(pool), GraphicEffect {

    var delay: Int = 0
    var maxHeight: Float = 0f
    /**
     * Below this z, alpha rises linearly from 0.
     */
    var visibleHeight: Float = 0f
    var heightSpeed: Float = 0f
    var x: Float = 0f
    var y: Float = 0f
    var z: Float = 0f
    var obj: Object3D? = null
    var spark: Sprite3D // эффект вспышки
    var container: Object3DContainer? = null
    var time: Int = 0

    init {
        spark = Sprite3D(10f, 10f)
    }

    fun init(delay: Int, width: Float, height: Float, rotation: Float, maxHeight: Float, visibleHeight: Float, verticalSpeed: Float, x: Float, y: Float, z: Float, object3D: Object3D, material: SpriteMaterial, blendMode: BlendMode) {
        this.delay = delay
        spark.width = width
        spark.height = height
        spark.rotation = rotation
        this.maxHeight = maxHeight
        this.visibleHeight = visibleHeight
        this.heightSpeed = verticalSpeed
        this.x = x
        this.y = y
        this.z = z
        this.obj = object3D
        spark.material = material
        spark.blendMode = blendMode

        spark.alpha = 0f
        time = 0
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container

        spark.visible = false
        container.addChild(spark)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        spark.visible = true
        // Done once z reaches maxHeight.
        if (z >= maxHeight) {
            return false
        }

        // Устанавливаем координаты относительно пушки
        spark.x = obj!!.x + x
        spark.y = obj!!.y + y
        spark.z = obj!!.z + z

        // По прошествии delay мс начинает проигрываться эффект
        time += timeDeltaMs
        if (time >= delay) {
            // heightSpeed is a fraction of maxHeight per second: with 0.5 and maxHeight 200, a 20
            // ms frame adds 2.
            z += heightSpeed * maxHeight * timeDeltaMs * 0.001f
            if (z < visibleHeight) {
                spark.alpha = z / visibleHeight
            } else {
                // t runs from 0 to 1 across the band above visibleHeight. The eighth power keeps
                // the spark bright until near the top: t 0.5 gives about 0.996, and t 0.9 gives
                // about 0.57.
                val t = (z - visibleHeight) / (maxHeight - visibleHeight)
                spark.alpha = 1 - (t * t * t * t * t * t * t * t)
            }
            // Clamps alpha to the range 0 to 1, for example when a negative start z or a step past
            // maxHeight pushes it out of range.
            if (spark.alpha < 0) {
                spark.alpha = 0f
            }
            if (spark.alpha > 1) {
                spark.alpha = 1f
            }
        } else {
            // Kept invisible while the delay runs.
            spark.alpha = 0f
        }
        return true
    }

    override fun destroy() {
        container!!.removeChild(spark)
        container = null
        spark.material = null
        recycle()
    }

    fun kill() {
        z = maxHeight
        spark.alpha = 0f
    }
}
