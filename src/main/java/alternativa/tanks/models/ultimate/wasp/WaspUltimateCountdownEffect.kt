/*
 * A pooled graphic effect that shows a bomb countdown above the bomb as one of two animated
 * sprites and beeps each second, with extra beeps in the last second. init must run before
 * addedToScene, which uses the lateinit animations and sound. play then runs every frame: it shows
 * the danger sprite when the bomb is not harmless and the local tank is inside the damage radius,
 * and the safe sprite otherwise. stop() only clears alive; destroy detaches the sprites, stops the
 * sound and returns the object to its pool.
 */
package alternativa.tanks.models.ultimate.wasp

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import kotlin.math.ceil
import kotlin.math.floor

class WaspUltimateCountdownEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    /**
     * STUB writes nothing and is restored in destroy, so a recycled effect holds no provider from
     * an earlier bomb.
     */
    interface LocalTankPositionProvider {
        fun getLocalTankPosition(result: Vector3)

        object STUB : LocalTankPositionProvider {
            override fun getLocalTankPosition(result: Vector3) {}
        }
    }

    private val bombPosition = Vector3()
    private lateinit var beepSound: Sound3D
    private val dangerSprite = AnimatedSprite3D(1.0f, 1.0f)
    private val safeSprite = AnimatedSprite3D(1.0f, 1.0f)

    private lateinit var dangerAnimation: TextureAnimation
    private lateinit var safeAnimation: TextureAnimation
    /**
     * Always set to safeAnimation in init; play uses it only for its frame count.
     */
    private lateinit var animation: TextureAnimation

    private var localTankPositionProvider: LocalTankPositionProvider = LocalTankPositionProvider.STUB
    private val localTankPosition: Vector3 = Vector3()
    private var container: Object3DContainer? = null
    private var initialTime: Float = 0.0f
    private var time: Float = 0.0f
    /**
     * Both start at -1, so the first frame and the first fast beep always differ and trigger a
     * beep.
     */
    private var currentFrame: Int = -1
    private var lastFastBeep: Int = -1
    private var alive: Boolean = true
    private var damageRadius: Float = 0.0f
    var isHarmless: Boolean = false

    fun init(
        safeAnimation: TextureAnimation,
        dangerAnimation: TextureAnimation,
        localTankPositionProvider: LocalTankPositionProvider,
        damageRadius: Float,
        bombPosition: Vector3,
        initialTime: Float,
        beepSound: Sound3D,
        isHarmless: Boolean
    ) {
        this.initialTime = initialTime
        this.bombPosition.init(bombPosition)
        time = 0.0f
        this.safeAnimation = safeAnimation
        this.dangerAnimation = dangerAnimation
        animation = safeAnimation
        this.beepSound = beepSound
        currentFrame = -1
        lastFastBeep = -1
        this.localTankPositionProvider = localTankPositionProvider
        // With a radius of 500, the check uses 510.
        this.damageRadius = damageRadius + DISTANCE_CHECK_TOLERANCE
        this.isHarmless = isHarmless
        alive = true
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        prepareSprite(dangerSprite, dangerAnimation)
        prepareSprite(safeSprite, safeAnimation)
        container.addChild(dangerSprite)
        container.addChild(safeSprite)
        safeSprite.visible = false
        beepSound.setPosition(bombPosition)
        // This runs after both sprites are placed, so it moves only the distance-check point; the
        // beep plays at the init position.
        bombPosition.z += DISTANCE_CHECK_Z_OFFSET
    }

    private fun prepareSprite(sprite: AnimatedSprite3D, animation: TextureAnimation) {
        sprite.setPosition(bombPosition)
        sprite.z += COUNTDOWN_Z_OFFSET
        sprite.width = WIDTH
        sprite.height = HEIGHT
        sprite.originX = ORIGIN_X
        sprite.originY = ORIGIN_Y
        sprite.setAnimationData(animation)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        if (!alive) {
            return false
        }
        time += timeDeltaMs / 1000.0f
        val remainingTime = initialTime - time
        // Frames count elapsed seconds. With initialTime 5 and 6 frames, 4.7 s left gives
        // secondsLeft 5 and frame 0; 0.5 s left gives frame 4; 0 s left gives frame 5, which ends
        // the effect.
        val secondsLeft = ceil(remainingTime.toDouble()).toFloat().toInt()
        val frame = animation.frames.size - 1 - secondsLeft
        // Used when the countdown is longer than the animation: with 10 s and 6 frames the frame
        // is -5, so the sprites stay hidden until enough time has passed.
        if (frame < 0) {
            dangerSprite.visible = false
            safeSprite.visible = false
            return true
        }
        if (frame >= animation.frames.size - 1) {
            return false
        }
        selectSprite()
        if (frame != currentFrame) {
            dangerSprite.setFrameIndex(frame)
            safeSprite.setFrameIndex(frame)
            currentFrame = frame
            beepSound.play()
        } else if (remainingTime < 1.0) {
            // During the last second the beep repeats FAST_BEEPS times
            val fastBeep = floor(FAST_BEEPS * remainingTime).toInt()
            // As remainingTime falls below 1, floor(4 * remainingTime) goes 3, 2, 1, 0, and each
            // new value beeps once; 0.9 s gives 3 and 0.7 s gives 2.
            if (fastBeep != lastFastBeep) {
                beepSound.play()
                lastFastBeep = fastBeep
            }
        }
        // stop only clears this flag, and play reports it on its next call.
        return alive
    }

    private fun selectSprite() {
        localTankPositionProvider.getLocalTankPosition(localTankPosition)
        // For example, a tank 600 from the check point against a radius of 510 sees the safe
        // sprite.
        if (isHarmless || bombPosition.distance(localTankPosition) > damageRadius) {
            dangerSprite.visible = false
            safeSprite.visible = true
        } else {
            dangerSprite.visible = true
            safeSprite.visible = false
        }
    }

    fun stop() {
        alive = false
    }

    /**
     * The sprites are detached before being cleared, and the provider is reset before recycle()
     * returns this object to the pool.
     */
    override fun destroy() {
        container?.let {
            it.removeChild(safeSprite)
            it.removeChild(dangerSprite)
        }
        container = null
        beepSound.stop()
        dangerSprite.clear()
        safeSprite.clear()
        localTankPositionProvider = LocalTankPositionProvider.STUB
        recycle()
    }

    companion object {
        private const val COUNTDOWN_Z_OFFSET = 150f
        private const val ORIGIN_X = 0.5f
        private const val ORIGIN_Y = 1.0f
        private const val WIDTH = 200f
        private const val HEIGHT = 200f
        private const val DISTANCE_CHECK_Z_OFFSET = 150f
        private const val DISTANCE_CHECK_TOLERANCE = 10f
        private const val FAST_BEEPS = 4
    }
}
