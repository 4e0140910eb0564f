package alternativa.tanks.models.ultimate

/**
 * The sphere around a facility where it acts: its radius and how high its center is above the
 * facility's position.
 */
interface FacilitySphericalZone {
    val radius: Float
    val centerOffsetZ: Float
}
