/*
 * Defines two hull engine kinds, TRACKED and HOVER, which HullEngineTypeCC stores.
 */
package projects.tanks.multiplatform.garage.prototypes.item.modifiable.armor

enum class HullEngineType {
    TRACKED, HOVER;
}
