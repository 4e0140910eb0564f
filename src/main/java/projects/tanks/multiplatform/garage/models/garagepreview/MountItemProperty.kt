/*
 * Values decoded as a list for GaragePreviewModelBase.initMountedItemsProperties.
 */
package projects.tanks.multiplatform.garage.models.garagepreview

enum class MountItemProperty {
 TRACKED_CHASSIS,HOVER_CHASSIS,ROTATING_WEAPON,ELEVATING_WEAPON,FIXED_WEAPON
}
