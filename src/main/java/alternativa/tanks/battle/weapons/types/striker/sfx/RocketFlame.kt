/*
 * Draws a rocket's exhaust as a set of additive sprites that stream out behind it in a looping
 * half-second cycle. On each play, rocketTransformProvider fills shared scratch vectors with the
 * rocket's position and direction. update then advances one shared clock and places every sprite
 * at its own phase of the loop. addedToScene must run first to put the sprites in the scene, and
 * destroy takes them out. The effect ends after kill, or once the clock passes the fade end if
 * both fading times are given.
 */
package alternativa.tanks.battle.weapons.types.striker.sfx

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import tanks.material.paint.sprite.SpriteMaterial

class RocketFlame(material: SpriteMaterial,
                  val rocketTransformProvider: (Vector3, Vector3) -> Unit,
                  val particlesCount: Int = 8,
                  val minDistance: Float = 10f,
                  val keyDistance: Float = 30f,
                  val maxDistance: Float = 250f,
                  val fadingStartTimeSec: Float? = null,
                  val fadingEndTimeSec: Float? = null,
                  private val scale: Float = 1f) : GraphicEffect {

    companion object {
        private const val FLAME_SPRITE_SIZE = 128f
        private const val FLAME_LOOP = 0.5f

        private const val MIN_DISTANCE = 10f
        private const val KEY_DISTANCE = 30f
        private const val MAX_DISTANCE = 250f

        private const val FLAMES_COUNT = 8

        /**
         * Scratch vectors shared by every RocketFlame instance; play overwrites them through the
         * provider each frame, so they carry nothing between calls.
         */
        private val rocketPosition = Vector3()
        private val rocketDirection = Vector3()
    }

    private var alive: Boolean = false
    private var container: Object3DContainer? = null

    /**
     * Each sprite is 128 times scale on a side and stays hidden until the first update places it.
     */
    private val flames =  Array(particlesCount, {
        Sprite3D(FLAME_SPRITE_SIZE * scale, FLAME_SPRITE_SIZE * scale, material).apply { blendMode = BlendMode.ADD }
    })

    /**
     * Seconds since addedToScene; this one clock drives both the flame loop and the fading.
     */
    private var flameTime = 0f


    override fun addedToScene(container: Object3DContainer) {
        alive = true
        flameTime = 0f

        this.container = container

        for (flame in flames) {
            flame.visible = false
            container.addChild(flame)
        }
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        rocketTransformProvider.invoke(rocketPosition, rocketDirection)
        update(timeDeltaMs / 1000f, rocketPosition, rocketDirection)
        return alive
    }

    override fun destroy() {
        // Sprites are removed only after addedToScene, and a second call does nothing.
        container?.let {
            for (flame in flames) {
                it.removeChild(flame)
            }
            container = null
        }
    }

    fun kill() {
        alive = false
    }

    fun update(dt: Float, rocketPosition: Vector3, rocketDirection: Vector3) {
        flameTime += dt

        for ((i, flame) in flames.withIndex()) {
            // Phases are spread evenly over the loop: with 8 particles and a 0.5 s loop, sprite i
            // is 0.0625 times i seconds ahead, so the trail looks continuous.
            updateFlame(flame, flameTime + i * FLAME_LOOP / particlesCount, rocketPosition, rocketDirection)
        }
    }

    private fun updateFlame(flame: Sprite3D, tm: Float, rocketPosition: Vector3, rocketDirection: Vector3) {
        val alpha: Float
        // Fading applies only when both times are set; past the end, kill makes play return false.
        if (fadingStartTimeSec != null && (fadingEndTimeSec != null && flameTime > fadingStartTimeSec)) {
            if (flameTime > fadingEndTimeSec) {
                kill()
                return
            }
            // With start 1 s and end 2 s, alpha is 1 at 1 s and 0.5 at 1.5 s.
            alpha = (fadingEndTimeSec - flameTime) / (fadingEndTimeSec - fadingStartTimeSec)
        }
        else {
            alpha = 1.0f
        }

        val cycleTm = tm % FLAME_LOOP
        val acceleration = 1f / 12f

        val distance: Float
        val scale: Float
        val flameAlpha: Float
        // The first 1/12 s of each cycle pushes the sprite from minDistance to keyDistance as it
        // grows and brightens; the rest drifts it to maxDistance as it shrinks and fades. With the
        // defaults, cycleTm 0.25 gives dtm 0.4, scale 0.56, distance 118 and alpha 0.6.
        if (cycleTm <= acceleration) {
            val atm = cycleTm / acceleration
            scale = 0.5f + 0.3f * atm
            distance = minDistance + atm * (keyDistance - minDistance)
            flameAlpha = 0.6f + 0.4f * atm
        }
        else {
            val dtm = (cycleTm - acceleration) / (FLAME_LOOP - acceleration)
            scale = 0.8f - 0.6f * dtm
            distance = keyDistance + dtm * (maxDistance - keyDistance)
            flameAlpha = 1f - dtm
        }

        flame.apply {
            visible = true
            this.scale = scale
            // Subtracting the direction puts the sprite behind the rocket.
            x = rocketPosition.x - rocketDirection.x * distance
            y = rocketPosition.y - rocketDirection.y * distance
            z = rocketPosition.z - rocketDirection.z * distance
            this.alpha = flameAlpha * alpha
        }
    }
}
