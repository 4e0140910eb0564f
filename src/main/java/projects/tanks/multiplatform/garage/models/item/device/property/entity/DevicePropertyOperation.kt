/*
 * Lists the operations a DevicePropertyEntity can apply to its property.
 */
package projects.tanks.multiplatform.garage.models.item.device.property.entity

enum class DevicePropertyOperation {
    DELTA_PERCENT,
    OVERRIDE_VALUE,
}
