/*
 * Prepares an omni-light stream effect for reuse from its pool. The position provider and both
 * animations are stored, and the phase durations are taken from each animation's liveTime.
 * Inherited state is reset so the effect starts alive, in its starting phase, not fading.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.lights.OmniLight
import alternativa.tanks.utils.objectpool.Pool

class OmniStreamLightEffect(pool: Pool): StreamLightEffect<OmniLight>(pool, OmniLight(0, 0f, 0f)) {

    fun init(positionProvider: PooledPositionProvider, startAnimation: LightAnimation, loopAnimation: LightAnimation) {
        this.positionProvider = positionProvider
        startTime = startAnimation.liveTime
        loopTime = loopAnimation.liveTime
        this.startAnimation = startAnimation
        this.loopAnimation = loopAnimation
        // A quarter of the loop duration, e.g. 400 gives 100.
        random = loopTime/4
        starting = true
        currentTime = 0
        alive = true
        fading = false
        fadeTime = 0
    }

}
