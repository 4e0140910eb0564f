/*
 * Ray filter accepting only the body lockedBodyProvider returns; a null result accepts no body.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

import alternativa.physics.Body
import alternativa.physics.collision.IRayCollisionFilter

class ParticularTargetRayCollisionFilter(
    var lockedBodyProvider: () -> Body?
) : IRayCollisionFilter {

    override fun considerBody(body: Body) = lockedBodyProvider() == body
}
