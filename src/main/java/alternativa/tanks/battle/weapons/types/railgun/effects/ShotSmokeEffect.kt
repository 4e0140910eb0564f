/*
 * Draws pooled shot smoke using the same start-to-end segment layout as the rail trail, but wider,
 * widening by the square root of progress and fading linearly over lifeTime milliseconds. Unlike
 * the trail, its material drifts by a small step on every play call. That offset piles up on the
 * shared material until destroy sets it back to 0, then detaches the segment and recycles the
 * object.
 */
package alternativa.tanks.battle.weapons.types.railgun.effects

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.effects.segment.Segment
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class ShotSmokeEffect(pool: Pool) : PooledObject(pool), GraphicEffect {
    private var smoke: Segment = Segment(SMOKE_WIDTH, 20000f)
    private var container: Object3DContainer? = null
    private var startPoint = Vector3()
    private var direction = Vector3()
    private var time: Int = 0
    private var lifeTime: Int = 0
    private var beginScale: Float = 0.toFloat()
    private var endScale: Float = 0.toFloat()
    private var moveDistance: Float = 0.toFloat()

    fun init(startPoint: Vector3,
             endPoint: Vector3,
             material: SegmentMaterial,
             beginScale: Float,
             endScale: Float,
             moveDistance: Float,
             lifeTime: Int) {
        this.startPoint.init(startPoint)
        direction.x = endPoint.x - startPoint.x
        direction.y = endPoint.y - startPoint.y
        direction.z = endPoint.z - startPoint.z
        val length = direction.length()
        // A zero distance between the points would make this factor infinite, so the points must
        // differ.
        direction.scale(1 / length)
        this.beginScale = beginScale
        this.endScale = endScale
        this.moveDistance = moveDistance
        this.lifeTime = lifeTime
        smoke.length = length
        smoke.material = material
        // The segment is hidden here because addedToScene adds it without changing its visibility.
        smoke.visible = false
        time = 0
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        smoke.visible = true
        // kill sets time past lifeTime, so the next call returns false.
        if (time > lifeTime) {
            return false
        }
        SFXUtils.alignObjectPlaneToView(smoke, startPoint, direction, camera.position)
        val t = time / lifeTime.toFloat()
        val sqrtT = Math.sqrt(t.toDouble()).toFloat()
        smoke.scaleX = beginScale + (endScale - beginScale) * sqrtT
        smoke.alpha = 1 - t
        val material = smoke.material
        if (material != null) {
            material.offsetX = 0.5f
            // The step is not scaled by timeDeltaMs, so the total drift depends on how many frames
            // play runs, e.g. sqrtT 0.5 subtracts 0.00025 per call.
            material.offsetY -= 0.0005f * sqrtT
        }
        time += timeDeltaMs
        return true
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(smoke)
    }

    override fun destroy() {
        val material = smoke.material
        if (material != null) {
            material.offsetY = 0f
        }
        container?.removeChild(smoke)
        container = null
        recycle()
    }

    fun kill() {
        time = lifeTime + 1
    }

    companion object {
        @Deprecated("")
        const val SMOKE_WIDTH = 80f
    }
}
