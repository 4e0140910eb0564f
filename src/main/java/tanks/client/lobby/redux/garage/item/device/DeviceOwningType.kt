/*
 * Two ownership states for a device: bought or not owned.
 */
package tanks.client.lobby.redux.garage.item.device

enum class DeviceOwningType {
    BOUGHT,
    NOT_OWNED
}
