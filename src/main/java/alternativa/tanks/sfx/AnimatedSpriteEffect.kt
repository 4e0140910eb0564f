/*
 * Plays a texture animation on a reused sprite, once or for a set number of loops, and moves the
 * sprite each frame through an Object3DPositionProvider. init or initLooped configures the sprite,
 * frame rate, provider and loop count. addedToScene attaches the hidden sprite, and play shows it
 * and advances the fractional frame by elapsed time. Once the loops run out, play returns false,
 * and destroy detaches the sprite, releases the provider, runs the optional callback and recycles
 * the object.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.geom.ColorTransform
import alternativa.tanks.GameCamera
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

/**
 * Управляет проигрыванием текстурной анимации на спрайтах.
 */
class AnimatedSpriteEffect(objectPool: Pool) : PooledObject(objectPool), GraphicEffect {
    val sprite = AnimatedSprite3D(1f, 1f)

    /**
     * Fractional frame position; only its integer part is shown.
     */
    private var currentFrame = 0f
    private var framesPerMs = 0f
    private var loopsCount = 0
    private var container: Object3DContainer? = null
    private var positionProvider: Object3DPositionProvider = Object3DPositionProvider.NULL
    private var onDestroyCallback: (() -> Unit)? = null

    /**
     * Задаёт параметры спрайта, для которого проигрывает анимация, устанавливает номер цикла на единицу,
     * что позволяет анимации воспроизвестись только 1 раз и останавливает её.
     */
    fun init(
        width: Float, height: Float, textureAnimation: TextureAnimation,
        positionProvider: Object3DPositionProvider, rotation: Float = 0f, originX: Float = 0.5f,
        originY: Float = 0.5f, colorTransform: ColorTransform? = null, softAttenuation: Float = 130f,
        blendMode: BlendMode = BlendMode.NORMAL, onDestroyCallback: (() -> Unit)? = null
    ) {
        initSprite(
            width,
            height,
            rotation,
            originX,
            originY,
            colorTransform,
            textureAnimation,
            softAttenuation,
            blendMode
        )
        positionProvider.initPosition(sprite)
        framesPerMs = textureAnimation.fps * 0.001f
        this.positionProvider = positionProvider
        currentFrame = 0f
        // A single loop, so play returns false the first time the frame passes the last one.
        loopsCount = 1
        this.onDestroyCallback = onDestroyCallback
    }

    /**
     * Задаёт параметры спрайта, для которого проигрывает анимация, и количество циклов (-1 для бесконечного цикла),
     * по которому будет жить объект.
     */
    fun initLooped(
        width: Float, height: Float, textureAnimation: TextureAnimation,
        positionProvider: Object3DPositionProvider, rotation: Float = 0f, originX: Float = 0.5f,
        originY: Float = 0.5f, colorTransform: ColorTransform? = null, softAttenuation: Float = 130f,
        blendMode: BlendMode = BlendMode.NORMAL, loopsCount: Int = -1, onDestroyCallback: (() -> Unit)? = null
    ) {
        init(width, height, textureAnimation, positionProvider, rotation, originX,
                originY, colorTransform, softAttenuation, blendMode, onDestroyCallback)
        // A count of zero or less never ends the effect, because play counts down only positive
        // values.
        this.loopsCount = loopsCount
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        // Stays hidden until the first play call shows it.
        sprite.visible = false
        container.addChild(sprite)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        sprite.visible = true
        // The frame is shown before advancing, so the first call always shows frame 0.
        sprite.setFrameIndex(currentFrame.toInt())
        currentFrame += timeDeltaMs * framesPerMs
        positionProvider.updateObjectPosition(sprite, camera, timeDeltaMs)
        // With 10 frames and loopsCount 2, reaching frame 10.4 drops the count to 1 and wraps to
        // 0.4. The next time the end is passed, the count hits 0 and play returns false.
        if (loopsCount > 0 && currentFrame >= sprite.numFrames) {
            loopsCount--
            if (loopsCount == 0) {
                return false
            } else {
                currentFrame %= sprite.numFrames.toFloat()
            }
        }
        return true
    }

    /**
     * Requires the effect to have been added, because container is dereferenced with !!. The
     * provider is destroyed and reset to NULL before the callback runs, and recycle comes last.
     */
    override fun destroy() {
        container!!.removeChild(sprite)
        container = null
        sprite.clear()
        positionProvider.destroy()
        positionProvider = Object3DPositionProvider.NULL
        onDestroyCallback?.invoke()
        recycle()
    }

    /**
     * Overwrites every sprite setting on each use, including setting colorTransform to null, so
     * nothing from an earlier use stays in these fields.
     */
    private fun initSprite(
        width: Float, height: Float, rotation: Float, originX: Float, originY: Float,
        colorTransform: ColorTransform?, textureAnimation: TextureAnimation, softAttenuation: Float, blendMode: BlendMode
    ) {
        sprite.width = width
        sprite.height = height
        sprite.rotation = rotation
        sprite.originX = originX
        sprite.originY = originY
        sprite.blendMode = blendMode
        sprite.colorTransform = colorTransform
        sprite.setAnimationData(textureAnimation)
    }
}
