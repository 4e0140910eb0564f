/*
 * Loads the devices available for the current garage item and publishes them to the Redux store. A
 * GarageLoadAvailableDevices action, heard only while the object is loaded, asks the server for
 * the list. The server answers through devicesLoaded, which converts each device object into a
 * GarageDeviceObject and dispatches the result together with the mounted device.
 */
package tanks.client.lobby.models.garage

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.client.type.getInitParamOrNull

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.garage.models.item.availabledevices.AvailableDevicesModelBase

import tanks.client.html5.lobby.models.g2.TemporaryItemModel
import tanks.client.html5.lobby.models.garage.BuyableModel
import tanks.client.html5.lobby.models.garage.TimePeriodModel
import tanks.client.html5.lobby.models.garage.description.DescriptionModel
import tanks.client.html5.lobby.models.garage.item.ItemCategoryModel
import tanks.client.html5.lobby.models.garage.modification.ModificationModel
import tanks.client.html5.lobby.models.other.premium.PremiumItemModel
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageDevicesLoadedAction
import tanks.client.lobby.redux.garage.GarageLoadAvailableDevices
import tanks.client.lobby.redux.garage.item.device.GarageDeviceObject

class AvailableDevicesModel(val gateway: ReduxToModelGateway<TOState>) : AvailableDevicesModelBase(), ObjectLoadListener, ObjectUnloadListener {
    override fun objectLoaded() {
        gateway.subscribeObject(this) {
            +GarageLoadAvailableDevices::class {
                server.loadAvailableDevices()
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribeObject(this)
    }

    /**
     * Server callback: mountedDevice may be null and is passed through unchanged, and an empty
     * devices list still produces a dispatch carrying an empty list.
     */
    override fun devicesLoaded(devices: List<IGameObject>, mountedDevice: IGameObject?) {
        // Every resulting GarageDeviceObject gets the base item id from the current object's
        // ModificationModel parameters, not an id read from the device itself.
        val baseItemId = Model.currentObject.getInitParam(ModificationModel::class).baseItemId
        // The local list shadows the parameter and keeps the input order. Discount and
        // deviceProperty use getInitParamOrNull, so a device lacking those models yields null
        // fields there, while every other field is read with getInitParam.
        val devices = devices.map { device ->
            GarageDeviceObject(
                    id = device.id,
                    baseItemId = baseItemId,
                    temporaryItemCC = device.getInitParam(TemporaryItemModel::class),
                    description = device.getInitParam(DescriptionModel::class),
                    item = device.getInitParam(ItemModel::class),
                    isPremium = device.getInitParam(PremiumItemModel::class).premiumItem,
                    itemCategory = device.getInitParam(ItemCategoryModel::class),
                    itemViewCategory = device.getInitParam(ItemViewCategoryModel::class),
                    buyable = device.getInitParam(BuyableModel::class),
                    discount = device.getInitParamOrNull(DiscountModel::class),
                    timePeriod = device.getInitParam(TimePeriodModel::class),
                    deviceProperty = device.getInitParamOrNull(DevicePropertiesModel::class)
            )
        }
        gateway.dispatch(GarageDevicesLoadedAction(baseItemId, devices, mountedDevice))
    }

}
