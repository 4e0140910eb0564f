/*
 * Lets the conic sweep accept or reject a body that a ray has hit.
 */
package alternativa.tanks.models.weapon.shared

import alternativa.physics.Body

interface ConicAreaTargetValidator {

    fun isValidTarget(targetBody: Body): Boolean

}
