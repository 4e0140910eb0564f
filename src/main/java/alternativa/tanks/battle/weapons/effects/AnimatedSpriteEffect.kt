/*
 * Shows a frame-animated sprite that advances at `fps` and repeats `loopsCount` times, or forever
 * when the count is 0. Each frame, `positionUpdater` moves the sprite. `addedToScene` resets the
 * frame counter and loop count and gives the sprite a random rotation. `play` reports false once
 * the last loop ends. `kill` makes the next `play` finish the effect, and `setAnimation` swaps
 * textures while keeping the current loop state.
 */
package alternativa.tanks.battle.weapons.effects

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.geom.ColorTransform
import alternativa.math.frandom
import alternativa.tanks.GameCamera
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.GraphicEffect
import kotlin.math.PI

/**
 * @param width Sprite width.
 * @param height Sprite height.
 * @param textureAnimation The animation that this effect plays.
 * @param fps Animation speed in frames per second.
 * @param loopsCount Number of loops for animation to play. If set to `0` animation plays infinitely.
 * @param positionUpdater Lambda which accepts [Object3D] animated sprite, [GameCamera] camera and time delta in millis for last frame.
 * Use this parameter in order to control sprite position.
 */
class AnimatedSpriteEffect(width: Float,
                           height: Float,
                           textureAnimation: TextureAnimation,
                           var fps: Float = textureAnimation.fps,
                           val loopsCount: Int = 1,
                           originX: Float = 0.5f,
                           originY: Float = .5f,
                           colorTransform: ColorTransform? = null,
                           private val positionUpdater: (sprite: Object3D, camera: GameCamera, timeDeltaMs: Int) -> Unit) : GraphicEffect {
    private var container: Object3DContainer? = null
    val sprite = AnimatedSprite3D(1f, 1f)
    private var currentFrame = 0f

    init {
        initSprite(width, height, originX, originY, colorTransform, textureAnimation)
    }

    private var loopsLeft = loopsCount
    private var framesPerMs = 0.0f

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(sprite)
        // Converts the frame rate to frames per millisecond: at 30 fps and a 16 ms frame, playback
        // advances 0.48 frames.
        framesPerMs = fps * 0.001f
        currentFrame = 0f
        loopsLeft = loopsCount
        // Gives the sprite a random rotation by scaling `frandom()` by 2π.
        sprite.rotation = frandom() * (PI * 2).toFloat()
        // Kept hidden until the first `play` call makes it visible.
        sprite.visible = false
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        sprite.visible = true
        // The frame index is set before advancing, so the first `play` shows frame 0.
        sprite.setFrameIndex(currentFrame.toInt())
        currentFrame += timeDeltaMs * framesPerMs
        positionUpdater(sprite, camera, timeDeltaMs)
        if (currentFrame >= sprite.numFrames) {
            // With `loopsCount` 0, `loopsLeft` never exceeds 0, so this branch is skipped and the
            // animation wraps forever.
            if (loopsLeft > 0) {
                loopsLeft--
                if (loopsLeft == 0) {
                    return false
                }
            }
            // Carries the overshoot into the next loop: with 10 frames and a current frame of
            // 10.4, playback continues at 0.4.
            currentFrame -= sprite.numFrames.toFloat()
        }
        return true
    }

    override fun destroy() {
        container?.removeChild(sprite)
        container = null
    }

    fun kill() {
        // Sets up the next `play` to end the effect: that call reaches the end of the frames with
        // one loop left and returns false. This also stops infinite effects.
        loopsLeft = 1
        currentFrame = sprite.numFrames.toFloat()
    }

    private fun initSprite(width: Float,
                           height: Float,
                           originX: Float,
                           originY: Float,
                           colorTransform: ColorTransform?,
                           textureAnimation: TextureAnimation) {
        sprite.width = width
        sprite.height = height
        sprite.originX = originX
        sprite.originY = originY
        sprite.colorTransform = colorTransform
        sprite.setAnimationData(textureAnimation)
    }

    fun setAnimation(animation: TextureAnimation, fps: Float = animation.fps) {
        sprite.setAnimationData(animation)
        this.fps = fps
        framesPerMs = fps * 0.001f
        // Restarts from frame 0 when the current position lies past the end of the new animation.
        if (currentFrame.toInt() >= animation.frames.size) {
            currentFrame = 0f
        }
    }
}
