/*
 * Connects the garage's server-side model to a Redux store. Server callbacks turn game objects
 * into GarageItemObject values and dispatch them, while store actions for mounting, unmounting and
 * reloading are passed back to the server. objectLoaded must run first, because it registers those
 * store subscriptions and sends the garage object and mount delays; objectUnloaded undoes it. Each
 * item is built from the init params of its game object, and building an item also builds its
 * skins and shot skins. Those skins are gathered into two sets held as model data and are
 * dispatched only later, when showCategory, selectFirstItemInDepot or select calls
 * itemsInitialized.
 */
package tanks.client.lobby.models.garage

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.client.type.getInitParamOrNull
import alternativa.types.TimeUnit

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.commons.socialnetwork.SocialNetworkEnum
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.garage.GarageModelBase
import projects.tanks.multiplatform.garage.models.item.discount.DiscountCC

import tanks.client.html5.lobby.models.g2.CountableItemModel
import tanks.client.html5.lobby.models.g2.DelayMountCategoryModel
import tanks.client.html5.lobby.models.g2.DroppableGoldItemModel
import tanks.client.html5.lobby.models.g2.GarageKitModel
import tanks.client.html5.lobby.models.g2.GroupedItemModel
import tanks.client.html5.lobby.models.g2.ItemPropertiesModel
import tanks.client.html5.lobby.models.g2.TemperatureModel
import tanks.client.html5.lobby.models.garage.BuyableModel
import tanks.client.html5.lobby.models.garage.ItemEnabledForPartnerModel
import tanks.client.html5.lobby.models.garage.TimePeriodModel
import tanks.client.html5.lobby.models.garage.UpgradeableParamsConstructorModel
import tanks.client.html5.lobby.models.garage.description.DescriptionModel
import tanks.client.html5.lobby.models.garage.item.ItemCategoryModel
import tanks.client.html5.lobby.models.garage.item.RelativePropertiesModel
import tanks.client.html5.lobby.models.garage.modification.ModificationModel
import tanks.client.html5.lobby.models.other.premium.PremiumItemModel
import tanks.client.lobby.models.garage.favorite.UserItemFavoriteModel
import tanks.client.lobby.models.garage.item.ItemRarityModel
import tanks.client.lobby.models.garage.skins.AvailableShotSkinsModel
import tanks.client.lobby.models.garage.skins.AvailableSkinsItemModel
import tanks.client.lobby.models.garage.skins.MountShotSkinModel
import tanks.client.lobby.models.garage.skins.MountSkinItemModel
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageItemMountedApply
import tanks.client.lobby.redux.garage.GarageItemObject
import tanks.client.lobby.redux.garage.GarageItemUnmounted
import tanks.client.lobby.redux.garage.GarageItemUpdateMounted
import tanks.client.lobby.redux.garage.GarageItemsLoadedAction
import tanks.client.lobby.redux.garage.GarageObject
import tanks.client.lobby.redux.garage.GarageRemoveItemFromStore
import tanks.client.lobby.redux.garage.GarageUpdateDepotItem
import tanks.client.lobby.redux.garage.Kit
import tanks.client.lobby.redux.garage.KitItem
import tanks.client.lobby.redux.garage.ReloadGarage
import tanks.client.lobby.redux.garage.RestoreSelectRarity
import tanks.client.lobby.redux.garage.SetGarageItemsOnDepotAction
import tanks.client.lobby.redux.garage.SetGarageItemsOnMarketAction
import tanks.client.lobby.redux.garage.SetGarageMountedAction
import tanks.client.lobby.redux.garage.SetGarageObjectAction
import tanks.client.lobby.redux.garage.SetGarageSkinsAction
import tanks.client.lobby.redux.garage.SetRestrictionMountCategory
import tanks.client.lobby.redux.garage.UnloadedGarage
import tanks.client.lobby.redux.home.GaragePreviewActions

/**
 * Listens for its object's load and unload. The gateway is both the store it reads user and
 * partner state from and the channel it dispatches to and subscribes on.
 */
class GarageModel(@JvmField val gateway: ReduxToModelGateway<TOState>) : GarageModelBase(), ObjectLoadListener, ObjectUnloadListener {
    /**
     * Marker wrappers used as class keys for getData and putData, so skin items built across many
     * createGarageItemObject calls land in one shared set per kind.
     */
    private class ShotSkins(val items: MutableSet<GarageItemObject>)
    private class Skins(val items: MutableSet<GarageItemObject>)

    override fun objectLoaded() {
        /**
         * Subscriptions are registered under this instance, so objectUnloaded can remove them all
         * with one unsubscribe call.
         */
        gateway.subscribe(this) {
            add(GarageItemMountedApply::class) { action ->
                if (action.needServerMount) {
                    val item = currentObject.space.getObject(action.item.id)!!
                    server.itemMounted(item)
                }
            }
            add(GarageItemUnmounted::class) { action ->
                val item = currentObject.space.getObject(action.item.id)!!
                server.itemUnmounted(item)
            }
            add(ReloadGarage::class) {
                server.readyToReload()
            }
        }
        /**
         * The temperature init param is required here; the garage object wraps it for the store.
         */
        gateway.dispatch(SetGarageObjectAction(GarageObject(currentObject.getInitParam(TemperatureModel::class))))
        val delayModel = currentObject.getInitParam(DelayMountCategoryModel::class)
        /**
         * Delays arrive as whole seconds in ints. Each is widened to Long and then converted, so a
         * delayMountWeaponInSec of 30 becomes 30000 ms in the map.
         */
        gateway.dispatch(SetRestrictionMountCategory(mapOf(
            ItemViewCategoryEnum.ARMOR to TimeUnit.SECONDS.toMillis(delayModel.delayMountArmorInSec.toLong()),
            ItemViewCategoryEnum.WEAPON to TimeUnit.SECONDS.toMillis(delayModel.delayMountWeaponInSec.toLong()),
            ItemViewCategoryEnum.DRONE to TimeUnit.SECONDS.toMillis(delayModel.delayMountDroneInSec.toLong()),
            ItemViewCategoryEnum.RESISTANCE to TimeUnit.SECONDS.toMillis(delayModel.delayMountResistanceInSec.toLong())
        )))
    }

    override fun objectUnloaded() {
        // The store is told of the unload before the subscriptions end.
        gateway.dispatch(UnloadedGarage())
        gateway.unsubscribe(this)
    }

    override fun unmountDrone() {
        // A null drone clears the drone in the home preview.
        gateway.dispatch(GaragePreviewActions.SetDrone(null))
    }

    override fun initDepot(itemsOnDepot: List<IGameObject>) {
        gateway.dispatch(SetGarageItemsOnDepotAction(createItems(itemsOnDepot)))
    }

    override fun initMarket(itemsOnMarket: List<IGameObject>) {
        // Only the market list is filtered by partner; depot and mounted items are built
        // unfiltered.
        val items = itemsOnMarket.filterItemsForCurrentPartner()
        gateway.dispatch(SetGarageItemsOnMarketAction(createItems(items)))
    }

    /**
     * Keeps items that have no partner model or that carry the main partner id. Any other item
     * stays only if the user is outside a partner environment and the item is open to non-partner
     * users, or if the user is in a partner environment whose id matches the item's.
     */
    private fun List<IGameObject>.filterItemsForCurrentPartner(): List<IGameObject> {
        val partnerState = gateway.store.state.partner
        val isInPartnerEnvironment = partnerState.isInPartnerEnvironment
        // The comparison is case sensitive, so partnerId must hold the lowercase form of the MAIN
        // name to count as main.
        val mainPartnerId = SocialNetworkEnum.MAIN.name.lowercase()
        return filter {
            val enabledForPartnerModel = it.getInitParamOrNull(ItemEnabledForPartnerModel::class)
            if (enabledForPartnerModel != null) {
                if (enabledForPartnerModel.partnerId != mainPartnerId) {
                    // Example: outside a partner environment, an item for another partner that is
                    // open to non-partner users skips this block and is kept. If it is not open,
                    // the next check fails because isInPartnerEnvironment is false, and the item
                    // is dropped.
                    if (isInPartnerEnvironment || !enabledForPartnerModel.availableForNonPartnerUsers) {
                        // Inside a partner environment, the only non-main items that survive are
                        // those whose partnerId equals the current one; an item for partner x is
                        // dropped while the user is in partner y.
                        if (!isInPartnerEnvironment || enabledForPartnerModel.partnerId != partnerState.partnerId) {
                            return@filter false
                        }
                    }

                    true
                } else {
                    true
                }
            } else {
                true
            }
        }
    }

    override fun initMounted(mountedItems: List<IGameObject>) {
        // Set union of the mounted items, which all get mount index 0, and the resistance slots,
        // which keep their own indices.
        val garageItems = createItems(mountedItems) + getMountedResistances()
        gateway.dispatch(SetGarageMountedAction(garageItems))
    }

    private fun getMountedResistances(): Set<GarageItemObject> {
        val mountedResistancesModel = currentObject.getInitParam(MountedResistancesModel::class)
        val resistances = mountedResistancesModel.resistances
        // Null slots are skipped but their indices are kept, so slots [a, null, b] yield a at
        // mount index 0 and b at 2.
        return resistances.mapIndexedNotNull { index, resistanceObject ->
            if (resistanceObject != null) {
                createGarageItemObject(resistanceObject, index)
            } else {
                null
            }
        }.toSet()
    }

    override fun updateMountedItems(mountedItems: List<IGameObject>) {
        // Unlike initMounted, only ids are sent here; no GarageItemObject is rebuilt.
        gateway.dispatch(GarageItemUpdateMounted(mountedItems.map { it.id }))
    }

    override fun showCategory(viewCategory: ItemViewCategoryEnum) {
        // The category is ignored. All three selection callbacks only flush the skin sets and
        // signal that loading is complete.
        itemsInitialized()
    }

    override fun selectFirstItemInDepot() {
        itemsInitialized()
    }

    override fun select(itemToSelect: IGameObject) {
        itemsInitialized()
    }

    private fun itemsInitialized() {
        // The set exists only once some item with skin data has been built. Before that, no skin
        // action is sent. The shot skins go out in the same set.
        getData(Skins::class)?.let { skins ->
            gateway.dispatch(SetGarageSkinsAction(skins.items + getData(ShotSkins::class)?.items.orEmpty()))
        }
        // Sent whether or not a skin set existed, followed by the request to restore the selected
        // rarity.
        gateway.dispatch(GarageItemsLoadedAction())
        gateway.dispatch(RestoreSelectRarity())
    }

    override fun reloadGarage(message: String, totalCrystals: Int) {
        // The message and crystal count are unused; the server gets the same answer as for the
        // ReloadGarage action.
        server.readyToReload()
    }

    override fun removeDepotItem(item: IGameObject) {
        // The store is addressed by item id only.
        gateway.dispatch(GarageRemoveItemFromStore(item.id))
    }

    override fun updateDepotItem(item: IGameObject, count: Int) {
        gateway.dispatch(GarageUpdateDepotItem(item.id, count))
    }

    /**
     * Built items are collected into a set, so items that compare equal collapse into one.
     */
    private fun createItems(gameObjects: List<IGameObject>): Set<GarageItemObject> =
            gameObjects.map { createGarageItemObject(it) }.toSet()

    private fun createGarageItemObject(gameObjectItem: IGameObject, mountIndex: Int = 0): GarageItemObject {
        // Favorite status comes from the current user's object, found by the store's user id. If
        // that object or its favorite model is missing, every item is marked non-favorite.
        val userId = gateway.store.state.user.id
        val currentUser = currentObject.space.getObject(userId)
        val favoriteCategory =
                currentUser
                        ?.getInitParamOrNull(UserItemFavoriteModel::class)

        // Params read with getInitParam are required for every item. The OrNull ones are optional,
        // with defaults such as an empty DiscountCC, a count of 0 and hideIfCountEqualZero false.
        // The countable flag depends only on whether the model is present, not on its count.
        // getAvailableSkins and getAvailableShotSkins run here and fill the shared skin sets as a
        // side effect.
        return gameObjectItem.run {
            GarageItemObject(
                    id,
                    getInitParam(DescriptionModel::class),
                    getInitParam(ItemModel::class),
                    getInitParam(PremiumItemModel::class).premiumItem,
                    getInitParam(ItemCategoryModel::class),
                    getInitParam(ItemViewCategoryModel::class),
                    getInitParam(BuyableModel::class),
                    getInitParamOrNull(AvailableForAllModel::class),
                    getInitParamOrNull(DiscountModel::class) ?: DiscountCC(),
                    getInitParam(TimePeriodModel::class),
                    getInitParamOrNull(ModificationModel::class),
                    getInitParamOrNull(ItemPropertiesModel::class),
                    getInitParamOrNull(UpgradeableParamsConstructorModel::class),
                    getInitParamOrNull(ItemDevicesGarageModel::class),
                    getInitParamOrNull(DroppableGoldItemModel::class) != null,
                    getInitParamOrNull(CountableItemModel::class)?.count ?: 0,
                    getKit(),
                    hasModel(CountableItemModel::class),
                    getInitParamOrNull(CountableItemModel::class)?.hideIfCountEqualZero ?: false,
                    getInitParamOrNull(RelativePropertiesModel::class),
                    mountIndex,
                    getAvailableSkins(),
                    getAvailableShotSkins(),
                    getInitParamOrNull(MountSkinItemModel::class)?.item?.id,
                    getInitParamOrNull(MountShotSkinModel::class)?.item?.id,
                    getInitParamOrNull(SkinPreviewModel::class)?.preview,
                    getInitParamOrNull(GroupedItemModel::class),
                    getInitParam(ItemRarityModel::class).rarity,
                    favoriteCategory?.itemsId?.any { it == gameObjectItem.id } ?: false,
                    hasModel(DistributionByFractionModel::class),
                    getInitParamOrNull(ResistancesBackgroundImgModel::class)?.imageBackground
            )
        }
    }

    /**
     * Returns only the item's skin ids, but also builds each skin in full and adds it to the
     * shared Skins set for itemsInitialized. The set is created on the first call even when the
     * item has no skins. Because each skin is built through createGarageItemObject, that skin's
     * own skins are gathered too.
     */
    private fun IGameObject.getAvailableSkins(): List<Long> {
        val resultSkins = mutableListOf<Long>()
        val skins = getInitParamOrNull(AvailableSkinsItemModel::class)?.skins
        val modelData: Skins = getData(Skins::class) ?: Skins(HashSet()).also {
            putData(Skins::class, it)
        }

        skins?.forEach { skin ->
            resultSkins += skin.id
            modelData.items += skin
                    .run { createGarageItemObject(this) }
        }

        return resultSkins
    }


    /**
     * Follows the same pattern as getAvailableSkins, but feeds the ShotSkins set from the shot
     * skin model.
     */
    private fun IGameObject.getAvailableShotSkins(): List<Long> {
        val resultSkins = mutableListOf<Long>()
        val skins = getInitParamOrNull(AvailableShotSkinsModel::class)?.skins
        val modelData: ShotSkins = getData(ShotSkins::class) ?: ShotSkins(HashSet()).also {
            putData(ShotSkins::class, it)
        }

        skins?.forEach { skin ->
            resultSkins += skin.id
            modelData.items += skin
                    .run { createGarageItemObject(this) }
        }

        return resultSkins
    }


    /**
     * Returns null when the item has no kit model. Otherwise it returns the kit's percent
     * discount, and each kit entry keeps its item id, count and whether it is mounted.
     */
    private fun IGameObject.getKit(): Kit? {
        val garageKitModel = getInitParamOrNull(GarageKitModel::class)

        return when {
            garageKitModel == null -> null
            else -> {
                Kit(
                        discountInPercent = garageKitModel.discountInPercent,
                        items = garageKitModel.kitItems.map {
                            KitItem(
                                    id = it.item.id,
                                    count = it.count,
                                    mounted = it.mount
                            )
                        })
            }
        }
    }


    override fun updateTemporaryItem(item: IGameObject, remainingTimeSeconds: Int) {
    }
}
