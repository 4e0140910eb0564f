/*
 * Draws an additive, camera-facing beam that follows a target object, with four additive sprites
 * that rise and fade around it, over a timed sequence. addedToScene puts all five objects into a
 * container. Each play call then advances the clock and repositions, scales and fades them.
 * destroy removes them from that same container, so it must come after addedToScene, the only
 * place the container is set. play returns true while the sequence runs.
 */
package alternativa.tanks.battle.armor.components.ultimate.dictator

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.engine3d.primitives.Plane
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial
import kotlin.math.max
import kotlin.math.sqrt

internal class DictatorStreamEffect(beamMaterial: SingleTextureMaterial,
                                    starMaterial: SpriteMaterial,
                                    private val targetObject: Object3D,
                                    private val scaleXY: Float,
                                    private val scaleZ: Float,
                                    zOffset: Float = OFFSET,
                                    private val timeScale: Float = 1.0f
) : GraphicEffect {

    companion object {
        /**
         * Times are in seconds scaled by timeScale: the stars show until KEY2 and peak at MID,
         * while the beam grows until KEY1, holds until KEY2 and fades out by END.
         */
        @Deprecated("") private const val OFFSET = 150.0f
        @Deprecated("") private const val MID = 0.5f
        @Deprecated("") private const val KEY1 = 2 / 3f
        @Deprecated("") private const val KEY2 = 1.0f
        @Deprecated("") private const val END = 5 / 3f
        @Deprecated("") private const val SIZE = 240.0f
        @Deprecated("") private const val TOP = 800.0f
        @Deprecated("") private const val D = 40.0f
        @Deprecated("") private const val H = 150.0f
        @Deprecated("") private const val BEAM_LENGTH = 1000.0f
    }

    private var vector = Vector3(0.0f, 0.0f, 0.0f)
    private val offsetVector = Vector3(0f, 0f, 0f)
    private val effectPos = Vector3(0f, 0f, 0f)
    private val beam = Plane(SIZE, SIZE * 4)
    private var origin1: Vector3
    private var origin2: Vector3
    private var origin3: Vector3
    private var origin4: Vector3
    private var star1: Sprite3D
    private var star2: Sprite3D
    private var star3: Sprite3D
    private var star4: Sprite3D
    private lateinit var container: Object3DContainer
    private var time: Float = 0.0f

    init {
        beam.setMaterial(beamMaterial)
        beam.renderStage = Renderer.Stage.Effects
        beam.blendMode = BlendMode.ADD
        // The star start points sit at the corners of a square with half-side D, stacked H apart
        // in height; play scales x and y by scaleXY and z by scaleZ.
        origin1 = Vector3(-D, D, 0.0f)
        origin2 = Vector3(-D, -D, H)
        origin3 = Vector3(D, -D, H + H)
        origin4 = Vector3(D, D, H + H + H)
        offsetVector.x = 0f
        offsetVector.y = 0f
        offsetVector.z = zOffset

        star1 = Sprite3D(100.0f, 100.0f)
        star1.blendMode = BlendMode.ADD
        star2 = star1.clone() as Sprite3D
        star3 = star1.clone() as Sprite3D
        star4 = star1.clone() as Sprite3D
        star1.material = starMaterial
        star2.material = starMaterial
        star3.material = starMaterial
        star4.material = starMaterial
        star1.setScale(max(scaleXY, scaleZ))
        star2.setScale(max(scaleXY, scaleZ))
        star3.setScale(max(scaleXY, scaleZ))
        star4.setScale(max(scaleXY, scaleZ))
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(beam)
        container.addChild(star1)
        container.addChild(star2)
        container.addChild(star3)
        container.addChild(star4)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // Milliseconds become seconds stretched by timeScale, so timeScale 2 ends the sequence
        // after 5/6 s of frame time instead of 5/3 s.
        time += timeScale * timeDeltaMs / 1000
        // Recomputed every frame so the effect tracks the target: the local z offset is turned
        // into a global vector and added to the target's position.
        targetObject.getGlobalVector(offsetVector, effectPos)
        effectPos.add(targetObject.position)
        vector.x = camera.x - effectPos.x
        vector.y = camera.y - effectPos.y
        vector.z = camera.z - effectPos.z
        val sq = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
        // A zero vector means the camera sits exactly on effectPos; y and z are already zero, so
        // setting x to 1 gives a unit direction instead of dividing by zero.
        if (sq == 0.0f) {
            vector.x = 1.0f
        } else {
            val sq = 1.0f / sqrt(sq)
            vector.x *= sq
            vector.y *= sq
            vector.z *= sq
        }
        // The beam's anchor is moved OFFSET units from effectPos toward the camera before the
        // plane is turned to face the view.
        vector.x = effectPos.x + vector.x * OFFSET
        vector.y = effectPos.y + vector.y * OFFSET
        vector.z = effectPos.z + vector.z * OFFSET
        SFXUtils.alignObjectPlaneToView(beam, vector, Vector3.UP, camera.position)
        beam.scaleX = scaleXY
        beam.scaleY = scaleXY
        if (time <= KEY2) {
            // The stars climb linearly with time: at time 0.5 and scaleZ 1, each rises 400 units
            // above its start point.
            val scaler = TOP * time / KEY2 * scaleZ
            star1.x = effectPos.x + origin1.x * scaleXY
            star1.y = effectPos.y + origin1.y * scaleXY
            star1.z = effectPos.z + origin1.z * scaleZ + scaler
            star2.x = effectPos.x + origin2.x * scaleXY
            star2.y = effectPos.y + origin2.y * scaleXY
            star2.z = effectPos.z + origin2.z * scaleZ + scaler
            star3.x = effectPos.x + origin3.x * scaleXY
            star3.y = effectPos.y + origin3.y * scaleXY
            star3.z = effectPos.z + origin3.z * scaleZ + scaler
            star4.x = effectPos.x + origin4.x * scaleXY
            star4.y = effectPos.y + origin4.y * scaleXY
            star4.z = effectPos.z + origin4.z * scaleZ + scaler
            // Star alpha ramps from 0 to 1 by MID and back to 0 at KEY2; at time 0.75 it is 1 -
            // 0.25 / 0.5 = 0.5.
            if (time <= MID) {
                star1.alpha = time / MID
            } else {
                star1.alpha = 1.0f - (time - MID) / (KEY2 - MID)
            }
            star2.alpha = star1.alpha
            star3.alpha = star1.alpha
            star4.alpha = star1.alpha
            star1.visible = true
            star2.visible = true
            star3.visible = true
            star4.visible = true
        } else {
            star1.visible = false
            star2.visible = false
            star3.visible = false
            star4.visible = false
        }

        // Beam height scale grows from 1 to 4 times scaleZ during the first KEY1 seconds, then
        // keeps the last value set.
        if (time <= KEY1) {
            val a = time / KEY1
            beam.scaleZ = (1.0f + a * 3.0f) * scaleZ
            beam.alpha = a
            return true
        } else if (time <= END) {
            if (time <= KEY2) {
                beam.alpha = 1.0f
            } else {
                // Fades over END - KEY2 = 2/3 s; at time 4/3, alpha is 1 - (1/3) / (2/3) = 0.5.
                beam.alpha = 1.0f - (time - KEY2) / (END - KEY2)
            }
            return true
        } else {
            // This is the only false return, reached once time passes END.
            return false
        }
    }

    override fun destroy() {
        container.removeChild(beam)
        container.removeChild(star1)
        container.removeChild(star2)
        container.removeChild(star3)
        container.removeChild(star4)
    }
}
