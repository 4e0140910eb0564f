/*
 * Performs the garage group's startup registrations in one start() call. It makes 74
 * registerCodecForType calls on the delegated IProtocol, then runs a loop that hands 24
 * model/method id pairs from the flat methodIds array to the delegated ModelRegistry. Codec keys
 * are KClass objects, and each codec is a new instance of a class in the _codec mirror package
 * named Codec plus the type's simple name. In methodIds, even indices carry model ids and odd
 * indices carry method ids, so GarageModelBase's id repeats once for each of its twelve methods.
 * The two services are the only shared state, and both are reached through their delegates on
 * every access.
 */
package osgi

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol

/**
 * Registers the generated codecs of projects.tanks.multiplatform.garage (_codec/projects/tanks/multiplatform/garage) with the protocol, and the
 * server-to-client method ids of its *ModelBase classes with the model registry, so that each
 * server call reaches its model. Started by initBundles.
 */
class TanksGarageModelsBaseKtActivator {
    /**
     * Read for every codec line, so start() makes 74 getValue calls on this delegate.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Used only by the closing loop, 24 times per start().
     */
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Reads methodIds, which the constructor initializes after this method in source order.
     * start() must therefore not be invoked from an init block placed above that field.
     */
    fun start() {
        // AvailableForAllCC sits directly in garage.models, so in this qualified-name order it
        // sorts ahead of every models.garage.* and models.item.* entry.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.AvailableForAllCC::class, _codec.projects.tanks.multiplatform.garage.models.CodecAvailableForAllCC())
        // models.garage is a subpackage of models, separate from the garage root package;
        // passtoshop and temperature both live under it.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.garage.passtoshop.PassToShopCC::class, _codec.projects.tanks.multiplatform.garage.models.garage.passtoshop.CodecPassToShopCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.garage.temperature.TemperatureCC::class, _codec.projects.tanks.multiplatform.garage.models.garage.temperature.CodecTemperatureCC())
        // The garagepreview package contributes two keys, the model CC and MountItemProperty, each
        // registered against its own KClass.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.garagepreview.GaragePreviewModelCC::class, _codec.projects.tanks.multiplatform.garage.models.garagepreview.CodecGaragePreviewModelCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.garagepreview.MountItemProperty::class, _codec.projects.tanks.multiplatform.garage.models.garagepreview.CodecMountItemProperty())
        // From here to VisibleCC every type lives under models.item, grouped by subpackage in
        // alphabetical order, starting with buyable.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.buyable.BuyableCC::class, _codec.projects.tanks.multiplatform.garage.models.item.buyable.CodecBuyableCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.category.ItemCategoryCC::class, _codec.projects.tanks.multiplatform.garage.models.item.category.CodecItemCategoryCC())
        // The container subpackage and its lootbox, resources and type children account for seven
        // registrations, from ContainerGivenItem through ContainerTypeEnum.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.container.ContainerGivenItem::class, _codec.projects.tanks.multiplatform.garage.models.item.container.CodecContainerGivenItem())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory::class, _codec.projects.tanks.multiplatform.garage.models.item.container.CodecContainerItemCategory())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.container.ContainerOpeningCC::class, _codec.projects.tanks.multiplatform.garage.models.item.container.CodecContainerOpeningCC())
        // DescriptionRewards lacks the Container prefix of its neighbours but still follows the
        // Codec-plus-simple-name rule: CodecDescriptionRewards in the lootbox package under
        // _codec.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.container.lootbox.DescriptionRewards::class, _codec.projects.tanks.multiplatform.garage.models.item.container.lootbox.CodecDescriptionRewards())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.container.resources.ContainerResourceCC::class, _codec.projects.tanks.multiplatform.garage.models.item.container.resources.CodecContainerResourceCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeCC::class, _codec.projects.tanks.multiplatform.garage.models.item.container.type.CodecContainerTypeCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum::class, _codec.projects.tanks.multiplatform.garage.models.item.container.type.CodecContainerTypeEnum())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.countable.CountableItemCC::class, _codec.projects.tanks.multiplatform.garage.models.item.countable.CodecCountableItemCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.delaymount.DelayMountCategoryCC::class, _codec.projects.tanks.multiplatform.garage.models.item.delaymount.CodecDelayMountCategoryCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.descriptionmedia.DescriptionMediaCC::class, _codec.projects.tanks.multiplatform.garage.models.item.descriptionmedia.CodecDescriptionMediaCC())
        // The device tree gives four registrations across three package levels: device,
        // device.property and device.property.entity.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.device.ItemDevicesCC::class, _codec.projects.tanks.multiplatform.garage.models.item.device.CodecItemDevicesCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.device.property.DevicePropertiesCC::class, _codec.projects.tanks.multiplatform.garage.models.item.device.property.CodecDevicePropertiesCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.device.property.entity.DevicePropertyEntity::class, _codec.projects.tanks.multiplatform.garage.models.item.device.property.entity.CodecDevicePropertyEntity())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.device.property.entity.DevicePropertyOperation::class, _codec.projects.tanks.multiplatform.garage.models.item.device.property.entity.CodecDevicePropertyOperation())
        // Two discount registrations follow: the plain DiscountCC, then ProAbonementRankDiscountCC
        // from the proabonement child package.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.discount.DiscountCC::class, _codec.projects.tanks.multiplatform.garage.models.item.discount.CodecDiscountCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.discount.proabonement.ProAbonementRankDiscountCC::class, _codec.projects.tanks.multiplatform.garage.models.item.discount.proabonement.CodecProAbonementRankDiscountCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.droppablegold.DroppableGoldItemCC::class, _codec.projects.tanks.multiplatform.garage.models.item.droppablegold.CodecDroppableGoldItemCC())
        // EmissionColorCC and EmissionColorThreshold are separate KClass keys in the same package,
        // each with its own codec instance.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.emissioncolor.EmissionColorCC::class, _codec.projects.tanks.multiplatform.garage.models.item.emissioncolor.CodecEmissionColorCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.emissioncolor.EmissionColorThreshold::class, _codec.projects.tanks.multiplatform.garage.models.item.emissioncolor.CodecEmissionColorThreshold())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.grouped.GroupedCC::class, _codec.projects.tanks.multiplatform.garage.models.item.grouped.CodecGroupedCC())
        // The doubled item.item segment is part of the package path and must be repeated the same
        // way on the _codec side.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.item.ItemModelCC::class, _codec.projects.tanks.multiplatform.garage.models.item.item.CodecItemModelCC())
        // Digits and letter case in type names carry into codec names unchanged, as in
        // CodecItem3DCC here and CodecObject3DSCC further down.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.item3d.Item3DCC::class, _codec.projects.tanks.multiplatform.garage.models.item.item3d.CodecItem3DCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.itemforpartners.ItemEnabledForPartnerCC::class, _codec.projects.tanks.multiplatform.garage.models.item.itemforpartners.CodecItemEnabledForPartnerCC())
        // kit holds GarageKitCC and KitItem, and the lodlevel lines below likewise pair LodLevelCC
        // with LodType.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.kit.GarageKitCC::class, _codec.projects.tanks.multiplatform.garage.models.item.kit.CodecGarageKitCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.kit.KitItem::class, _codec.projects.tanks.multiplatform.garage.models.item.kit.CodecKitItem())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.lodlevel.LodLevelCC::class, _codec.projects.tanks.multiplatform.garage.models.item.lodlevel.CodecLodLevelCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.lodlevel.LodType::class, _codec.projects.tanks.multiplatform.garage.models.item.lodlevel.CodecLodType())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.modification.ModificationCC::class, _codec.projects.tanks.multiplatform.garage.models.item.modification.CodecModificationCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.object3ds.Object3DSCC::class, _codec.projects.tanks.multiplatform.garage.models.item.object3ds.CodecObject3DSCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.premium.PremiumItemCC::class, _codec.projects.tanks.multiplatform.garage.models.item.premium.CodecPremiumItemCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.present.PresentItemCC::class, _codec.projects.tanks.multiplatform.garage.models.item.present.CodecPresentItemCC())
        // The properties package adds three keys. Plain character order puts
        // ItemGaragePropertyData before ItemPropertiesCC, and ItemPropertiesCC before
        // ItemProperty, because i sorts before y.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.properties.ItemGaragePropertyData::class, _codec.projects.tanks.multiplatform.garage.models.item.properties.CodecItemGaragePropertyData())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.properties.ItemPropertiesCC::class, _codec.projects.tanks.multiplatform.garage.models.item.properties.CodecItemPropertiesCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.properties.ItemProperty::class, _codec.projects.tanks.multiplatform.garage.models.item.properties.CodecItemProperty())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.rarity.ItemRarityCC::class, _codec.projects.tanks.multiplatform.garage.models.item.rarity.CodecItemRarityCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.rarity.Rarity::class, _codec.projects.tanks.multiplatform.garage.models.item.rarity.CodecRarity())
        // relativeproperties registers RelativeProperties, RelativePropertiesCC and
        // RelativeProperty in that order. The shorter name sorts first because it is a prefix of
        // the CC name, and i sorts before y.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativeProperties::class, _codec.projects.tanks.multiplatform.garage.models.item.relativeproperties.CodecRelativeProperties())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativePropertiesCC::class, _codec.projects.tanks.multiplatform.garage.models.item.relativeproperties.CodecRelativePropertiesCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativeProperty::class, _codec.projects.tanks.multiplatform.garage.models.item.relativeproperties.CodecRelativeProperty())
        // These are the two resistance CCs. RelatedResistanceModuleCC further down belongs to
        // another package, prototypes.item.modifiable.weapon.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.resistance.MountedResistancesCC::class, _codec.projects.tanks.multiplatform.garage.models.item.resistance.CodecMountedResistancesCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.resistance.ResistanceBackgroundCC::class, _codec.projects.tanks.multiplatform.garage.models.item.resistance.CodecResistanceBackgroundCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.temporary.TemporaryItemCC::class, _codec.projects.tanks.multiplatform.garage.models.item.temporary.CodecTemporaryItemCC())
        // upgradeable holds UpgradeParamsCC, and its types child adds three more keys:
        // GaragePropertyParams, PropertyData and UpgradeParamsData.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.upgradeable.UpgradeParamsCC::class, _codec.projects.tanks.multiplatform.garage.models.item.upgradeable.CodecUpgradeParamsCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams::class, _codec.projects.tanks.multiplatform.garage.models.item.upgradeable.types.CodecGaragePropertyParams())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.upgradeable.types.PropertyData::class, _codec.projects.tanks.multiplatform.garage.models.item.upgradeable.types.CodecPropertyData())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.upgradeable.types.UpgradeParamsData::class, _codec.projects.tanks.multiplatform.garage.models.item.upgradeable.types.CodecUpgradeParamsData())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.videoads.VideoAdsItemUpgradeCC::class, _codec.projects.tanks.multiplatform.garage.models.item.videoads.CodecVideoAdsItemUpgradeCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.view.ItemViewCategoryCC::class, _codec.projects.tanks.multiplatform.garage.models.item.view.CodecItemViewCategoryCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.item.visible.VisibleCC::class, _codec.projects.tanks.multiplatform.garage.models.item.visible.CodecVisibleCC())
        // After models.item come the protectionslots, shopabonement and user packages;
        // protectionslots alone contributes three keys.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.protectionslots.AmountWithGameCurrency::class, _codec.projects.tanks.multiplatform.garage.models.protectionslots.CodecAmountWithGameCurrency())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.protectionslots.ProtectionSlot::class, _codec.projects.tanks.multiplatform.garage.models.protectionslots.CodecProtectionSlot())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.protectionslots.ProtectionSlotsCC::class, _codec.projects.tanks.multiplatform.garage.models.protectionslots.CodecProtectionSlotsCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.shopabonement.ShopAbonementCC::class, _codec.projects.tanks.multiplatform.garage.models.shopabonement.CodecShopAbonementCC())
        // The user package splits into favorite and present. user.present.PresentItem is a
        // different KClass from item.present.PresentItemCC registered earlier, so the two lines do
        // not overlap.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.user.favorite.UserItemFavoriteCC::class, _codec.projects.tanks.multiplatform.garage.models.user.favorite.CodecUserItemFavoriteCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.user.present.PresentItem::class, _codec.projects.tanks.multiplatform.garage.models.user.present.CodecPresentItem())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.models.user.present.PresentsCC::class, _codec.projects.tanks.multiplatform.garage.models.user.present.CodecPresentsCC())
        // The prototypes packages follow all models entries. BattlePassFlavorEnum is the only
        // abonement entry, and the armor and weapon packages supply three keys each.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum::class, _codec.projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.CodecBattlePassFlavorEnum())
        // HullEngineType and HullEngineTypeCC are two keys; the shorter name sorts first because
        // it is a prefix of the longer one.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.prototypes.item.modifiable.armor.HullEngineType::class, _codec.projects.tanks.multiplatform.garage.prototypes.item.modifiable.armor.CodecHullEngineType())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.prototypes.item.modifiable.armor.HullEngineTypeCC::class, _codec.projects.tanks.multiplatform.garage.prototypes.item.modifiable.armor.CodecHullEngineTypeCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.prototypes.item.modifiable.armor.OverdriveDescriptionCC::class, _codec.projects.tanks.multiplatform.garage.prototypes.item.modifiable.armor.CodecOverdriveDescriptionCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon.RelatedResistanceModuleCC::class, _codec.projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon.CodecRelatedResistanceModuleCC())
        // The same prefix rule orders TurretMechanism before TurretMechanismCC.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon.TurretMechanism::class, _codec.projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon.CodecTurretMechanism())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon.TurretMechanismCC::class, _codec.projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon.CodecTurretMechanismCC())
        // The skins packages close the list: two keys in skins itself, then one each in shot and
        // skinpreview.
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.skins.AvailableSkinsCC::class, _codec.projects.tanks.multiplatform.garage.skins.CodecAvailableSkinsCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.skins.MountedSkinCC::class, _codec.projects.tanks.multiplatform.garage.skins.CodecMountedSkinCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.skins.shot.AvailableShotSkinsCC::class, _codec.projects.tanks.multiplatform.garage.skins.shot.CodecAvailableShotSkinsCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.garage.skins.skinpreview.SkinPreviewCC::class, _codec.projects.tanks.multiplatform.garage.skins.skinpreview.CodecSkinPreviewCC())
        // 24 pairs fill 48 slots, so i takes 0, 2, …, 46 and the final call reads methodIds[46]
        // and methodIds[47]. An unpaired id would make that read throw
        // ArrayIndexOutOfBoundsException.
        for (i in methodIds.indices step 2) {
            // From i = 2 through i = 24 every call passes model id 7381961590546665610, each time
            // with a different method id, from 3996477900528000389 at i = 2 to 6828807833188447228
            // at i = 24. GarageModelBase therefore takes twelve register calls.
            modelRegistry.register(methodIds[i], methodIds[i + 1])
        }
    }

    /**
     * Pairs of model id and method id.
     */
    private val methodIds = longArrayOf(
        448165915400495481L, 7615142300796401818L, // AvailableDevicesModelBase._devicesLoadedId
        7381961590546665610L, 3996477900528000389L, // GarageModelBase._initDepotId
        7381961590546665610L, 5236393599344825589L, // GarageModelBase._initMarketId
        7381961590546665610L, 3692495084100053385L, // GarageModelBase._initMountedId
        7381961590546665610L, 4008258395901188095L, // GarageModelBase._reloadGarageId
        7381961590546665610L, 5056382137818666244L, // GarageModelBase._removeDepotItemId
        7381961590546665610L, 1936068342294351641L, // GarageModelBase._selectFirstItemInDepotId
        7381961590546665610L, 7185392055235128859L, // GarageModelBase._selectId
        7381961590546665610L, 4036211072904074490L, // GarageModelBase._showCategoryId
        7381961590546665610L, 4091887481184252855L, // GarageModelBase._unmountDroneId
        7381961590546665610L, 8615808087035604385L, // GarageModelBase._updateDepotItemId
        7381961590546665610L, 5304675338465343952L, // GarageModelBase._updateMountedItemsId
        7381961590546665610L, 6828807833188447228L, // GarageModelBase._updateTemporaryItemId
        3730185794267514852L, 8836555743203700004L, // GaragePreviewModelBase._initMountedItemsPropertiesId
        8504393824949111382L, 3910065122460823613L, // LootBoxModelBase._openSuccessfulId
        8504393824949111382L, 1922181449107937561L, // LootBoxModelBase._updateCountId
        3631235882365225014L, 3466525049073170832L, // PossibleRewardsModelBase._setPossibleRewardsId
        3815790909435719096L, 3259883917031500114L, // PresentPurchaseModelBase._setUidAvailableId
        3612882919978839327L, 5508878354309971890L, // RenameModelBase._renameFailId
        3612882919978839327L, 8868521478739168770L, // RenameModelBase._renameSuccessfullId
        1259328549938381181L, 9132918208061119259L, // UpgradeGarageItemModelBase._itemAlreadyUpgradedId
        7009856650669330978L, 5819676690656965535L, // VideoAdsItemUpgradeModelBase._maxAdsShowedId
        3847274559202656925L, 1781348408680879222L, // WeeklyContainerModelBase._openSuccessfulId
        3847274559202656925L, 8496138192854210324L, // WeeklyContainerModelBase._updateCountId
    )
}
