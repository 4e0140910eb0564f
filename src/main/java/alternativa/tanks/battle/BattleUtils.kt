/*
 * Geometry and query helpers for battle entities and physics bodies. Entity data comes from
 * sending one of the query objects held here and then reading the fields that the send fills in,
 * so those fields reflect only the latest send. Barrel checks raycast static geometry through the
 * body's scene and yield false when the scene or collision detector is missing.
 */
package alternativa.tanks.battle

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.objects.queries.GetPlayerId
import alternativa.tanks.battle.objects.queries.PhysicsStateQuery
import alternativa.tanks.battle.objects.queries.PhysicsTransformQuery
import alternativa.tanks.battle.objects.tank.components.GetTurretDirection
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.GlobalGunParams
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.TargetPosition
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

object BattleUtils {

    /**
     * Scratch vector reused by isTurretUnderGround; its contents are overwritten on every call.
     */
    private val vector = Vector3()

    private val playerIdQuery = GetPlayerId()
    private val physicsTransformQuery = PhysicsTransformQuery()
    private val physicsStateQuery = PhysicsStateQuery()
    private val turretDirectionQuery = GetTurretDirection()

    /**
     * Lower bound for the world Z of the body's local up axis; 0.22 means a tilt beyond about 77
     * degrees counts as turned over.
     */
    const val TURN_THRESHOLD = 0.22f


    fun BattleEntity.transformLocalPointToWorld(localPoint: Vector3, result: Vector3) {
        send(physicsTransformQuery)
        val m = physicsTransformQuery.matrix

        // Rotation rows plus translation column m03, m13, m23; e.g. an identity rotation with
        // translation (1,2,3) maps local (0,0,0) to (1,2,3).
        result.x = m.m00 * localPoint.x + m.m01 * localPoint.y + m.m02 * localPoint.z + m.m03
        result.y = m.m10 * localPoint.x + m.m11 * localPoint.y + m.m12 * localPoint.z + m.m13
        result.z = m.m20 * localPoint.x + m.m21 * localPoint.y + m.m22 * localPoint.z + m.m23
    }

    @JvmName("transformLocalPointToWorldOf")
    fun transformLocalPointToWorld(entity: BattleEntity, localPoint: Vector3, result: Vector3) =
        entity.transformLocalPointToWorld(localPoint, result)

    fun BattleEntity.getPlayerId(): Long {
        return send(playerIdQuery).playerId
    }

    /**
     * True when either the barrel segment hits static geometry or the ray from the hull position
     * toward the barrel origin does.
     */
    fun isBarrelInsideStaticGeometryOrUnderGround(tankBody: Body, gunParams: GlobalGunParams) =
            isBarrelInsideStaticGeometry(tankBody, gunParams) || isTurretUnderGround(tankBody, gunParams)

    fun isBarrelInsideStaticGeometry(tankBody: Body, gunParams: GlobalGunParams) =
            tankBody.scene?.collisionDetector?.raycastStatic(
                    gunParams.barrelOrigin,
                    gunParams.direction,
                    gunParams.barrelLength,
                    16
            ) ?: false

    fun isTurretUnderGround(tankBody: Body, gunParams: GlobalGunParams): Boolean {
        val basePosition = tankBody.state.position
        val barrelOrigin = gunParams.barrelOrigin
        vector.x = barrelOrigin.x - basePosition.x
        vector.y = barrelOrigin.y - basePosition.y
        vector.z = barrelOrigin.z - basePosition.z
        // Casts from the hull position toward the barrel origin, so static geometry between hull
        // and barrel base reports the turret as underground.
        return tankBody.scene?.collisionDetector?.raycastStatic(
                basePosition,
                vector,
                1f,
                16) ?: false
    }

    fun getTargetPosition(target: BattleEntity): TargetPosition {
        val targetPosition = TargetPosition()
        targetPosition.target = target.getUser()
        target.send(physicsStateQuery)
        // Position and rotation are cloned so the result keeps its own vectors instead of sharing
        // the query's, which later sends reuse.
        targetPosition.position = physicsStateQuery.position.clone()
        targetPosition.orientation = physicsStateQuery.rotation.clone()
        target.send(turretDirectionQuery)
        targetPosition.turretAngle = turretDirectionQuery.direction
        return targetPosition
    }

    fun getTargetsPositions(targets: List<BattleEntity>): ArrayList<TargetPosition> {
        val positions = arrayListOf<TargetPosition>()
        for (target in targets) {
            val targetPosition = getTargetPosition(target)
            positions.add(targetPosition)
        }
        return positions
    }

    fun isTurnedOver(body: Body): Boolean {
        val m = body.baseMatrix
        return m.m22 < TURN_THRESHOLD
    }

    /**
     * Angle from +Y toward -X in the XY plane: (0,1,0) gives 0 and (-1,0,0) gives pi/2; z is
     * ignored.
     */
    fun getDirectionAngle(v: Vector3): Float {
        return atan2(-v.x, v.y)
    }

    /**
     * Inverse of getDirectionAngle: direction pi/2 yields (-1,0,0), and every result is a unit
     * vector with z cleared.
     */
    fun fillDirectionVector(v: Vector3, direction: Float) {
        v.x = -sin(direction)
        v.y = cos(direction)
        v.z = 0f
    }
}
