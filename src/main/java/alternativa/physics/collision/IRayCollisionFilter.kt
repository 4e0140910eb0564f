/*
 * A per-body predicate passed as the optional filter to ray queries.
 */
package alternativa.physics.collision

import alternativa.physics.Body

interface IRayCollisionFilter {
    fun considerBody(body: Body): Boolean
}
