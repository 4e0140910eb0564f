/*
 * Plays one loop of a texture animation on a pooled AnimatedPlane, placed at a given position and
 * rotation, and grows the plane while it plays. The effect is hidden when added to the scene and
 * shown from the first play. It runs until elapsed milliseconds reach the loop length, and then
 * play returns false. kill makes the next play end it, and destroy detaches the plane, clears it
 * and recycles the effect.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

/**
 * Triggers multiplay of given textureAnimation on plane mesh for length of one textureAnimation loop
 */
open class AnimatedPlaneEffect(pool: Pool) : PooledObject(pool), GraphicEffect {
  var plane = AnimatedPlane(BASE_SIZE, BASE_SIZE)
  var baseScale = 0f
  private var scaleSpeed = 0f
  private var currentTime = 0
  private var maxTime = 0
  private var container: Object3DContainer? = null
  var scale = 0f

  fun init(
    size: Float,
    position: Vector3,
    rotation: Vector3,
    animationData: TextureAnimation,
    scaleSpeed: Float
  ) {
    // Converts frames per second to frames per millisecond, so setTime and maxTime work in
    // milliseconds. For example, 20 frames at 25 fps give an 800 ms loop.
    plane.init(animationData, animationData.fps * 0.001f)
    maxTime = plane.getOneLoopTime().toInt()
    currentTime = 0
    this.scaleSpeed = scaleSpeed * 0.001f
    baseScale = size / BASE_SIZE
    scale = baseScale

    plane.x = position.x
    plane.y = position.y
    plane.z = position.z
    plane.rotationX = rotation.x
    plane.rotationY = rotation.y
    plane.rotationZ = rotation.z
  }

  override fun addedToScene(container: Object3DContainer) {
    this.container = container
    plane.visible = false
    container.addChild(plane)
  }

  override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
    if (currentTime >= maxTime) {
      return false
    }
    plane.visible = true
    plane.setTime(currentTime.toFloat())
    currentTime += timeDeltaMs

    plane.scaleX = scale
    plane.scaleY = scale
    // Scale grows linearly with elapsed time and is applied on the next play. With baseScale 2 and
    // scaleSpeed 0.5 per second, it reaches 3 after 1000 ms.
    scale = baseScale + scaleSpeed * baseScale * currentTime

    return true
  }

  override fun destroy() {
    // Requires addedToScene to have run first, because container is dereferenced with !!.
    container!!.removeChild(plane)
    container = null
    plane.clear()
    recycle()
  }

  fun kill() {
    currentTime = maxTime
  }

  companion object {
    const val BASE_SIZE = 100f
  }
}
