/*
 * The two threshold modes that EmissionColorCC.threshold can take.
 */
package projects.tanks.multiplatform.garage.models.item.emissioncolor

enum class EmissionColorThreshold {
    DEFAULT,
    STRICT
}
