/*
 * Pushes a tank body away from splash explosions. When the body is within the splash radius and at
 * least one of three points along the body passes isTankOccluded's line-of-sight check, applyForce
 * sends an ApplyForceMessage along the direction from the explosion to the body. The force is
 * scaled by the impact coefficient and a distance falloff. initComponent must run first to resolve
 * the body, and a tank-state handler switches explosion handling on or off.
 */
package alternativa.tanks.battle.tanks.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.SignalBinding
import alternativa.tanks.battle.objects.tank.getCanCollideWithDynamicObjects
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.tanks.SplashExplosionMessage
import alternativa.tanks.entity.EntityComponent
import kotlin.math.sqrt

class SplashImpactApplier : EntityComponent() {

    companion object {
        /**
         * Scratch storage shared by every instance; values only hold within a single call.
         */
        private val vectorToTarget = Vector3()
        private val position = Vector3()
        private val vector = Vector3()
        private val forceDirection = Vector3()
        private val rayHit = RayHit()
    }

    lateinit var body: Body
    lateinit var tankPhysicsComponent: TankPhysicsComponent
    private lateinit var splashExplosionBinding: SignalBinding

    override fun initComponent() {
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        body = tankPhysicsComponent.body
        // The binding is kept so the state handler below can switch explosion handling on or off
        // without rebinding.
        splashExplosionBinding = entity.on(SplashExplosionMessage::class, 0, false, ::applyForce)
        entity.on(ClientTankStateMessage::class, 0, false) { m ->
            val active = getCanCollideWithDynamicObjects(m.state)
            splashExplosionBinding.active = active
        }
    }

    fun applyForce(e: SplashExplosionMessage) {
        val splashParams = e.splashParams
        val explosionPosition = e.explosionPosition

        val position = body.state.position
        vectorToTarget.x = position.x - explosionPosition.x
        vectorToTarget.y = position.y - explosionPosition.y
        vectorToTarget.z = position.z - explosionPosition.z
        val distanceToTarget = vectorToTarget.length()
        // The radius check is inclusive, so a body exactly at the splash radius is still pushed.
        if (distanceToTarget <= splashParams.splashRadius) {
            // Continues only when isTankOccluded reports a clear line from the explosion to at
            // least one sample point.
            if (isTankOccluded(explosionPosition)) {
                forceDirection.init(vectorToTarget)
                val mSq = forceDirection.x * forceDirection.x + forceDirection.y * forceDirection.y + forceDirection.z * forceDirection.z
                // An explosion exactly at the body position has no direction, so the push falls
                // back to +x; y and z are already zero here.
                if (mSq == 0f) {
                    forceDirection.x = 1f
                } else {
                    val m = 1.0f / sqrt(mSq)
                    forceDirection.x *= m
                    forceDirection.y *= m
                    forceDirection.z *= m
                }
                // Force magnitude is impactCoeff times getImpactForce evaluated at the distance
                // measured above, applied at the body position.
                entity.send(ApplyForceMessage.get(body.state.position, forceDirection, e.impactCoeff * splashParams.getImpactForce(distanceToTarget)))
            }
        }
    }

    private fun isTankOccluded(origin: Vector3): Boolean {
        // Samples at three-quarters of the box's half-height: with halfSize.y 2, the offsets are
        // 0, -1.5 and 1.5, and the center point is tested first.
        val colliderHalfHeight = 0.75f * tankPhysicsComponent.tankCollisionBox.halfSize.y
        return isPointOccluded(origin, body, 0f) || isPointOccluded(origin, body, -colliderHalfHeight) ||
                isPointOccluded(origin, body, colliderHalfHeight)
    }

    // True when no static geometry lies between the offset point on the body and the origin
    private fun isPointOccluded(origin: Vector3, body: Body, offsetY: Float): Boolean {
        // The offset is set in body-local space, then rotated by baseMatrix and moved to the body
        // position, giving a world-space point.
        position.init(0f, offsetY, 0f)
        position.transform(body.baseMatrix)
        position.add(body.state.position)

        vector.x = origin.x - position.x
        vector.y = origin.y - position.y
        vector.z = origin.z - position.z
        // The limit 1 - 3 / length stops the ray 3 units short of the origin: for a 10-unit gap it
        // is 0.7.
        val ee = !world.collisionDetector.raycastStatic(position, vector, 1 - 3 / vector.length(), 16, rayHit)

        // The shared hit record is cleared because only the boolean result is used.
        rayHit.clear()
        return ee
    }
}
