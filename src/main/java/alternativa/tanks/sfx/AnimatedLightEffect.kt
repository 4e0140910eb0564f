/*
 * Drives a pooled omni light. Each play call advances an animation, moves the light through a
 * position provider, and dims or hides the light by its distance from the camera. Callers run init
 * or initFromTime before play, and addedToScene before destroy, which returns the object to its
 * pool.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.lights.OmniLight
import alternativa.math.Vector3
import alternativa.math.distance
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class AnimatedLightEffect(pool: Pool) : PooledObject(pool), GraphicEffect {
   private var light: OmniLight = OmniLight(0, 0f, 0f)
   private var animation: LightAnimation? = null
   private var positionProvider: Object3DPositionProvider? = null
   private var timeToLive: Int = 0
   private var currentTime: Int = 0
   private var alive: Boolean = false
   private var container: Object3DContainer? = null
   private var maxDistance: Float = 0f
   private var fadeDistance: Float = 0f
   private val position = Vector3()
   private var looped: Boolean = false

   fun init(positionProvider: Object3DPositionProvider, animation: LightAnimation, maxDistance: Float = DEFAULT_MAX_DISTANCE, looped: Boolean = false) {
      initFromTime(positionProvider, animation.liveTime, animation, maxDistance, looped)
   }

   fun initFromTime(positionProvider: Object3DPositionProvider?, timeToLive: Int, animation: LightAnimation?, maxDistance: Float = DEFAULT_MAX_DISTANCE, looped: Boolean = false) {
      this.positionProvider = positionProvider
      this.timeToLive = timeToLive
      currentTime = 0
      this.animation = animation
      this.looped = looped
      alive = true
      this.maxDistance = maxDistance
      // Fading begins at three quarters of maxDistance, for example at 300 when maxDistance is
      // 400.
      fadeDistance = (maxDistance / 4) * 3
   }

   override fun addedToScene(container: Object3DContainer) {
      this.container = container
      container.addChild(light)
   }

   override fun play(millis: Int, camera: GameCamera): Boolean {
      if (timeToLive == 0) {
         return false
      }

      if (alive) {
         // The animation gets the time from before this frame's step is added, so playback starts
         // at time 0.
         animation!!.updateByTime(light, currentTime, timeToLive)
         positionProvider!!.updateObjectPosition(light, camera, millis)
         currentTime += millis
         if (currentTime > timeToLive) {
            if (looped) {
               // Looped effects wrap around: with timeToLive 1000, a currentTime of 1030 becomes
               // 30.
               currentTime %= timeToLive
            } else {
               alive = false
            }
         }
         position.x = light.x
         position.y = light.y
         position.z = light.z
         val distance = distance(position, camera.getPosition())
         light.visible = true
         if (distance > fadeDistance) {
            // k falls linearly from 1 at fadeDistance to 0 at maxDistance. At a distance of 350,
            // with limits of 300 and 400, k is 0.5 and the intensity halves.
            val k = 1 - (distance - fadeDistance) / (maxDistance - fadeDistance)
            light.intensity = light.intensity * k
            light.visible = distance < maxDistance
         }
         return alive
      } else {
         return false
      }
   }

   /**
    * Both container and positionProvider are dereferenced with !!, so this needs addedToScene and
    * an init call first.
    */
   override fun destroy() {
      container!!.removeChild(light)
      container = null
      animation = null
      positionProvider!!.destroy()
      positionProvider = null
      recycle()
   }

   fun kill() {
      alive = false
   }

   companion object {

      const val DEFAULT_MAX_DISTANCE = 99999f
   }
}
