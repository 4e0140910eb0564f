package alternativa.tanks.models.ultimate

import alternativa.math.Vector3

/**
 * Shows the effect of a facility being dispelled at the given position.
 */
interface FacilityDispellEffect {
    fun createDispellEffects(position: Vector3)
}
