/*
 * Draws the hornet radar: ring sprites that expand and fade in a looping cycle, placed between the
 * target and the camera, plus a sonar ping repeated every 2 s. addedToScene adds the rings to the
 * container, resets the timers and plays the start sound. play updates every ring each frame and
 * returns false only once a fade started by fadeOut has run for 0.5 s. destroy removes the rings
 * from the same container, so it relies on addedToScene having run first.
 */
package alternativa.tanks.battle.armor.components.ultimate.hornet

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.World
import alternativa.tanks.sfx.GraphicEffect

import tanks.material.paint.sprite.SpriteMaterial

import kotlin.math.floor
import kotlin.math.sqrt

class RadarEffect(
        ringMaterial: SpriteMaterial,
        size: Float,
        val target: Object3D,
        var effectStartSound: Sound3D,
        var sonarSound: Sound3D,
        var world: World
) : GraphicEffect {

    private lateinit var container: Object3DContainer
    private val rings = ArrayList<Sprite3D>()
    private val vector = Vector3()
    /**
     * Seconds since addedToScene; drives the sonar ping cadence, while the ring animation uses
     * world.physicsTime.
     */
    private var time = 0F
    private var fadeOutFlag = false
    private var fadeOutTime = 0F
    //sound
    private var lastPeriodPlayed = -1

    init {
        for (i in 0 until RINGS_AMOUNT) {
            rings.add(Sprite3D(size, size, ringMaterial))
        }
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container

        for (d in rings) {
            container.addChild(d)
        }

        time = 0F
        fadeOutFlag = false
        fadeOutTime = 0F

        effectStartSound.setPosition(target.x, target.y, target.z)
        effectStartSound.play()
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        var f: Float
        val timeDelta = timeDeltaMs / 1000F
        time += timeDelta

        vector.x = camera.x - target.x
        vector.y = camera.y - target.y
        // Direction from the target to the camera, with the target point raised 50 units; it is
        // normalised below.
        vector.z = camera.z - target.z + 50F
        val len = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
        // len is the squared length, and it is zero only when all three parts are zero; falling
        // back to unit x avoids dividing by zero.
        if (len == 0F) {
            vector.x = 1F
        } else {
            f = 1F / sqrt(len)
            vector.x = vector.x * f
            vector.y = vector.y * f
            vector.z = vector.z * f
        }

        val px = target.x + vector.x * OFFSET
        val py = target.y + vector.y * OFFSET
        val pz = target.z + vector.z * OFFSET + 50F
        val physicsTime = world.physicsTime
        for (idx in rings.indices) {
            // Each ring's phase is physicsTime shifted by an even share of the period. At
            // physicsTime 500 the offsets 0, 666 and 1333 ms give f = 0.25, 0.583 and 0.917, so
            // the rings grow linearly and stay staggered.
            f = (physicsTime + idx * PERIOD_MS / RINGS_AMOUNT) % PERIOD_MS / PERIOD_MS.toFloat()
            // Full opacity for the first half of the cycle, then a linear drop to zero: f 0.583
            // gives 0.833, and f 0.917 gives 0.167.
            val alpha = if (f > FADE) (1 - f) / FADE else 1F
            rings[idx].alpha = alpha
            val d = rings[idx]
            d.scaleX = f
            d.scaleY = f
            d.scaleZ = f
            rings[idx].x = px
            rings[idx].y = py
            rings[idx].z = pz
        }

        sonarSound.setPosition(target.x, target.y, target.z)
        // With 2 s periods, time 0 to 1.99 is period 0 and 2.0 is period 1, so a ping plays on
        // entering each new period.
        val period = floor(time / SONAR_SOUND_PERIOD_SEC).toInt()
        if (period != lastPeriodPlayed) {
            sonarSound.play()
            lastPeriodPlayed = period
        }


        if (fadeOutFlag) {
            fadeOutTime += timeDelta
            // Scales the alphas just set above down linearly over 0.5 s, so after 0.25 s every
            // ring is at half its cycle alpha.
            f = 1 - fadeOutTime / 0.5F
            if (f <= 0F) {
                //sonar
                sonarSound.stop()
                return false
            }
            for (d in rings) {
                d.alpha *= f
            }
        }
        return true
    }

    override fun destroy() {
        for (d in rings) {
            container.removeChild(d)
        }
    }

    fun fadeOut() {
        fadeOutFlag = true
        fadeOutTime = 0F

        //sonar
        sonarSound.stop()
    }

    companion object {
        private const val FADE = 0.5F
        private const val RINGS_AMOUNT = 3
        private const val PERIOD_MS = 2000
        private const val SONAR_SOUND_PERIOD_SEC = 2F
        private const val OFFSET = 330F //Кольца рисуются на расстоянии offset от центра цели в сторону камеры
    }
}
