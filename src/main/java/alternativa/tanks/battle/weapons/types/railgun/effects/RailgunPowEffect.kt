/*
 * Plays one loop of a texture animation on a plane fixed at a hit point and turned toward the
 * camera around a given direction, then ends. The object comes from a pool: init loads position,
 * direction and animation and must run before play, and destroy detaches the plane, clears it and
 * hands the object back with recycle.
 */
package alternativa.tanks.battle.weapons.types.railgun.effects

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.AnimatedPlane
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class RailgunPowEffect(pool: Pool) : PooledObject(pool), GraphicEffect {
    private val position = Vector3()
    private val direction = Vector3()
    private val plane: AnimatedPlane
    private var maxTime: Int = 0
    private var currentTime: Int = 0
    private var container: Object3DContainer? = null

    init {
        this.plane = AnimatedPlane(30f, 200f, 0f, (-100).toFloat(), 0f)
    }

    fun init(position: Vector3, direction: Vector3, animationData: TextureAnimation) {
        this.position.init(position)
        this.direction.init(direction)
        // The fps is scaled by 0.001 to give frames per millisecond, matching the millisecond
        // times that play passes to setTime.
        plane.init(animationData, animationData.fps * 0.001f)
        maxTime = plane.getOneLoopTime().toInt()
        currentTime = 0
        plane.setPosition(position)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        plane.visible = true
        if (currentTime >= maxTime) {
            return false
        }
        // The frame is set before time advances, so the first call shows time 0.
        plane.setTime(currentTime.toFloat())
        currentTime += timeDeltaMs
        SFXUtils.alignObjectPlaneToView(plane, position, direction, camera.position)
        return true
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        plane.visible = false
        container.addChild(plane)
    }

    override fun destroy() {
        val container = container
        container?.removeChild(plane)
        this.container = null
        plane.clear()
        recycle()
    }

    fun kill() {
        currentTime = maxTime
    }
}
