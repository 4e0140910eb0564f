/*
 * Wires one group of shared protocol types and server method ids into the client when start() is
 * called. start() works in two phases. First it makes nineteen registerCodecForType calls on the
 * delegated IProtocol, each pairing a KClass with a new codec instance. Then it walks the flat
 * methodIds array two slots at a time and hands each model id and method id to the delegated
 * ModelRegistry. The two delegated services are the class's only shared state, and all codec lines
 * run before the first id pair is registered.
 */
package osgi

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol

/**
 * Registers the generated codecs of projects.tanks.multiplatform.commons (_codec/projects/tanks/multiplatform/commons) with the protocol, and the
 * server-to-client method ids of its *ModelBase classes with the model registry, so that each
 * server call reaches its model. Started by initBundles.
 */
class TanksCommonsModelsBaseKtActivator {
    /**
     * Each read goes through the ServiceDelegate's getValue for IProtocol::class, and start()
     * reads it once per codec line, nineteen times in all.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Read only by the loop at the end of start(), once per id pair, which makes twelve reads for
     * the twelve pairs in methodIds.
     */
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * methodIds is declared below this method and is filled in while the constructor runs its
     * initializers in source order. So start() must run on a fully constructed instance; an init
     * block placed above that declaration and calling start() would find the array unset.
     */
    fun start() {
        // The codec class lives in the mirrored _codec package and is named Codec plus the key
        // type's simple name. For example, log.PurchaseSourceCategory pairs with
        // _codec.projects.tanks.multiplatform.commons.log.CodecPurchaseSourceCategory.
        protocol.registerCodecForType(projects.tanks.multiplatform.commons.log.PurchaseSourceCategory::class, _codec.projects.tanks.multiplatform.commons.log.CodecPurchaseSourceCategory())
        // Lines are sorted by qualified type name, so log comes first and types.* ends the list;
        // keep that order when adding a line.
        protocol.registerCodecForType(projects.tanks.multiplatform.commons.models.captcha.CaptchaCC::class, _codec.projects.tanks.multiplatform.commons.models.captcha.CodecCaptchaCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.commons.models.captcha.CaptchaLocation::class, _codec.projects.tanks.multiplatform.commons.models.captcha.CodecCaptchaLocation())
        protocol.registerCodecForType(projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum::class, _codec.projects.tanks.multiplatform.commons.models.cash.CodecGameCurrencyEnum())
        protocol.registerCodecForType(projects.tanks.multiplatform.commons.models.coloring.ColoringCC::class, _codec.projects.tanks.multiplatform.commons.models.coloring.CodecColoringCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.commons.models.externalauth.ExternalAuthParameters::class, _codec.projects.tanks.multiplatform.commons.models.externalauth.CodecExternalAuthParameters())
        protocol.registerCodecForType(projects.tanks.multiplatform.commons.models.layout.LayoutState::class, _codec.projects.tanks.multiplatform.commons.models.layout.CodecLayoutState())
        protocol.registerCodecForType(projects.tanks.multiplatform.commons.models.pushnotification.NotificationClientPlatform::class, _codec.projects.tanks.multiplatform.commons.models.pushnotification.CodecNotificationClientPlatform())
        protocol.registerCodecForType(projects.tanks.multiplatform.commons.models.pushnotification.PushNotificationTypeEnum::class, _codec.projects.tanks.multiplatform.commons.models.pushnotification.CodecPushNotificationTypeEnum())
        protocol.registerCodecForType(projects.tanks.multiplatform.commons.models.runtime.DataOwnerCC::class, _codec.projects.tanks.multiplatform.commons.models.runtime.CodecDataOwnerCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep::class, _codec.projects.tanks.multiplatform.commons.models.tutorial.CodecAndroidLobbyTutorialStep())
        protocol.registerCodecForType(projects.tanks.multiplatform.commons.models.tutorial.ContextTutorialElement::class, _codec.projects.tanks.multiplatform.commons.models.tutorial.CodecContextTutorialElement())
        protocol.registerCodecForType(projects.tanks.multiplatform.commons.models.tutorial.ContextTutorialElementPage::class, _codec.projects.tanks.multiplatform.commons.models.tutorial.CodecContextTutorialElementPage())
        // socialnetwork and types are direct commons packages rather than models subpackages,
        // which is why they sort after every models.* entry.
        protocol.registerCodecForType(projects.tanks.multiplatform.commons.socialnetwork.SocialNetworkEnum::class, _codec.projects.tanks.multiplatform.commons.socialnetwork.CodecSocialNetworkEnum())
        protocol.registerCodecForType(projects.tanks.multiplatform.commons.types.ItemCategoryEnum::class, _codec.projects.tanks.multiplatform.commons.types.CodecItemCategoryEnum())
        protocol.registerCodecForType(projects.tanks.multiplatform.commons.types.ItemGarageProperty::class, _codec.projects.tanks.multiplatform.commons.types.CodecItemGarageProperty())
        protocol.registerCodecForType(projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum::class, _codec.projects.tanks.multiplatform.commons.types.CodecItemViewCategoryEnum())
        protocol.registerCodecForType(projects.tanks.multiplatform.commons.types.ShopAbonementBonusTypeEnum::class, _codec.projects.tanks.multiplatform.commons.types.CodecShopAbonementBonusTypeEnum())
        protocol.registerCodecForType(projects.tanks.multiplatform.commons.types.ShopCategoryEnum::class, _codec.projects.tanks.multiplatform.commons.types.CodecShopCategoryEnum())
        // indices step 2 visits 0, 2, …, 22 for the 24 entries here, reading a model id at i and
        // its method id at i + 1. The array must keep an even length, or the last methodIds[i + 1]
        // runs past the end and throws ArrayIndexOutOfBoundsException.
        for (i in methodIds.indices step 2) {
            // At i = 2 this passes 2108103923322474513 and 4998460206979194964. The same model id
            // returns at i = 4 and i = 6 with two other method ids, so a model with three methods
            // takes three calls.
            modelRegistry.register(methodIds[i], methodIds[i + 1])
        }
    }

    /**
     * Pairs of model id and method id.
     */
    private val methodIds = longArrayOf(
        8841505497388123861L, 3816477663354654461L, // AlertModelBase._showId
        2108103923322474513L, 4998460206979194964L, // CaptchaModelBase._captchaCorrectId
        2108103923322474513L, 756296912352966419L, // CaptchaModelBase._captchaFailedId
        2108103923322474513L, 6032454100111503495L, // CaptchaModelBase._showCaptchaId
        2795796318435010995L, 60831787661086997L, // LinkActivatorModelBase._aliveId
        2795796318435010995L, 8658974375041748759L, // LinkActivatorModelBase._battleNotFoundId
        2795796318435010995L, 4163431507364784774L, // LinkActivatorModelBase._deadId
        6363628754704336051L, 7772769798498565531L, // LobbyLayoutNotifyModelBase._beginLayoutSwitchId
        6363628754704336051L, 2265286421664457062L, // LobbyLayoutNotifyModelBase._cancelPredictedLayoutSwitchId
        6363628754704336051L, 9114987333090113769L, // LobbyLayoutNotifyModelBase._endLayoutSwitchId
        6847548337746045159L, 6804704577056023949L, // MoveUserToServerModelBase._moveId
        7175193612424807833L, 2652688716065651424L, // ServerHaltModelBase._haltServerId
    )
}
