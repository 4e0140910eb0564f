/*
 * Immutable store of garage devices grouped by base item id. Every change returns a new Devices
 * built by overriding map entries, so callers must keep the returned value. addDevice loads or
 * refreshes one base item's list, and copy rewrites the chosen devices within their own lists.
 * hasLoaded is true once a base item has an entry, even an empty one.
 */
package tanks.client.lobby.redux.garage.item.device

data class Devices(
        private val baseItemIdToDevices: Map<Long, List<GarageDevice>> = mapOf()
) {
    // Заменяет указанные устройства их клонами в списках базовых предметов
    fun copy(
            devicesId: List<Long>,
            cloner: (GarageDevice) -> GarageDevice
    ): Devices {
        // Only lists that hold a matched id are rebuilt. Ids that match no device leave the map
        // unchanged.
        return Devices(
                baseItemIdToDevices + getDevicesById(devicesId).map { it.baseItemId }.distinct().map { baseItemId ->
                    baseItemId to baseItemIdToDevices.getValue(baseItemId)
                            .map { item ->
                                if (devicesId.contains(item.id)) {
                                    cloner(item)
                                } else {
                                    item
                                }
                            }
                }
        )
    }

    fun addDevice(itemId: Long, devices: List<GarageDeviceObject>, isInstalled: (GarageDeviceObject) -> Boolean): Devices {
        // Existing devices with incoming ids are dropped and re-created at the end, so [1,2] plus
        // incoming [2,3] gives [1,2',3].
        val notNewDevices = devices.map { it.id }
        val newList: List<GarageDevice> =
                (baseItemIdToDevices[itemId] ?: listOf())
                        .filter { !notNewDevices.contains(it.id) } + devices.map {
                            GarageDevice.create(it, isInstalled(it))
                        }
        return Devices(
                baseItemIdToDevices + (itemId to newList)
        )
    }

    private fun getDevicesById(devicesId: List<Long>): List<GarageDevice> {
        return baseItemIdToDevices.values.flatMap { it.filter { id -> devicesId.contains(id.id) } }
    }

    fun getDevicesForBaseItem(itemId: Long): List<GarageDevice> {
        return baseItemIdToDevices[itemId] ?: listOf()
    }

    fun hasLoaded(baseItemId: Long): Boolean {
        return baseItemIdToDevices.containsKey(baseItemId)
    }
}
