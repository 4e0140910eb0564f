/*
 * Adds nothing to DevicePropertiesModelBase; all behavior comes from the base.
 */
package tanks.client.lobby.models.garage

import projects.tanks.multiplatform.garage.models.item.device.property.DevicePropertiesModelBase

class DevicePropertiesModel() : DevicePropertiesModelBase()
