/*
 * A pooled two-part shot effect between two points: a flat trail centred on their midpoint, and a
 * lightning segment that starts at pointFrom. init must run first, because it computes the unit
 * direction, the midpoint and the length, and builds a new Plane and Segment. After addedToScene
 * attaches both, play drives one timeline. The trail shows until about 0.117 s, and the lightning
 * appears at about 0.083 s, then fades and widens until about 0.217 s, when play reports that the
 * effect is finished.
 */
package alternativa.tanks.battle.weapons.gauss.effects

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.primitives.Plane
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.effects.segment.Segment
import alternativa.tanks.battle.weapons.types.gauss.sfx.GaussSfxData
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import kotlin.math.sqrt

class GaussLightningEffect(pool: Pool) : PooledObject(pool), GraphicEffect {
    /**
     * Assigned only in init, so calling addedToScene or play before init throws.
     */
    lateinit var trail: Plane
    lateinit var lightning: Segment
    var container: Object3DContainer? = null

    var time = 0f
    lateinit var position: Vector3
    var pointFrom = Vector3()
    val direction = Vector3()

    companion object {
        const val TRAIL_SIZE = 70f
        const val LIGHTNING_SIZE = 100f
        // All times are in seconds; the trail and the lightning are both visible between 0.0833
        // and 0.1167.
        const val trailLife = 0.11666667f
        const val lightningStart = 0.083333336f
        const val lightningLife = 0.21666667f
        // At the end of the lightning's life its width has grown by 4%.
        const val lightningWideningRate = 0.04f
    }

    fun init(pointFrom: Vector3, pointTo: Vector3, sfxData: GaussSfxData) {
        direction.x = pointTo.x - pointFrom.x
        direction.y = pointTo.y - pointFrom.y
        direction.z = pointTo.z - pointFrom.z
        val lengthSquared = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
        // Coincident points give no direction, so the x axis is used instead.
        if (lengthSquared == 0f)
            direction.x = 1f
        else {
            val invLength = 1f / sqrt(lengthSquared)
            direction.x = direction.x * invLength
            direction.y = direction.y * invLength
            direction.z = direction.z * invLength
        }
        this.pointFrom.init(pointFrom)

        position = Vector3(
                (pointTo.x + pointFrom.x) / 2f,
                (pointTo.y + pointFrom.y) / 2f,
                (pointTo.z + pointFrom.z) / 2f
        )
        val length = pointFrom.distance(pointTo)
        // The trail is TRAIL_SIZE wide and as long as the shot, so it spans both points from the
        // midpoint.
        trail = Plane(TRAIL_SIZE, length).apply {
            setMaterial(sfxData.trailTextureMaterial)
            renderStage = Renderer.Stage.Effects
            blendMode = BlendMode.ADD
        }

        lightning = Segment(100f, 20000f).apply {
            // The lightning is stretched to the shot length and is aligned from pointFrom in play.
            this.length = length
            material = sfxData.lightningTextureMaterial
            renderStage = Renderer.Stage.Effects
            blendMode = BlendMode.ADD
        }
        time = 0f
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container.apply {
            addChild(trail)
            addChild(lightning)
        }

    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {

        // The trail is aligned to the camera only while it is visible.
        if (time < trailLife) {
            trail.visible = true
            SFXUtils.alignObjectPlaneToView(trail, position, direction, camera.position)
        } else {
            trail.visible = false
        }

        if (time < lightningStart) {
            lightning.visible = false

        } else if (time < lightningLife) {
            SFXUtils.alignObjectPlaneToView(lightning, pointFrom, direction, camera.position)
            // Progress runs from 0 to 1; at time 0.15 it is (0.15 - 0.0833)/0.1333 ≈ 0.5, which
            // gives alpha 0.5 and scaleX 1.02.
            val progress = (time - lightningStart) / (lightningLife - lightningStart)
            lightning.alpha = 1f - progress
            lightning.scaleX = 1f + progress * lightningWideningRate
            lightning.visible = true
        }

        // Converts milliseconds to seconds; the effect ends once the lightning's life is over.
        time += timeDeltaMs * 0.001f
        return time < lightningLife
    }

    override fun destroy() {
        // Removes children only if the effect was attached; recycle then makes it available for
        // another init.
        container?.apply {
            removeChild(trail)
            removeChild(lightning)
        }
        container = null
        recycle()
    }
}
