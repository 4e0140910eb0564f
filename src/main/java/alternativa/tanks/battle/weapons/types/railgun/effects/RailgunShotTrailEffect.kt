/*
 * Draws a pooled railgun trail: a segment laid from a start point toward an end point and kept
 * facing the camera. Over lifeTime milliseconds it widens from beginScale to endScale and fades
 * out, while its material scrolls by up to moveDistance. init must set the geometry and material
 * before play, and destroy resets the scroll, detaches the segment and returns the object to its
 * pool.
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

class RailgunShotTrailEffect(pool: Pool) : PooledObject(pool), GraphicEffect {
    private var trail: Segment = Segment(TRAIL_WIDTH, 20000f)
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
        // Normalizes the direction by the start-to-end distance, which also becomes the segment
        // length; start and end must differ, since a zero length leaves no usable direction.
        direction.scale(1.0f / length)
        this.beginScale = beginScale
        this.endScale = endScale
        this.moveDistance = moveDistance
        this.lifeTime = lifeTime
        trail.length = length
        trail.material = material
        time = 0
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        trail.visible = true
        // The strict comparison still draws a frame at exactly lifeTime, with t 1 and alpha 0;
        // kill sets time to lifeTime + 1 to skip that frame.
        if (time > lifeTime) {
            return false
        }
        SFXUtils.alignObjectPlaneToView(trail, startPoint, direction, camera.position)
        // Width and scroll follow the square root of progress, so they change fastest early, e.g.
        // time 100 of 400 gives t 0.25, half the width change and alpha 0.75.
        val t = time / lifeTime.toFloat()
        val sqrtT = Math.sqrt(t.toDouble()).toFloat()
        trail.scaleX = beginScale + (endScale - beginScale) * sqrtT
        trail.alpha = 1 - t
        val material = trail.material
        if (material != null) {
            // The scroll is set from the move distance each frame on the material, which outlives
            // this effect; destroy resets it to 0.
            material.offsetY = moveDistance * sqrtT
        }

        time += timeDeltaMs
        return true
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        trail.visible = false
        container.addChild(trail)
    }

    override fun destroy() {
        val material = trail.material
        if (material != null) {
            material.offsetY = 0f
        }
        container?.removeChild(trail)
        container = null
        recycle()
    }

    fun kill() {
        time = lifeTime + 1
    }

    companion object {
        @Deprecated("")
        const val TRAIL_WIDTH = 25f
    }
}
