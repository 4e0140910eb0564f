/*
 * Models one tank track as a row of downward suspension rays fixed to a physics body. The
 * constructor places the rays. Each step, calculateSuspensionContacts updates every ray, applies
 * its spring force to the body, and sets numContacts, averageSurfaceVelocity and each ray's speed.
 * hasContactsWithStatic then reads the hits from that update.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.isTankBody
import kotlin.math.sqrt

class Track(
        val body: Body,
        val numRays: Int,
        centerPosition: Vector3,
        length: Float,
        val suspensionParams: SuspensionParams
) {
    val rays: Array<SuspensionRay>
    var numContacts: Int = 0
    val averageSurfaceVelocity = Vector3()

    init {
        // Gap between neighbouring rays: with length 4 and 5 rays it is 1, so the y offsets from
        // the centre are 2, 1, 0, -1 and -2.
        val stepRealLength = length / (numRays - 1)
        // Rays are spread evenly along the track, from front to back
        rays = Array(numRays) { i ->
            val origin = Vector3(centerPosition.x, centerPosition.y + 0.5f * length - i * stepRealLength, centerPosition.z)
            SuspensionRay(body, origin, Vector3.DOWN, suspensionParams)
        }
    }

    fun setCollisionGroup(value: Int) {
        for (i in rays) {
            i.collisionGroup = value
        }
    }

    fun hasContactsWithStatic(): Boolean {
        for (i in rays) {
            // A hit counts only when isTankBody rejects the body that was hit.
            if (i.hasCollision && !isTankBody(i.rayHit.shape.body)) return true
        }
        return false
    }

    fun calculateSuspensionContacts(dt: Float) {
        // Totals are reset on every call, so they reflect only this step's contacts.
        numContacts = 0
        averageSurfaceVelocity.x = 0f
        averageSurfaceVelocity.y = 0f
        averageSurfaceVelocity.z = 0f
        val bodyVel = body.state.velocity
        for (ray in rays) {
            ray.update(dt)
            if (ray.hasCollision) {
                numContacts++
                body.addWorldForce(ray.globalOrigin, ray.globalDirection, -ray.springForce)
                averageSurfaceVelocity.x += ray.contactVelocity.x
                averageSurfaceVelocity.y += ray.contactVelocity.y
                averageSurfaceVelocity.z += ray.contactVelocity.z

                val diffVelX = bodyVel.x - ray.contactVelocity.x
                val diffVelY = bodyVel.y - ray.contactVelocity.y
                val diffVelZ = bodyVel.z - ray.contactVelocity.z
                // Slip speed is the length of the body's linear velocity minus the contact
                // velocity.
                ray.speed = sqrt(diffVelX * diffVelX + diffVelY * diffVelY + diffVelZ * diffVelZ)

            } else {
                ray.speed = 0f
            }
        }
        // With one contact the sum already equals the average, and with none it stays zero.
        if (numContacts > 1) {
            averageSurfaceVelocity.x /= numContacts
            averageSurfaceVelocity.y /= numContacts
            averageSurfaceVelocity.z /= numContacts
        }
    }
}
