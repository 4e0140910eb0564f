package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.tanks.GameCamera
import alternativa.tanks.World

/**
 * Wraps an effect that is shown and killed repeatedly: [show] adds it to the world (once) and fades
 * it in over fadeInTime seconds; [kill] fades it out over fadeOutTime seconds, after which it
 * leaves the world. Subclasses apply the visibility (0..1) to the wrapped effect.
 */
abstract class FadingEffect<T : GraphicEffect>(
    val effect: T,
    private val fadeInTime: Float,
    private val fadeOutTime: Float
) : GraphicEffect {

    private var inWorld = false
    private var fadingOut = false
    private var visibility = 0f

    fun show(world: World) {
        fadingOut = false
        if (!inWorld) {
            inWorld = true
            visibility = 0f
            world.addGraphicEffect(this)
        }
    }

    fun kill() {
        fadingOut = true
    }

    override fun addedToScene(container: Object3DContainer) {
        effect.addedToScene(container)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        if (!inWorld) return false
        val dt = timeDeltaMs * 0.001f
        visibility = if (fadingOut) {
            if (fadeOutTime > 0f) visibility - dt / fadeOutTime else 0f
        } else {
            if (fadeInTime > 0f) visibility + dt / fadeInTime else 1f
        }.coerceIn(0f, 1f)
        if (fadingOut && visibility == 0f) return false
        updateEffectStatus(timeDeltaMs)
        updateEffectVisibility(visibility)
        return effect.play(timeDeltaMs, camera)
    }

    /**
     * Takes the wrapped effect off the scene; the world drops this effect on its next update.
     */
    override fun destroy() {
        if (inWorld) {
            inWorld = false
            effect.destroy()
        }
    }

    protected abstract fun updateEffectVisibility(visibility: Float)

    protected abstract fun updateEffectStatus(dt: Int)
}
