/*
 * Pooled level-up effect: a vertical beam segment that follows an offset from a turret and grows,
 * then fades. The caller calls init to set it up and addedToScene to attach the beam. It then
 * calls play every frame until play returns false, and destroy to detach the beam and return the
 * effect to its pool. After delay milliseconds of play time, the beam's height rises to maxHeight
 * while its alpha climbs to 1. After that the alpha falls to 0. kill skips straight to that
 * finished state.
 */
package alternativa.tanks.sfx.levelup

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.effects.segment.Segment
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

/**
 * Эффект лучей, которые окружают или, наоборот, исходят из танка.
 */
class LightBeamEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    /**
     * Milliseconds of summed frame time before the beam starts to grow.
     */
    var delay: Int = 0
    var height: Float = 0f
    var maxHeight: Float = 0f
    var heightSpeed: Float = 0f
    var fadeSpeed: Float = 0f
    var x: Float = 0f
    var y: Float = 0f
    var z: Float = 0f
    var turret: Object3D? = null
    /**
     * Built at BASE_SIZE on both sides, so scaleX and scaleZ hold width and height as multiples of
     * BASE_SIZE.
     */
    var beam: Segment // эффект вспышки
    var container: Object3DContainer? = null
    var time: Int = 0

    init {
        beam = Segment(BASE_SIZE, BASE_SIZE)
        beam.blendMode = BlendMode.ADD
    }

    /**
     * Width becomes a scale: width 600 gives scaleX 2. Alpha and time are reset so a recycled
     * instance starts hidden and waits for its delay again.
     */
    fun init(delay: Int, width: Float, height: Float, maxHeight: Float, heightSpeed: Float, fadeSpeed: Float, x: Float, y: Float, z: Float, turret: Object3D, material: SegmentMaterial) {
        this.delay = delay
        beam.scaleX = width / BASE_SIZE
        this.height = height
        this.maxHeight = maxHeight
        this.heightSpeed = heightSpeed
        this.fadeSpeed = fadeSpeed
        this.x = x
        this.y = y
        this.z = z
        this.turret = turret
        beam.material = material

        beam.alpha = 0f
        time = 0
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container

        // Hidden until the first play call, which positions it.
        beam.visible = false
        container.addChild(beam)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        beam.visible = true
        // Finished only when fully grown and fully faded.
        if (height >= maxHeight && beam.alpha <= 0) {
            return false
        }

        // Устанавливаем координаты относительно пушки
        beam.x = turret!!.x + x
        beam.y = turret!!.y + y
        beam.z = turret!!.z + z

        // Copies the camera's yaw so the beam turns with the view.
        beam.rotationZ = camera.rotationZ

        // По прошествии delay мс начинает проигрываться эффект
        time += timeDeltaMs
        if (time >= delay) {
            if (height < maxHeight) {
                // heightSpeed is a fraction of maxHeight per second: with heightSpeed 2 and
                // maxHeight 300, a 16 ms frame adds 9.6.
                height += heightSpeed * maxHeight * timeDeltaMs * 0.001f
                if (height >= maxHeight) {
                    height = maxHeight
                }
                beam.scaleZ = height / BASE_SIZE
                beam.alpha = height / maxHeight
            } else {
                // fadeSpeed is alpha per second: fadeSpeed 2 removes 0.032 in a 16 ms frame.
                beam.alpha -= fadeSpeed * timeDeltaMs * 0.001f
                if (beam.alpha < 0) {
                    beam.alpha = 0f
                }
            }
        }
        return true
    }

    /**
     * Needs addedToScene to have run first, since container must be set.
     */
    override fun destroy() {
        container!!.removeChild(beam)
        container = null
        turret = null
        beam.material = null
        recycle()
    }

    /**
     * Meets the finish condition, so the next play returns false.
     */
    fun kill() {
        height = maxHeight
        beam.alpha = 0f
    }

    companion object {

        const val BASE_SIZE: Float = 300f
    }
}
