/*
 * Defines a Boolean yes-or-no test for a pair of bodies.
 */
package alternativa.physics.collision

import alternativa.physics.Body

interface BodyCollisionFilter {
    fun considerBodies(body1: Body, body2: Body): Boolean
}
