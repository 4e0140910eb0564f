/*
 * A ray collision filter that skips every body added to its exclusion set; clear empties the set
 * so the filter can be reused for another ray.
 */
package alternativa.tanks.battle

import alternativa.physics.Body
import alternativa.physics.collision.IRayCollisionFilter

import java.util.HashSet

class MultibodyCollisionFilter : IRayCollisionFilter {
    private var excludedBodies = HashSet<Body>()

    override fun considerBody(body: Body): Boolean {
        return !excludedBodies.contains(body)
    }

    fun addBody(body: Body) {
        excludedBodies.add(body)
    }

    fun clear() {
        excludedBodies.clear()
    }
}
