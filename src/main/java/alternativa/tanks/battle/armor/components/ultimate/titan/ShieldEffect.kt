/*
 * Fades and pulses one shield mesh through a four-state machine. reset places, scales and textures
 * the mesh and forces OFF; turnOn and turnOff start timed fades, and update must run every frame
 * to advance time and write mesh.alpha. Fade durations come from the current alpha, so reversing
 * mid-fade continues from the visible level instead of restarting. addToWorld and removeFromWorld
 * only attach or detach the mesh.
 */
package alternativa.tanks.battle.armor.components.ultimate.titan

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.mapValue
import alternativa.math.quaternionFromAxisAngle
import alternativa.math.Vector3
import alternativa.tanks.World
import alternativa.tanks.battle.armor.components.ultimate.titan.ShieldEffect.State.*
import alternativa.utils.resources.textures.GLTexture
import tanks.material.paint.texture.SingleTextureMaterial
import kotlin.math.sin

class ShieldEffect(private val mesh: Mesh) {

    enum class State {
        TURNING_ON,
        ON,
        TURNING_OFF,
        OFF
    }

    companion object {
        @Deprecated("")
        private const val ALPHA = 0.9
        @Deprecated("")
        private const val ALPHA_PULSATION_AMPLITUDE = 0.2
        @Deprecated("")
        private const val ALPHA_PULSATION_FREQ = 4.0
        @Deprecated("")
        private const val FADE_IN_TIME = 0.5f
        @Deprecated("")
        private const val FADE_OUT_TIME = 0.5f
    }

    /**
     * Only changed by reset, turnOn, turnOff and update; callers read it to know the fade phase.
     */
    var state = OFF
        private set
    private var time = 0f
    private var baseScale = 1f
    /**
     * Value of time at which the current fade finishes; only meaningful in TURNING_ON and
     * TURNING_OFF.
     */
    private var stateEndTime = 0f
    private var stateInitialAlpha = 0f

    init {
        mesh.renderStage = Renderer.Stage.Effects
        mesh.doNotCull = true
    }

    fun reset(cellTexture: GLTexture, shieldPosition: Vector3, shieldRadius: Float, rotationAngle: Float = 0f) {
        // Forcing OFF with alpha 0 drops any running fade; stateEndTime is left stale but is
        // recomputed before it is read again.
        state = OFF
        stateInitialAlpha = 0f
        time = 0f
        mesh.alpha = 0f
        // Scales the mesh so its X extent equals the shield diameter, e.g. radius 500 with a mesh
        // 100 units wide gives 10.
        baseScale = shieldRadius * 2 / (mesh.oobb.maxX - mesh.oobb.minX)
        mesh.scale = baseScale
        mesh.setMaterial(SingleTextureMaterial(cellTexture))
        mesh.setPosition(shieldPosition)
        mesh.setRotation(quaternionFromAxisAngle(Vector3.Z_AXIS, rotationAngle))
    }

    fun turnOn() {
        // Ignored while ON or TURNING_ON, so repeated calls do not restart the fade.
        if (state == OFF || state == TURNING_OFF) {
            state = TURNING_ON
            stateInitialAlpha = mesh.alpha
            // Alpha 0 gives the full FADE_IN_TIME, alpha 1 ends the fade at once.
            stateEndTime = time + mapValue(stateInitialAlpha, 0f, 1f, FADE_IN_TIME, 0f)
        }
    }

    fun turnOff() {
        if (state == ON || state == TURNING_ON) {
            state = TURNING_OFF
            stateInitialAlpha = mesh.alpha
            // Mirror of turnOn: alpha 0 ends at once, alpha 1 takes the full FADE_OUT_TIME.
            stateEndTime = time + mapValue(stateInitialAlpha, 0f, 1f, 0f, FADE_OUT_TIME)
        }
    }

    fun addToWorld(world: World) {
        world.addObject(mesh)
    }

    fun removeFromWorld(world: World) {
        world.removeObject(mesh)
    }

    fun update(dt: Float) {
        time += dt
        // sin stays in -1..1, so the pulsing alpha swings between 0.7 and 1.1 at 4 radians per
        // second of time.
        val alphaModifier = (sin(time * ALPHA_PULSATION_FREQ) * ALPHA_PULSATION_AMPLITUDE + ALPHA).toFloat()
        when (state) {
            TURNING_ON -> {
                // Remaining fade time; once it reaches 0 the mesh snaps to the pulsing value and
                // the state becomes ON.
                val t = stateEndTime - time
                if (t > 0) {
                    // Alpha rises from 0 toward the pulsing value as t falls to 0.
                    mesh.alpha = mapValue(t, 0f, FADE_IN_TIME, alphaModifier, 0f)
                } else {
                    mesh.alpha = alphaModifier
                    state = ON
                }
            }
            ON -> {
                mesh.alpha = alphaModifier
            }
            TURNING_OFF -> {
                val t = stateEndTime - time
                if (t > 0) {
                    // Alpha falls from the pulsing value toward 0 as the remaining time t drops
                    // from 0.5 to 0.
                    mesh.alpha = mapValue(t, 0f, 0.5f, 0f, alphaModifier)
                } else {
                    mesh.alpha = 0f
                    state = OFF
                }
            }
            OFF -> {
                mesh.alpha = 0f
            }
        }
    }
}
