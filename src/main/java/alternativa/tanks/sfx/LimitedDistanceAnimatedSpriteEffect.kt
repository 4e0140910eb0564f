/*
 * Shows a pooled animated sprite that follows a position provider and fades with distance from the
 * camera. init configures the reused sprite and resets playback, and addedToScene attaches the
 * sprite hidden. On each tick, play advances the frame, moves the sprite, and sets its visibility
 * and alpha. destroy detaches everything before recycling. play returns false once the remaining
 * loops run out, and kill forces that on the next tick.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.geom.ColorTransform
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class LimitedDistanceAnimatedSpriteEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    private var container: Object3DContainer? = null
    private val sprite = AnimatedSprite3D(1f, 1f)

    private var currentFrame: Float = 0f
    private var framesPerMs: Float = 0f
    private var loopsCount: Int = 0

    private var positionProvider: Object3DPositionProvider = Object3DPositionProvider.NULL

    private var alphaMultiplier = 0f
    private var fallOffStart = 0f
    private var distanceToDisable = 0f

    fun init(
            width: Float,
            height: Float,
            textureAnimation: TextureAnimation,
            rotation: Float,
            positionProvider: Object3DPositionProvider,
            originX: Float = 0.5f,
            originY: Float = 0.5f,
            colorTransform: ColorTransform? = null,
            blendMode: BlendMode = BlendMode.NORMAL,
            fallOffStart: Float = 1e6f,
            distanceToDisable: Float = 1e6f,
            alphaMultiplier: Float = 1f
    ) {
        this.alphaMultiplier = alphaMultiplier
        this.fallOffStart = fallOffStart
        this.distanceToDisable = distanceToDisable
        this.positionProvider = positionProvider

        // Converts frames per second into frames per millisecond: 30 fps gives 0.03, so a 16 ms
        // tick advances 0.48 frames.
        framesPerMs = textureAnimation.fps * 1e-3f
        currentFrame = 0f
        // Allows one pass through the frames; play returns false when that pass ends.
        loopsCount = 1

        sprite.width = width
        sprite.height = height
        sprite.rotation = rotation
        sprite.originX = originX
        sprite.originY = originY
        sprite.blendMode = blendMode
        sprite.colorTransform = colorTransform
        sprite.setAnimationData(textureAnimation)
        positionProvider.initPosition(sprite)
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        // The sprite stays hidden until the first play call.
        sprite.visible = false
        container!!.addChild(sprite)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        sprite.setFrameIndex(currentFrame.toInt())
        sprite.visible = true
        currentFrame += timeDeltaMs * framesPerMs

        // The position is updated on every tick. takeIf lets the end-of-pass check through only
        // when a full pass is done. The loop count then drops, and either play ends or the frame
        // wraps back by numFrames.
        positionProvider.updateObjectPosition(sprite, camera, timeDeltaMs)
                .takeIf { loopsCount > 0 && currentFrame >= sprite.numFrames }
                ?.also { if (--loopsCount == 0) return false else currentFrame -= sprite.numFrames }

        // Copies the position into a companion-level scratch vector shared by all instances
        // instead of allocating one per tick.
        effectPosition.x = sprite.x
        effectPosition.y = sprite.y
        effectPosition.z = sprite.z

        val distance = effectPosition.distance(camera.position)

        when {
            distance > distanceToDisable -> sprite.visible = false
            else -> {
                sprite.visible = true
                when {
                    distance > fallOffStart -> {
                        // Fades linearly between fallOffStart and distanceToDisable: a start of
                        // 1000, a disable distance of 2000, a distance of 1500 and a multiplier of
                        // 1 give an alpha of 0.5.
                        sprite.alpha = alphaMultiplier * (distanceToDisable - distance) / (distanceToDisable - fallOffStart)
                    }
                    else -> sprite.alpha = alphaMultiplier
                }
            }
        }
        return true
    }

    /**
     * Detaches the sprite and releases the provider before recycle, so a pooled instance carries
     * nothing over to its next init.
     */
    override fun destroy() {
        container?.removeChild(sprite)
        container = null
        sprite.clear()
        positionProvider.destroy()
        positionProvider = Object3DPositionProvider.NULL
        recycle()
    }

    fun kill() {
        // Leaves one loop with the frame counter at the end, so the next play call returns false.
        loopsCount = 1
        currentFrame = sprite.numFrames.toFloat()
    }

    companion object {
        private val effectPosition = Vector3()
    }
}
