/*
 * Draws a trail behind a ricochet shell that follows it and fades with the distance travelled and
 * the viewing angle. The trail and this tick function are added to the world on AddToBattleMessage
 * and removed on RemoveFromBattleMessage. init must supply the material and the distance weakening
 * before the first tick. Each tick sets the trail's alpha, moves the trail to the shell's
 * interpolated position and turns its plane toward the camera around the flight direction.
 */
package alternativa.tanks.battle.weapons.types.ricochet

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.ricochet.TailTrail
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.sfx.SFXUtils
import tanks.material.paint.texture.SingleTextureMaterial
import kotlin.math.sqrt

class RicochetShellTrail : EntityComponent(), TickFunction {
    companion object {
        private const val TRAIL_WIDTH = 100f

        private const val TRAIL_LENGTH = 300f

        /**
         * This scratch vector is shared by all instances and overwritten on every getAlpha call.
         */
        private val toCamera = Vector3()
    }

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    private var tailTrail: TailTrail = TailTrail(TRAIL_WIDTH, TRAIL_LENGTH)

    private lateinit var raycastShell: RaycastShell

    private lateinit var distanceWeakening: DistanceWeakening

    fun init(material: SingleTextureMaterial, distanceWeakening: DistanceWeakening) {
        tailTrail.setMaterial(material)
        this.distanceWeakening = distanceWeakening
    }

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)
        entity.on(AddToBattleMessage::class, handler = ::addToBattle)
        entity.on(RemoveFromBattleMessage::class, handler = ::removeFromBattle)
    }

    private fun addToBattle(m: AddToBattleMessage) {
        world.addObject(tailTrail)
        world.addTickFunction(this)
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removeObject(tailTrail)
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val currPosition = raycastShell.interpolatedPosition
        val flightDirection = raycastShell.flightDirection

        val cameraPosition = world.camera.position

        tailTrail.alpha = getAlpha(currPosition, cameraPosition)
        tailTrail.setPosition(currPosition)
        SFXUtils.alignObjectPlaneToView(tailTrail, currPosition, flightDirection, cameraPosition)
    }

    private fun getAlpha(currPosition: Vector3, cameraPosition: Vector3): Float {
        // The weakening value at the shell's trajectory length sets the highest alpha the trail
        // can have, before the angle term is applied.
        val k = distanceWeakening.getImpactCoeff(raycastShell.trajectoryLength)
        toCamera.x = cameraPosition.x - currPosition.x
        toCamera.y = cameraPosition.y - currPosition.y
        toCamera.z = cameraPosition.z - currPosition.z
        val d2 = (toCamera.x * toCamera.x + toCamera.y * toCamera.y + toCamera.z * toCamera.z)
        // A camera exactly at the shell gives a zero vector, so a unit x axis replaces it to avoid
        // dividing by zero.
        if (d2 == 0.0f) {
            toCamera.x = 1f
        } else {
            val d = 1.0f / sqrt(d2)
            toCamera.x *= d
            toCamera.y *= d
            toCamera.z *= d
        }
        val flightDirection = raycastShell.flightDirection
        // This is the absolute cosine between the view line and the flight direction: 0 when the
        // shell crosses the view sideways, and 1 when it flies straight toward or away from the
        // camera.
        var k1 = toCamera.x * flightDirection.x + toCamera.y * flightDirection.y + toCamera.z * flightDirection.z
        if (k1 < 0f) {
            k1 = -k1
        }
        // Threshold = 0.5
        return if (k1 > 0.5) k * (2 * (1 - k1)) else k
    }
}
