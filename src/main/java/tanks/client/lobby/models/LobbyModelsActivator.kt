/*
 * Registers the lobby's client models with a ModelRegistry when the bundle starts.
 * LobbyModelsActivator is an IBundleActivator, and its start method works in three stages. It
 * first dispatches a tutorial-state load through the Redux gateway and blocks until that load
 * signals back. It then passes the registry and gateway to commonModelsActivator. Only after that
 * does it add the lobby-specific models one by one. The registry and the gateway are both obtained
 * through ServiceDelegate properties, and models built with the gateway receive it as a
 * constructor argument while the rest are built with no arguments.
 */
package tanks.client.lobby.models

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.osgi.OSGi
import alternativa.osgi.bundle.IBundleActivator

import android.content.Context

import com.minofen.redux.model.ReduxToModelGateway

import java.util.concurrent.CountDownLatch

import tanks.client.html5.lobby.models.clan.ClanAcceptedNotificatorModel
import tanks.client.html5.lobby.models.clan.ClanChatModel
import tanks.client.html5.lobby.models.clan.ClanCreateModel
import tanks.client.html5.lobby.models.clan.ClanIncomingNotificatorModel
import tanks.client.html5.lobby.models.clan.ClanInfoModel
import tanks.client.html5.lobby.models.clan.ClanPanelModel
import tanks.client.html5.lobby.models.clan.ClanUserIncomingModel
import tanks.client.html5.lobby.models.clan.ClanUserIncomingNotificatorModel
import tanks.client.html5.lobby.models.clan.ClanUserLoaderModel
import tanks.client.html5.lobby.models.clan.ClanUserModel
import tanks.client.html5.lobby.models.clan.ClanUserOutgoingModel
import tanks.client.html5.lobby.models.clan.ForeignClanModel
import tanks.client.html5.lobby.models.common.detach.DetachModel
import tanks.client.html5.lobby.models.entrance.CompositePartnerModel
import tanks.client.html5.lobby.models.entrance.EmailConfirmModel
import tanks.client.html5.lobby.models.entrance.EmailRegistrationModel
import tanks.client.html5.lobby.models.entrance.ExternalAuthApiModel
import tanks.client.html5.lobby.models.entrance.LoginWithoutRegistrationModel
import tanks.client.html5.lobby.models.entrance.NewbieRegistrationModel
import tanks.client.html5.lobby.models.entrance.PasswordChangeModel
import tanks.client.html5.lobby.models.entrance.RegistrationUXLoggerModel
import tanks.client.html5.lobby.models.entrance.ServerHaltEntranceModel
import tanks.client.html5.lobby.models.entrance.TrackingPixelShowingModel
import tanks.client.html5.lobby.models.g2.CountableItemModel
import tanks.client.html5.lobby.models.g2.DelayMountCategoryModel
import tanks.client.html5.lobby.models.g2.DroppableGoldItemModel
import tanks.client.html5.lobby.models.g2.GarageKitModel
import tanks.client.html5.lobby.models.g2.GroupedItemModel
import tanks.client.html5.lobby.models.g2.ItemPropertiesModel
import tanks.client.html5.lobby.models.g2.LicenseClanUserModel
import tanks.client.html5.lobby.models.g2.PresentGivenModel
import tanks.client.html5.lobby.models.g2.PresentItemModel
import tanks.client.html5.lobby.models.g2.PresentPurchaseModel
import tanks.client.html5.lobby.models.g2.ProAbonementRankDiscountModel
import tanks.client.html5.lobby.models.g2.TemperatureModel
import tanks.client.html5.lobby.models.g2.TemporaryItemModel
import tanks.client.html5.lobby.models.garage.BuyableModel
import tanks.client.html5.lobby.models.garage.DataOwnerModel
import tanks.client.html5.lobby.models.garage.DiscountCollectorModel
import tanks.client.html5.lobby.models.garage.DiscountForUpgradeModel
import tanks.client.html5.lobby.models.garage.ItemEnabledForPartnerModel
import tanks.client.html5.lobby.models.garage.PassToShopModel
import tanks.client.html5.lobby.models.garage.PremiumInDepotModel
import tanks.client.html5.lobby.models.garage.ResistanceModuleModel
import tanks.client.html5.lobby.models.garage.TimePeriodModel
import tanks.client.html5.lobby.models.garage.UpgradeableParamsConstructorModel
import tanks.client.html5.lobby.models.garage.coloring.ColoringModel
import tanks.client.html5.lobby.models.garage.description.DescriptionModel
import tanks.client.html5.lobby.models.garage.item.ItemCategoryModel
import tanks.client.html5.lobby.models.garage.item.RelativePropertiesModel
import tanks.client.html5.lobby.models.garage.modification.ModificationModel
import tanks.client.html5.lobby.models.garage.present.PresentProfileModel
import tanks.client.html5.lobby.models.matchmaking.MatchmakingGroupInfoModel
import tanks.client.html5.lobby.models.matchmaking.MatchmakingSpectatorEntranceModel
import tanks.client.html5.lobby.models.other.CommunicationPanelModel
import tanks.client.html5.lobby.models.other.OnceADayActionModel
import tanks.client.html5.lobby.models.other.PresentsSettingsModel
import tanks.client.html5.lobby.models.other.RenameModel
import tanks.client.html5.lobby.models.other.ResistancesListModel
import tanks.client.html5.lobby.models.other.ShopAbonementModel
import tanks.client.html5.lobby.models.other.premium.PremiumItemModel
import tanks.client.html5.lobby.models.payment.AndroidBannerModel
import tanks.client.html5.lobby.models.payment.BottomDescriptionModel
import tanks.client.html5.lobby.models.payment.FacebookPaymentModel
import tanks.client.html5.lobby.models.payment.GoToUrlPaymentModel
import tanks.client.html5.lobby.models.payment.KongregatePaymentModel
import tanks.client.html5.lobby.models.payment.MailruGamesPaymentModel
import tanks.client.html5.lobby.models.payment.MiniplayPaymentModel
import tanks.client.html5.lobby.models.payment.OdnoklassnikiPaymentModel
import tanks.client.html5.lobby.models.payment.OnlyUrlPaymentModel
import tanks.client.html5.lobby.models.payment.PayGardenPaymentModel
import tanks.client.html5.lobby.models.payment.PaymentModeModel
import tanks.client.html5.lobby.models.payment.PlatBoxPaymentModel
import tanks.client.html5.lobby.models.payment.PriceRangeModel
import tanks.client.html5.lobby.models.payment.QiwiPaymentModel
import tanks.client.html5.lobby.models.payment.SteamPaymentModel
import tanks.client.html5.lobby.models.payment.TerminalPaymentModel
import tanks.client.html5.lobby.models.payment.VkontaktePaymentModel
import tanks.client.lobby.models.battleselect.BattleCreateModel
import tanks.client.lobby.models.battleselect.BattleSelectModel
import tanks.client.lobby.models.battleselect.MapInfoModel
import tanks.client.lobby.models.battleselect.ProBattleRewardLimitLoadingModel
import tanks.client.lobby.models.battleselect.VideoAdsBattleResultModel
import tanks.client.lobby.models.battleselect.WarRedirectModel
import tanks.client.lobby.models.battleselect.info.BattleParamInfoModel
import tanks.client.lobby.models.captcha.CaptchaModel
import tanks.client.lobby.models.chat.ChatModel
import tanks.client.lobby.models.clan.ClanEditPriceModel
import tanks.client.lobby.models.clan.ClanFriendsModel
import tanks.client.lobby.models.clan.ClanLoadingPanelModel
import tanks.client.lobby.models.clan.ClanUserAcceptedModel
import tanks.client.lobby.models.clan.ClanUserAcceptedNotificatorModel
import tanks.client.lobby.models.coin.CoinInfoModel
import tanks.client.lobby.models.container.ContainerOpeningTypeModel
import tanks.client.lobby.models.container.ContainerResourceModel
import tanks.client.lobby.models.container.ContainerTypeModel
import tanks.client.lobby.models.container.ContainerVideoAdsRewardModel
import tanks.client.lobby.models.container.LootBoxLoadingPanelModel
import tanks.client.lobby.models.container.LootBoxModel
import tanks.client.lobby.models.container.PossibleRewardsModel
import tanks.client.lobby.models.container.WeeklyContainerModel
import tanks.client.lobby.models.creatortag.CreatorTagModel
import tanks.client.lobby.models.creatortag.CreatorTagsModel
import tanks.client.lobby.models.entrance.AntiAddictionRealNameValidatorModel
import tanks.client.lobby.models.entrance.BlockValidatorModel
import tanks.client.lobby.models.entrance.ChangeUidModel
import tanks.client.lobby.models.entrance.EntranceModel
import tanks.client.lobby.models.entrance.ExternalEntranceModel
import tanks.client.lobby.models.entrance.InviteEntranceModel
import tanks.client.lobby.models.entrance.LoginByHashModel
import tanks.client.lobby.models.entrance.LoginModel
import tanks.client.lobby.models.entrance.MigrationInModel
import tanks.client.lobby.models.entrance.MigrationOutModel
import tanks.client.lobby.models.entrance.RegistrationEventModel
import tanks.client.lobby.models.entrance.RegistrationModel
import tanks.client.lobby.models.entrance.TimeZoneOffsetModel
import tanks.client.lobby.models.entrance.networks.ChinaSDKEntrance
import tanks.client.lobby.models.entrance.networks.FacebookEntranceModel
import tanks.client.lobby.models.entrance.networks.GoogleEntranceModel
import tanks.client.lobby.models.entrance.networks.VkontakteEntranceModel
import tanks.client.lobby.models.g2.ItemFittingModel
import tanks.client.lobby.models.g2.TrackersLogModel
import tanks.client.lobby.models.g2.UpgradeGarageItemModel
import tanks.client.lobby.models.garage.AvailableDevicesModel
import tanks.client.lobby.models.garage.AvailableForAllModel
import tanks.client.lobby.models.garage.DescriptionMediaModel
import tanks.client.lobby.models.garage.DevicePropertiesModel
import tanks.client.lobby.models.garage.DiscountModel
import tanks.client.lobby.models.garage.DistributionByFractionModel
import tanks.client.lobby.models.garage.EmissionColorModel
import tanks.client.lobby.models.garage.GarageModel
import tanks.client.lobby.models.garage.HullEngineTypeModel
import tanks.client.lobby.models.garage.Item3DModel
import tanks.client.lobby.models.garage.ItemDevicesGarageModel
import tanks.client.lobby.models.garage.ItemModel
import tanks.client.lobby.models.garage.ItemViewCategoryModel
import tanks.client.lobby.models.garage.MountedResistancesModel
import tanks.client.lobby.models.garage.Object3DSModel
import tanks.client.lobby.models.garage.OverdriveDescriptionModel
import tanks.client.lobby.models.garage.ProtectionSlotsModel
import tanks.client.lobby.models.garage.RelatedResistanceModuleModel
import tanks.client.lobby.models.garage.ResistancesBackgroundImgModel
import tanks.client.lobby.models.garage.SkinPreviewModel
import tanks.client.lobby.models.garage.TurretMechanismModel
import tanks.client.lobby.models.garage.VisibleModel
import tanks.client.lobby.models.garage.favorite.UserItemFavoriteModel
import tanks.client.lobby.models.garage.item.ItemRarityModel
import tanks.client.lobby.models.garage.preview.GaragePreviewModel
import tanks.client.lobby.models.garage.skins.AvailableShotSkinsModel
import tanks.client.lobby.models.garage.skins.AvailableSkinsItemModel
import tanks.client.lobby.models.garage.skins.MountShotSkinModel
import tanks.client.lobby.models.garage.skins.MountSkinItemModel
import tanks.client.lobby.models.lobby.AlertModel
import tanks.client.lobby.models.lobby.AndroidAppRatingModel
import tanks.client.lobby.models.lobby.AndroidCardSpecialOfferLoggerModel
import tanks.client.lobby.models.lobby.AndroidCardSpecialOfferModel
import tanks.client.lobby.models.lobby.AndroidCardSpecialOfferViewModel
import tanks.client.lobby.models.lobby.AndroidLobbyTutorialModel
import tanks.client.lobby.models.lobby.AnnouncementModel
import tanks.client.lobby.models.lobby.AvailableItemsModel
import tanks.client.lobby.models.lobby.BattleInviteModel
import tanks.client.lobby.models.lobby.ClanNotifierModel
import tanks.client.lobby.models.lobby.ClanPanelNotificationModel
import tanks.client.lobby.models.lobby.ContextTutorialModel
import tanks.client.lobby.models.lobby.DonationAlertModel
import tanks.client.lobby.models.lobby.EntranceAlertModel
import tanks.client.lobby.models.lobby.FormatBattleOptionsModel
import tanks.client.lobby.models.lobby.GPUDetectorModel
import tanks.client.lobby.models.lobby.GarageNotifierModel
import tanks.client.lobby.models.lobby.ItemNotificationModel
import tanks.client.lobby.models.lobby.KitOfferModel
import tanks.client.lobby.models.lobby.LinkActivatorModel
import tanks.client.lobby.models.lobby.LobbyLayoutModel
import tanks.client.lobby.models.lobby.LobbyLayoutNotifyModel
import tanks.client.lobby.models.lobby.MainQuestBattleProgressCollectorModel
import tanks.client.lobby.models.lobby.MoneyBoxModel
import tanks.client.lobby.models.lobby.NotificationEnabledModel
import tanks.client.lobby.models.lobby.NotificationsByCountryModel
import tanks.client.lobby.models.lobby.PanelModel
import tanks.client.lobby.models.lobby.PaymentButtonModel
import tanks.client.lobby.models.lobby.PremiumNotifierModel
import tanks.client.lobby.models.lobby.ProBattleNotifierModel
import tanks.client.lobby.models.lobby.RankLoaderModel
import tanks.client.lobby.models.lobby.ReferralsModel
import tanks.client.lobby.models.lobby.RepatriationBonusModel
import tanks.client.lobby.models.lobby.RulesUpdateShowingModel
import tanks.client.lobby.models.lobby.SNUidNotifierModel
import tanks.client.lobby.models.lobby.ServerHaltModel
import tanks.client.lobby.models.lobby.SettingsModel
import tanks.client.lobby.models.lobby.ShopNotifierModel
import tanks.client.lobby.models.lobby.SocialNetworkPanelModel
import tanks.client.lobby.models.lobby.TipsLoaderModel
import tanks.client.lobby.models.lobby.UserAbonementsModel
import tanks.client.lobby.models.lobby.UserActionsLoggerModel
import tanks.client.lobby.models.lobby.UserCountryModel
import tanks.client.lobby.models.lobby.UserDroppableGoldSettingsModel
import tanks.client.lobby.models.lobby.UserEmailAndPasswordModel
import tanks.client.lobby.models.lobby.UserNotifierModel
import tanks.client.lobby.models.lobby.UserPropertiesModel
import tanks.client.lobby.models.lobby.UsersCounterPanelModel
import tanks.client.lobby.models.lobby.antiaddiction.AntiAddictionAlertModel
import tanks.client.lobby.models.lobby.antiaddiction.AntiAddictionTimeLimitModel
import tanks.client.lobby.models.lobby.challenge.ChallengeClientModel
import tanks.client.lobby.models.lobby.challenge.ChallengesRewardingUserModel
import tanks.client.lobby.models.lobby.challenge.battlepass.BattlePassPackageModel
import tanks.client.lobby.models.lobby.challenge.battlepass.BattlePassPurchaseNotifierModel
import tanks.client.lobby.models.lobby.challenge.stars.StarsInfoModel
import tanks.client.lobby.models.lobby.friends.FriendsAcceptedModel
import tanks.client.lobby.models.lobby.friends.FriendsAcceptedNotificatorModel
import tanks.client.lobby.models.lobby.friends.FriendsIncomingModel
import tanks.client.lobby.models.lobby.friends.FriendsIncomingNotificatorModel
import tanks.client.lobby.models.lobby.friends.FriendsLoaderModel
import tanks.client.lobby.models.lobby.friends.FriendsModel
import tanks.client.lobby.models.lobby.news.NewPresentsShowingModel
import tanks.client.lobby.models.lobby.news.NewsShowingModel
import tanks.client.lobby.models.lobby.quest.DailyQuestShowingModel
import tanks.client.lobby.models.lobby.quest.MainQuestModel
import tanks.client.lobby.models.lobby.quest.QuestCategoriesModel
import tanks.client.lobby.models.lobby.quest.QuestCategoriesUserModel
import tanks.client.lobby.models.lobby.quest.QuestNotifierModel
import tanks.client.lobby.models.lobby.quest.WeeklyQuestShowingModel
import tanks.client.lobby.models.lobby.userdatanotifiers.BattleNotifierModel
import tanks.client.lobby.models.lobby.userdatanotifiers.NewReferralsNotifierModel
import tanks.client.lobby.models.lobby.userdatanotifiers.OnlineNotifierModel
import tanks.client.lobby.models.lobby.userdatanotifiers.RankNotifierModel
import tanks.client.lobby.models.lobby.userdatanotifiers.ReferralNotifierModel
import tanks.client.lobby.models.lobby.userdatanotifiers.UidNotifierModel
import tanks.client.lobby.models.matchmaking.GroupInviteWindowModel
import tanks.client.lobby.models.matchmaking.MatchmakingGroupInviteModel
import tanks.client.lobby.models.matchmaking.MatchmakingGroupLifecycleModel
import tanks.client.lobby.models.matchmaking.MatchmakingGroupNotifyModel
import tanks.client.lobby.models.matchmaking.MatchmakingLayoutModel
import tanks.client.lobby.models.matchmaking.MatchmakingNotifyModel
import tanks.client.lobby.models.matchmaking.MatchmakingQueueModel
import tanks.client.lobby.models.mobilequest.MobileQuestModel
import tanks.client.lobby.models.mobilequest.MobileQuestProfileModel
import tanks.client.lobby.models.other.TelegramEntranceModel
import tanks.client.lobby.models.other.TwitchAccountModel
import tanks.client.lobby.models.other.UidCheckModel
import tanks.client.lobby.models.other.reconnect.MoveUserToServerModel
import tanks.client.lobby.models.other.reconnect.ReconnectModel
import tanks.client.lobby.models.payment.AndroidPayModel
import tanks.client.lobby.models.payment.AndroidPurchaseOfUpgradesModel
import tanks.client.lobby.models.payment.AndroidPurchaseOfUpgradesUserModel
import tanks.client.lobby.models.payment.AndroidSpecialOfferModel
import tanks.client.lobby.models.payment.ContainersProbabilitiesModel
import tanks.client.lobby.models.payment.KitFullOfferModel
import tanks.client.lobby.models.payment.MediumTimeOfferModel
import tanks.client.lobby.models.payment.PaymentLoaderModel
import tanks.client.lobby.models.payment.PaymentModel
import tanks.client.lobby.models.payment.ShopItemLoaderForAndroidModel
import tanks.client.lobby.models.payment.ShopPromoCodeModel
import tanks.client.lobby.models.product.ProductPurchaseModel
import tanks.client.lobby.models.product.RewardsInfoModel
import tanks.client.lobby.models.profilevisibility.ProfileVisibilityModel
import tanks.client.lobby.models.pushnotification.UserPushNotificationSettingsModel
import tanks.client.lobby.models.pushnotification.UserPushNotificationTokenModel
import tanks.client.lobby.models.shop.ActiveShopAbonementsModel
import tanks.client.lobby.models.shop.CrystalPackageModel
import tanks.client.lobby.models.shop.EmailRequiredModel
import tanks.client.lobby.models.shop.GoldBoxPackageModel
import tanks.client.lobby.models.shop.IndemnityModel
import tanks.client.lobby.models.shop.KitBundleViewModel
import tanks.client.lobby.models.shop.LicenseClanShopItemModel
import tanks.client.lobby.models.shop.LootBoxPackageModel
import tanks.client.lobby.models.shop.LootboxAndPaintModel
import tanks.client.lobby.models.shop.MoneyBoxItemModel
import tanks.client.lobby.models.shop.MoneyBoxLoaderModel
import tanks.client.lobby.models.shop.PaintPackageModel
import tanks.client.lobby.models.shop.PremiumPackageModel
import tanks.client.lobby.models.shop.QuantityRestrictionModel
import tanks.client.lobby.models.shop.RenameShopItemModel
import tanks.client.lobby.models.shop.ShopCategoryModel
import tanks.client.lobby.models.shop.ShopItemAdditionalDescriptionModel
import tanks.client.lobby.models.shop.ShopItemCategoryModel
import tanks.client.lobby.models.shop.ShopItemFeaturingModel
import tanks.client.lobby.models.shop.ShopItemModel
import tanks.client.lobby.models.shop.card.ShopCardDiscountModel
import tanks.client.lobby.models.shop.card.ShopCardModel
import tanks.client.lobby.models.shop.card.ShopCardPurchasedModel
import tanks.client.lobby.models.shop.card.ShowcaseViewModel
import tanks.client.lobby.models.shop.coin.CoinPackageModel
import tanks.client.lobby.models.shop.discount.ShopDiscountModel
import tanks.client.lobby.models.shop.first_purchase_bonus.FirstPurchaseBonusModel
import tanks.client.lobby.models.shop.goods.CardGoodsModel
import tanks.client.lobby.models.shop.kit.KitPackageModel
import tanks.client.lobby.models.shop.kit.view.KitPackageViewModel
import tanks.client.lobby.models.shop.kitviewresource.KitViewButtonWithPriceModel
import tanks.client.lobby.models.shop.kitviewresource.KitViewResourceModel
import tanks.client.lobby.models.shop.kitviewresource.localized.KitViewResourceLocalizedModel
import tanks.client.lobby.models.shop.onetimepurchase.EventOneTimePurchaseModel
import tanks.client.lobby.models.shop.onetimepurchase.ShopItemOneTimePurchaseModel
import tanks.client.lobby.models.shop.showcase.ShowcaseReloadModel
import tanks.client.lobby.models.shop.specialkit.RestrictionByPayModeModel
import tanks.client.lobby.models.shop.specialkit.SpecialKitPackageModel
import tanks.client.lobby.models.shop.specialkit.view.NewbieKitViewModel
import tanks.client.lobby.models.shop.specialkit.view.SingleItemKitViewModel
import tanks.client.lobby.models.shop.starspackage.StarsPackageModel
import tanks.client.lobby.models.twostepverification.TwoStepVerificationModel
import tanks.client.lobby.models.user.PaidRenameModel
import tanks.client.lobby.models.videoads.VideoAdsModel
import tanks.client.lobby.models.videoads.itemupgrade.VideoAdsItemUpgradeModel
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.BattleTutorialActions

/**
 * Bundle activator whose only work is done in start. It takes an Android Context in its
 * constructor and exposes it as a public property. Its two services, gateway and modelRegistry,
 * are not constructor parameters: they come from ServiceDelegate. Because of this, start can run
 * only once those services can be resolved.
 */
class LobbyModelsActivator(val context: Context) : IBundleActivator {
    /**
     * Delegated property typed to the lobby's Redux state TOState. Kotlin routes every read of it
     * through ServiceDelegate's getValue. The same property is read by setupBattleTutorial to
     * dispatch an action, passed to commonModelsActivator, and passed as the constructor argument
     * to each model below that takes `gateway`.
     */
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    /**
     * Registry that receives every model built in start. It is also resolved through
     * ServiceDelegate on each read, and the resolved value is passed on to commonModelsActivator
     * before the direct add calls below run.
     */
    private val modelRegistry: ModelRegistry by ServiceDelegate()


    /**
     * Runs the whole activation synchronously on the calling thread. The tutorial-state wait comes
     * first, then the common models, then the direct registrations in source order. start returns
     * only after the last add below has finished. If the tutorial callback is never invoked, start
     * never returns and none of the models get registered.
     */
    override fun start(osgi: OSGi) {
        // Called before any registration. Because it blocks on a latch, no model below is added
        // until the LoadTutorialCompletionState callback has run. Moving this call later would let
        // models be registered before that callback fires.
        setupBattleTutorial()
        // Receives the same registry and gateway as the direct registrations that follow. Anything
        // it adds therefore enters the registry before every model added in the rest of start.
        commonModelsActivator(modelRegistry, gateway)

        // The entrance group starts here: password change, partner, e-mail registration and
        // confirmation, login and registration flows. Like everywhere in this method, each entry
        // is a fresh instance created inline and passed straight to add. The instances are not
        // kept in fields, so the registry holds the only reference this class hands out.
        modelRegistry.add(PasswordChangeModel())
        modelRegistry.add(CompositePartnerModel())
        modelRegistry.add(EmailRegistrationModel())
        modelRegistry.add(TrackingPixelShowingModel())
        modelRegistry.add(EmailConfirmModel())
        // The first model in this method to take the gateway as a constructor argument. The models
        // built with `gateway` below all get the value read from the delegated property at the
        // moment of their construction.
        modelRegistry.add(LoginByHashModel(gateway))
        modelRegistry.add(LoginWithoutRegistrationModel())
        modelRegistry.add(RegistrationUXLoggerModel())
        modelRegistry.add(ChangeUidModel())
        modelRegistry.add(BlockValidatorModel())
        // CaptchaModel, RegistrationModel, EntranceModel and ExternalEntranceModel below take the
        // gateway. The neighbouring entrance models such as InviteEntranceModel and
        // RegistrationEventModel are built without arguments.
        modelRegistry.add(CaptchaModel(gateway))
        modelRegistry.add(ServerHaltEntranceModel())
        modelRegistry.add(RegistrationModel(gateway))
        modelRegistry.add(InviteEntranceModel())
        modelRegistry.add(EntranceModel(gateway))
        modelRegistry.add(RegistrationEventModel())
        modelRegistry.add(ExternalEntranceModel(gateway))
        modelRegistry.add(NewbieRegistrationModel())
        // User-data notifier models begin here. BattleNotifierModel, OnlineNotifierModel,
        // RankNotifierModel and UidNotifierModel receive the gateway. PremiumNotifierModel,
        // ProBattleNotifierModel, ReferralNotifierModel and SNUidNotifierModel are created without
        // arguments.
        modelRegistry.add(BattleNotifierModel(gateway))
        modelRegistry.add(OnlineNotifierModel(gateway))
        modelRegistry.add(PremiumNotifierModel())
        modelRegistry.add(ProBattleNotifierModel())
        // Both RankLoaderModel and the RankNotifierModel on the next line are given the gateway.
        modelRegistry.add(RankLoaderModel(gateway))
        modelRegistry.add(RankNotifierModel(gateway))
        modelRegistry.add(ReferralNotifierModel())
        modelRegistry.add(SNUidNotifierModel())
        modelRegistry.add(UidNotifierModel(gateway))
        // UserActionsLoggerModel takes no arguments, while UserNotifierModel on the next line is
        // built with the gateway.
        modelRegistry.add(UserActionsLoggerModel())
        modelRegistry.add(UserNotifierModel(gateway))
        modelRegistry.add(ClanNotifierModel())
        // General lobby models follow: alerts, GPU detection, layout, link activation and server
        // halt. Of these, only LobbyLayoutModel and LobbyLayoutNotifyModel are constructed with
        // the gateway.
        modelRegistry.add(AlertModel())
        modelRegistry.add(GPUDetectorModel())
        modelRegistry.add(LobbyLayoutModel(gateway))
        modelRegistry.add(LobbyLayoutNotifyModel(gateway))
        modelRegistry.add(LinkActivatorModel())
        modelRegistry.add(ServerHaltModel())
        modelRegistry.add(FormatBattleOptionsModel())
        // KitOfferModel is registered here, between the lobby layout models and the chat and clan
        // models that follow it.
        modelRegistry.add(KitOfferModel())
        // Chat and clan models follow. The classes imported from the html5 clan package are built
        // without arguments. ClanFriendsModel, ClanLoadingPanelModel, ClanUserAcceptedModel,
        // ClanUserAcceptedNotificatorModel and ClanUserLoaderModel, which come from
        // tanks.client.lobby.models, take the gateway.
        modelRegistry.add(ChatModel())
        modelRegistry.add(ClanAcceptedNotificatorModel())
        modelRegistry.add(ClanChatModel())
        modelRegistry.add(ClanCreateModel())
        modelRegistry.add(ClanFriendsModel(gateway))
        modelRegistry.add(ClanIncomingNotificatorModel())
        modelRegistry.add(ClanLoadingPanelModel(gateway))
        modelRegistry.add(ClanPanelModel())
        modelRegistry.add(ClanUserAcceptedModel(gateway))
        modelRegistry.add(ClanUserAcceptedNotificatorModel(gateway))
        modelRegistry.add(ClanUserIncomingModel())
        modelRegistry.add(ClanUserIncomingNotificatorModel())
        modelRegistry.add(ClanUserLoaderModel(gateway))
        modelRegistry.add(ClanUserModel())
        modelRegistry.add(ClanUserOutgoingModel())
        modelRegistry.add(ClanInfoModel())
        // CommunicationPanelModel and ForeignClanModel take no arguments and close the clan block.
        modelRegistry.add(CommunicationPanelModel())
        modelRegistry.add(ForeignClanModel())
        // Friends models follow, and every one from FriendsAcceptedModel through FriendsModel is
        // given the gateway.
        modelRegistry.add(FriendsAcceptedModel(gateway))
        modelRegistry.add(FriendsAcceptedNotificatorModel(gateway))
        modelRegistry.add(FriendsIncomingModel(gateway))
        modelRegistry.add(FriendsIncomingNotificatorModel(gateway))
        modelRegistry.add(FriendsLoaderModel(gateway))
        modelRegistry.add(FriendsModel(gateway))
        // Mixed lobby models follow. NewsShowingModel and ResistancesListModel take no arguments,
        // while NotificationEnabledModel between them takes the gateway.
        modelRegistry.add(NewsShowingModel())
        modelRegistry.add(NotificationEnabledModel(gateway))
        modelRegistry.add(ResistancesListModel())
        modelRegistry.add(ClanPanelNotificationModel())
        // The two anti-addiction models and BattleInviteModel are created without arguments.
        modelRegistry.add(AntiAddictionAlertModel())
        modelRegistry.add(AntiAddictionTimeLimitModel())
        modelRegistry.add(BattleInviteModel())
        // DailyQuestShowingModel, QuestNotifierModel, DonationAlertModel and AvailableItemsModel
        // all take the gateway.
        modelRegistry.add(DailyQuestShowingModel(gateway))
        modelRegistry.add(QuestNotifierModel(gateway))
        modelRegistry.add(DonationAlertModel(gateway))
        modelRegistry.add(AvailableItemsModel(gateway))
        // Panel, presents and user-property models follow and are built without arguments, up to
        // SettingsModel, which takes the gateway.
        modelRegistry.add(PanelModel())
        modelRegistry.add(NewPresentsShowingModel())
        modelRegistry.add(UserEmailAndPasswordModel())
        modelRegistry.add(UserDroppableGoldSettingsModel())
        modelRegistry.add(UserPropertiesModel())
        modelRegistry.add(TipsLoaderModel())
        modelRegistry.add(SettingsModel(gateway))
        // Referral and rules-update models take no arguments. ShopNotifierModel and
        // GarageNotifierModel after them take the gateway.
        modelRegistry.add(ReferralsModel())
        modelRegistry.add(NewReferralsNotifierModel())
        modelRegistry.add(RulesUpdateShowingModel())
        modelRegistry.add(ShopNotifierModel(gateway))
        modelRegistry.add(GarageNotifierModel(gateway))
        // Social panel, country and user-counter models are created without arguments.
        modelRegistry.add(SocialNetworkPanelModel())
        modelRegistry.add(UserCountryModel())
        modelRegistry.add(UsersCounterPanelModel())
        // LoginModel is registered with the gateway here, after the notifier and panel models
        // rather than in the entrance block at the top of start.
        modelRegistry.add(LoginModel(gateway))
        modelRegistry.add(EntranceAlertModel())
        modelRegistry.add(PaymentButtonModel())
        // Social-network entrance models. The Google, Facebook and Vkontakte variants each receive
        // the gateway.
        modelRegistry.add(GoogleEntranceModel(gateway))
        modelRegistry.add(FacebookEntranceModel(gateway))
        modelRegistry.add(VkontakteEntranceModel(gateway))
        // The garage block begins with AvailableDevicesModel, which takes the gateway. DetachModel
        // and the 3D, engine, turret and emission models after it take no arguments.
        modelRegistry.add(AvailableDevicesModel(gateway))
        modelRegistry.add(DetachModel())
        modelRegistry.add(Item3DModel())
        modelRegistry.add(HullEngineTypeModel())
        modelRegistry.add(TurretMechanismModel())
        modelRegistry.add(Object3DSModel())
        modelRegistry.add(EmissionColorModel())
        // Garage preview and item classification models follow, all created without arguments.
        modelRegistry.add(GaragePreviewModel())
        modelRegistry.add(ItemViewCategoryModel())
        modelRegistry.add(PremiumItemModel())
        modelRegistry.add(TimePeriodModel())
        modelRegistry.add(ItemRarityModel())
        // Models for buying, coloring, data ownership, description and discounts are built with no
        // arguments.
        modelRegistry.add(BuyableModel())
        modelRegistry.add(ColoringModel())
        modelRegistry.add(DataOwnerModel())
        modelRegistry.add(DescriptionModel())
        modelRegistry.add(DiscountForUpgradeModel())
        modelRegistry.add(DiscountCollectorModel())
        modelRegistry.add(DiscountModel())
        // ItemCategoryModel and ModificationModel are the first two registrations of item category
        // and modification.
        modelRegistry.add(ItemCategoryModel())
        modelRegistry.add(ModificationModel())
        // ItemDevicesGarageModel is the only model in this stretch built with the gateway.
        // ItemModel and the resistance, upgrade, skin-preview and device-property models around it
        // take none.
        modelRegistry.add(ItemDevicesGarageModel(gateway))
        modelRegistry.add(ItemModel())
        modelRegistry.add(ResistanceModuleModel())
        modelRegistry.add(UpgradeableParamsConstructorModel())
        modelRegistry.add(SkinPreviewModel())
        modelRegistry.add(DevicePropertiesModel())
        // UserItemFavoriteModel takes the gateway. AvailableForAllModel, VisibleModel and
        // DescriptionMediaModel after it do not.
        modelRegistry.add(UserItemFavoriteModel(gateway))
        modelRegistry.add(AvailableForAllModel())
        modelRegistry.add(VisibleModel())
        modelRegistry.add(DescriptionMediaModel())
        // Models imported from the g2 package come first, and GarageModel, built with the gateway,
        // follows them.
        modelRegistry.add(CountableItemModel())
        modelRegistry.add(DelayMountCategoryModel())
        modelRegistry.add(DroppableGoldItemModel())
        modelRegistry.add(GarageKitModel())
        modelRegistry.add(GarageModel(gateway))
        // Container models follow. LootBoxModel and LootBoxLoadingPanelModel take the gateway,
        // while ContainerTypeModel, PossibleRewardsModel and ContainerOpeningTypeModel take no
        // arguments.
        modelRegistry.add(ContainerTypeModel())
        modelRegistry.add(PossibleRewardsModel())
        modelRegistry.add(LootBoxModel(gateway))
        modelRegistry.add(LootBoxLoadingPanelModel(gateway))
        modelRegistry.add(ContainerOpeningTypeModel())
        // Grouped, fitted and present item models. Among these, ItemFittingModel is the one built
        // with the gateway.
        modelRegistry.add(GroupedItemModel())
        modelRegistry.add(ItemFittingModel(gateway))
        modelRegistry.add(ItemPropertiesModel())
        modelRegistry.add(PresentGivenModel())
        modelRegistry.add(PresentPurchaseModel())
        // ProAbonementRankDiscountModel, TemperatureModel and TemporaryItemModel take no
        // arguments, and UpgradeGarageItemModel after them takes the gateway.
        modelRegistry.add(ProAbonementRankDiscountModel())
        modelRegistry.add(TemperatureModel())
        modelRegistry.add(TemporaryItemModel())
        modelRegistry.add(UpgradeGarageItemModel(gateway))
        // Present, clan-license, partner and relative-property models are created without
        // arguments. MountedResistancesModel takes the gateway.
        modelRegistry.add(PresentItemModel())
        modelRegistry.add(LicenseClanUserModel())
        modelRegistry.add(ItemEnabledForPartnerModel())
        modelRegistry.add(RelativePropertiesModel())
        modelRegistry.add(MountedResistancesModel(gateway))
        modelRegistry.add(PresentProfileModel())
        // Skin models. AvailableSkinsItemModel, MountSkinItemModel and MountShotSkinModel take the
        // gateway, and AvailableShotSkinsModel does not.
        modelRegistry.add(AvailableSkinsItemModel(gateway))
        modelRegistry.add(AvailableShotSkinsModel())
        modelRegistry.add(MountSkinItemModel(gateway))
        modelRegistry.add(MountShotSkinModel(gateway))
        // DistributionByFractionModel, OnceADayActionModel and ShopAbonementModel are built
        // without arguments.
        modelRegistry.add(DistributionByFractionModel())
        modelRegistry.add(OnceADayActionModel())
        modelRegistry.add(ShopAbonementModel())
        // The payment block starts with FacebookPaymentModel, which takes no arguments. The
        // loader, payment, probabilities, showcase-reload, payment-mode and PayGarden models after
        // it take the gateway.
        modelRegistry.add(FacebookPaymentModel())
        modelRegistry.add(PaymentLoaderModel(gateway))
        modelRegistry.add(PaymentModel(gateway))
        modelRegistry.add(ContainersProbabilitiesModel(gateway))
        modelRegistry.add(ShowcaseReloadModel(gateway))
        modelRegistry.add(PaymentModeModel(gateway))
        modelRegistry.add(PayGardenPaymentModel(gateway))
        // BottomDescriptionModel and PriceRangeModel take no arguments. ShopPromoCodeModel and
        // AndroidPayModel take the gateway.
        modelRegistry.add(BottomDescriptionModel())
        modelRegistry.add(PriceRangeModel())
        modelRegistry.add(ShopPromoCodeModel(gateway))
        modelRegistry.add(AndroidPayModel(gateway))
        // Payment-provider models built without arguments, from MailruGamesPaymentModel through
        // OnlyUrlPaymentModel.
        modelRegistry.add(MailruGamesPaymentModel())
        modelRegistry.add(KongregatePaymentModel())
        modelRegistry.add(MiniplayPaymentModel())
        modelRegistry.add(QiwiPaymentModel())
        modelRegistry.add(SteamPaymentModel())
        modelRegistry.add(TerminalPaymentModel())
        modelRegistry.add(GoToUrlPaymentModel())
        modelRegistry.add(PlatBoxPaymentModel())
        modelRegistry.add(VkontaktePaymentModel())
        modelRegistry.add(OdnoklassnikiPaymentModel())
        modelRegistry.add(OnlyUrlPaymentModel())
        // Reconnect and server-move models take no arguments. UidCheckModel, registered between
        // them, takes the gateway.
        modelRegistry.add(ReconnectModel())
        modelRegistry.add(UidCheckModel(gateway))
        modelRegistry.add(ModificationModel())
        modelRegistry.add(MoveUserToServerModel())
        // Battle selection models follow, from BattleCreateModel to WarRedirectModel, and all are
        // created without arguments.
        modelRegistry.add(BattleCreateModel())
        modelRegistry.add(ProBattleRewardLimitLoadingModel())
        modelRegistry.add(BattleParamInfoModel())
        modelRegistry.add(BattleSelectModel())
        modelRegistry.add(MapInfoModel())
        modelRegistry.add(WarRedirectModel())
        // RenameModel, PremiumInDepotModel, TelegramEntranceModel and ExternalAuthApiModel take no
        // arguments.
        modelRegistry.add(RenameModel())
        modelRegistry.add(PremiumInDepotModel())
        modelRegistry.add(TelegramEntranceModel())
        modelRegistry.add(ExternalAuthApiModel())
        // Matchmaking models follow. Every one except MatchmakingLayoutModel,
        // MatchmakingGroupInfoModel and MatchmakingSpectatorEntranceModel is given the gateway.
        modelRegistry.add(MatchmakingQueueModel(gateway))
        modelRegistry.add(MatchmakingLayoutModel())
        modelRegistry.add(MatchmakingGroupInviteModel(gateway))
        modelRegistry.add(MatchmakingGroupLifecycleModel(gateway))
        modelRegistry.add(MatchmakingNotifyModel(gateway))
        modelRegistry.add(MatchmakingGroupNotifyModel(gateway))
        modelRegistry.add(MatchmakingGroupInfoModel())
        modelRegistry.add(GroupInviteWindowModel(gateway))
        modelRegistry.add(MatchmakingSpectatorEntranceModel())
        // Mobile quest, abonement, challenge, battle pass and stars models. Everything from here
        // through StarsInfoModel takes the gateway, and BattlePassPackageModel and PassToShopModel
        // after it do not.
        modelRegistry.add(MobileQuestProfileModel(gateway))
        modelRegistry.add(MobileQuestModel(gateway))
        modelRegistry.add(UserAbonementsModel(gateway))
        modelRegistry.add(ChallengesRewardingUserModel(gateway))
        modelRegistry.add(ChallengeClientModel(gateway))
        modelRegistry.add(BattlePassPurchaseNotifierModel(gateway))
        modelRegistry.add(StarsInfoModel(gateway))
        modelRegistry.add(BattlePassPackageModel())
        modelRegistry.add(PassToShopModel())
        // Android-specific rating, offer and banner models. AndroidBannerModel and
        // PresentsSettingsModel are the ones here built without arguments.
        modelRegistry.add(AndroidAppRatingModel(gateway))
        modelRegistry.add(PresentsSettingsModel())
        modelRegistry.add(AndroidSpecialOfferModel(gateway))
        modelRegistry.add(AndroidBannerModel())
        modelRegistry.add(ShopItemLoaderForAndroidModel(gateway))
        // ContainerResourceModel takes no arguments. The weekly, kit-offer, upgrade-purchase and
        // medium-time offer models after it take the gateway.
        modelRegistry.add(ContainerResourceModel())
        modelRegistry.add(WeeklyQuestShowingModel(gateway))
        modelRegistry.add(WeeklyContainerModel(gateway))
        modelRegistry.add(KitFullOfferModel(gateway))
        modelRegistry.add(AndroidPurchaseOfUpgradesUserModel(gateway))
        modelRegistry.add(AndroidPurchaseOfUpgradesModel(gateway))
        modelRegistry.add(MediumTimeOfferModel(gateway))
        // Push-notification models. The token model is built without arguments and the settings
        // model with the gateway.
        modelRegistry.add(UserPushNotificationTokenModel())
        modelRegistry.add(UserPushNotificationSettingsModel(gateway))
        modelRegistry.add(TimeZoneOffsetModel())
        // TimeZoneOffsetModel above takes no arguments, and the three video-ads models here each
        // take the gateway.
        modelRegistry.add(VideoAdsModel(gateway))
        modelRegistry.add(VideoAdsBattleResultModel(gateway))
        modelRegistry.add(VideoAdsItemUpgradeModel(gateway))
        // ChinaSDKEntrance is built without arguments. PaidRenameModel and the quest category and
        // main quest models after it take the gateway.
        modelRegistry.add(ChinaSDKEntrance())
        modelRegistry.add(PaidRenameModel(gateway))
        modelRegistry.add(MainQuestModel(gateway))
        modelRegistry.add(QuestCategoriesModel(gateway))
        modelRegistry.add(QuestCategoriesUserModel(gateway))
        // AnnouncementModel and the three card special-offer models are built with the gateway.
        modelRegistry.add(AnnouncementModel(gateway))
        modelRegistry.add(AndroidCardSpecialOfferModel(gateway))
        modelRegistry.add(AndroidCardSpecialOfferLoggerModel(gateway))
        modelRegistry.add(AndroidCardSpecialOfferViewModel(gateway))
        // Shop models follow. Every entry from ShopDiscountModel down to ShopCategoryModel is
        // created without arguments.
        modelRegistry.add(ShopDiscountModel())
        modelRegistry.add(EmailRequiredModel())
        modelRegistry.add(CrystalPackageModel())
        modelRegistry.add(ShopItemAdditionalDescriptionModel())
        modelRegistry.add(ShopItemFeaturingModel())
        modelRegistry.add(SpecialKitPackageModel())
        modelRegistry.add(RestrictionByPayModeModel())
        modelRegistry.add(SingleItemKitViewModel())
        modelRegistry.add(NewbieKitViewModel())
        modelRegistry.add(ShopDiscountModel())
        modelRegistry.add(ShopItemFeaturingModel())
        modelRegistry.add(GoldBoxPackageModel())
        modelRegistry.add(IndemnityModel())
        modelRegistry.add(KitPackageViewModel())
        modelRegistry.add(KitPackageModel())
        modelRegistry.add(KitViewResourceLocalizedModel())
        modelRegistry.add(KitViewButtonWithPriceModel())
        modelRegistry.add(KitViewResourceModel())
        modelRegistry.add(LicenseClanShopItemModel())
        modelRegistry.add(LootBoxPackageModel())
        // EventOneTimePurchaseModel sits among the package models here, apart from
        // ShopItemOneTimePurchaseModel further down.
        modelRegistry.add(EventOneTimePurchaseModel())
        modelRegistry.add(PaintPackageModel())
        modelRegistry.add(PremiumPackageModel())
        modelRegistry.add(QuantityRestrictionModel())
        modelRegistry.add(RenameShopItemModel())
        modelRegistry.add(KitBundleViewModel())
        modelRegistry.add(ActiveShopAbonementsModel())
        modelRegistry.add(ShopItemOneTimePurchaseModel())
        modelRegistry.add(ShopItemCategoryModel())
        modelRegistry.add(ShopItemModel())
        modelRegistry.add(ShopCategoryModel())
        // LootboxAndPaintModel is the first shop model given the gateway. CoinInfoModel after it
        // takes no arguments, while CoinPackageModel and ProductPurchaseModel take the gateway.
        modelRegistry.add(LootboxAndPaintModel(gateway))
        modelRegistry.add(CoinInfoModel())
        modelRegistry.add(CoinPackageModel(gateway))
        modelRegistry.add(ProductPurchaseModel(gateway))
        // Shop card and showcase models, followed by CardGoodsModel, are built without arguments.
        // StarsPackageModel and FirstPurchaseBonusModel take the gateway.
        modelRegistry.add(ShopCardDiscountModel())
        modelRegistry.add(ShopCardModel())
        modelRegistry.add(ShopCardPurchasedModel())
        modelRegistry.add(ShowcaseViewModel())
        modelRegistry.add(CardGoodsModel())
        modelRegistry.add(StarsPackageModel(gateway))
        modelRegistry.add(FirstPurchaseBonusModel(gateway))
        // The migration-in and migration-out models take no arguments.
        modelRegistry.add(MigrationInModel())
        modelRegistry.add(MigrationOutModel())
        // AndroidLobbyTutorialModel is given the gateway, as are the three money-box models after
        // it.
        modelRegistry.add(AndroidLobbyTutorialModel(gateway))
        modelRegistry.add(MoneyBoxLoaderModel(gateway))
        modelRegistry.add(MoneyBoxModel(gateway))
        modelRegistry.add(MoneyBoxItemModel(gateway))
        // From NotificationsByCountryModel through ProfileVisibilityModel, every model receives
        // the gateway.
        modelRegistry.add(NotificationsByCountryModel(gateway))
        modelRegistry.add(ContainerVideoAdsRewardModel(gateway))
        modelRegistry.add(RewardsInfoModel(gateway))
        modelRegistry.add(ProtectionSlotsModel(gateway))
        modelRegistry.add(CreatorTagModel(gateway))
        modelRegistry.add(CreatorTagsModel(gateway))
        modelRegistry.add(TwoStepVerificationModel(gateway))
        modelRegistry.add(ClanEditPriceModel(gateway))
        modelRegistry.add(ProfileVisibilityModel(gateway))
        // GpuReportModel has no import, so Kotlin resolves it from this file's own package,
        // tanks.client.lobby.models.
        modelRegistry.add(GpuReportModel())
        modelRegistry.add(TrackersLogModel())
        // AntiAddictionRealNameValidatorModel takes no arguments. ItemNotificationModel and
        // ContextTutorialModel after it take the gateway.
        modelRegistry.add(AntiAddictionRealNameValidatorModel())
        modelRegistry.add(ItemNotificationModel(gateway))
        modelRegistry.add(ContextTutorialModel(gateway))
        // Twitch, overdrive, resistance and repatriation models are built without arguments.
        modelRegistry.add(TwitchAccountModel())
        modelRegistry.add(OverdriveDescriptionModel())
        modelRegistry.add(RelatedResistanceModuleModel())
        modelRegistry.add(ResistancesBackgroundImgModel())
        modelRegistry.add(RepatriationBonusModel())
        // This is the final registration. start returns once this add completes.
        modelRegistry.add(MainQuestBattleProgressCollectorModel(gateway))
    }

    // Blocks until the tutorial completion state has been loaded.
    private fun setupBattleTutorial() {
        // The latch is created with a count of one, so a single countDown from the callback is
        // enough to release the await below.
        val latch = CountDownLatch(1)
        // The trailing lambda passed to the action is the only place the latch is counted down.
        // Whatever handles LoadTutorialCompletionState must invoke it for setupBattleTutorial to
        // return.
        val state = BattleTutorialActions.LoadTutorialCompletionState {
            latch.countDown()
        }

        // The dispatch goes through the same delegated gateway that the models receive. If the
        // callback runs during the dispatch itself, the count is already zero by the next line, so
        // await returns immediately.
        gateway.dispatch(state)
        // This await has no timeout, so the thread running start stays here until the callback
        // fires. If the callback is invoked more than once, later countDown calls do nothing,
        // because the count stays at zero. An interrupt while waiting throws InterruptedException
        // out of start before any model is registered.
        latch.await()
    }
}
