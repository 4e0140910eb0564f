/*
 * Models one suspension spring as a ray cast from a body-space point along a body-space direction.
 * Each update rotates the origin and direction into world space with the body's matrix, adds the
 * body position, and casts the ray against the body's scene. On a hit, it computes a non-negative
 * spring force from how far the hit falls short of maxRayLength, plus damping from the change in
 * compression since the last hit. It also computes the velocity of the touched point.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.objects.tank.TankConst

class SuspensionRay(
        val body: Body,
        origin: Vector3,
        direction: Vector3,
        val suspensionParams: SuspensionParams
){
    val rayHit: RayHit = RayHit()
    var collisionGroup: Int = 0
    var hasCollision: Boolean = false
    var hasRealCollision: Boolean = false // Столкновение с препятствием любой высоты.
    var prevCompression: Float = 0.0f
    val contactVelocity = Vector3()
    var speed: Float = 0.0f
    val origin: Vector3 = Vector3()
    val direction: Vector3 = Vector3()
    val globalOrigin: Vector3 = Vector3()
    val globalDirection: Vector3 = Vector3()
    var springForce: Float = 0.0f

    init {
        this.origin.init(origin)
        this.direction.init(direction)
    }

    fun update(dt: Float) {
        raycast()
        if (hasCollision) {
            calculateSpringForce(dt)
            calculateContactVelocity()
            rayHit.clear()
        }
    }

    private fun raycast() {
        val baseMatrix = body.baseMatrix
        with (baseMatrix) {
            with(globalDirection) {
                x = m00 * direction.x + m01 * direction.y + m02 * direction.z
                y = m10 * direction.x + m11 * direction.y + m12 * direction.z
                z = m20 * direction.x + m21 * direction.y + m22 * direction.z
            }
            with(globalOrigin) {
                x = m00 * origin.x + m01 * origin.y + m02 * origin.z
                y = m10 * origin.x + m11 * origin.y + m12 * origin.z
                z = m20 * origin.x + m21 * origin.y + m22 * origin.z
            }
            globalOrigin.add(body.state.position)
            val rayLength = suspensionParams.maxRayLength
            if (hasCollision) {
                // This reads the previous hit before the new cast overwrites rayHit, and only when
                // the previous cast counted as a hit.
                prevCompression = rayLength - rayHit.t
            }
            val scene = body.scene
            if (scene == null) {
                hasCollision = false
                return
            }
            scene.raycast(globalOrigin, globalDirection, rayLength, collisionGroup, rayHit).also {
                hasCollision = it
                hasRealCollision = it
            }
            if (hasCollision) {
                // A hit whose normal z is not above MAX_SLOPE_ANGLE_COS keeps hasRealCollision
                // true but gives no suspension contact.
                hasCollision = rayHit.normal.z > TankConst.MAX_SLOPE_ANGLE_COS
            }
        }
    }

    private fun calculateSpringForce(dt: Float) {
        val compression = (suspensionParams.maxRayLength - rayHit.t)
        // For example, with maxRayLength 50 and t 30, compression is 20. With prevCompression 18,
        // dt 0.02, springCoeff 100 and dampingCoeff 1000, the force is 2000 + 100000 = 102000. A
        // fast-extending ray can give a negative force, which is clamped to zero below.
        springForce = compression * suspensionParams.springCoeff + (compression - prevCompression) / dt * suspensionParams.dampingCoeff
        if (springForce < 0.0f) {
            springForce = 0.0f
        }

    }

    private fun calculateContactVelocity() {
        val contactRigidBody = rayHit.shape.body
        if (contactRigidBody.data != null) {
            r.x = rayHit.position.x - contactRigidBody.state.position.x
            r.y = rayHit.position.y - contactRigidBody.state.position.y
            r.z = rayHit.position.z - contactRigidBody.state.position.z
            contactVelocity.setBodyPointVelocity(r, contactRigidBody)
        } else {
            contactVelocity.init()
        }
    }

    /**
     * The point velocity is angular velocity cross r, plus linear velocity, where r runs from the
     * body's position to the hit point.
     */
    private fun Vector3.setBodyPointVelocity(r:Vector3, body:Body) {
        val ca = body.state.angularVelocity
        val cv = body.state.velocity
        x = ca.y * r.z - ca.z * r.y
        y = ca.z * r.x - ca.x * r.z
        z = ca.x * r.y - ca.y * r.x
        add(cv)
    }

    companion object {
        val r = Vector3()
    }
}
