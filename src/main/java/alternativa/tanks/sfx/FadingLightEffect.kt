package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.lights.OmniLight
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import kotlin.math.pow

/**
 * Fades a light's intensity from its current value down to 0 in fadeTimeMs; the intensity
 * falls as (1 - t) ^ curve, t the elapsed share of the time.
 */
class FadingLightEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    private var light: OmniLight? = null
    private var container: Object3DContainer? = null
    private var initialIntensity = 0f
    private var fadeTimeMs = 0
    private var curve = 1f
    private var time = 0

    fun init(light: OmniLight, fadeTimeMs: Int, curve: Float) {
        this.light = light
        this.fadeTimeMs = fadeTimeMs
        this.curve = curve
        initialIntensity = light.intensity
        time = 0
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        light?.let { container.addChild(it) }
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        val light = light ?: return false
        time += timeDeltaMs
        if (time >= fadeTimeMs) {
            light.intensity = 0f
            return false
        }
        light.intensity = initialIntensity * (1f - time.toFloat() / fadeTimeMs).pow(curve)
        return true
    }

    override fun destroy() {
        light?.let {
            container?.removeChild(it)
            // The light is handed back as it came, so its owner can show it again.
            it.intensity = initialIntensity
        }
        light = null
        container = null
        recycle()
    }
}
