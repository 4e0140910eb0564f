/*
 * Fills two lookup tables when start() is called. First it pairs each listed panel data class with
 * a newly built codec object on the protocol service. Then it walks a flat array of longs two
 * entries at a time, handing each model id and method id to the model registry. Both services are
 * reached through property delegates, so every read of protocol or modelRegistry goes through
 * ServiceDelegate. Apart from the delegated services, the class holds only the constant id array,
 * and nothing here reads back what was registered.
 */
package osgi

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol

/**
 * Registers the generated codecs of projects.tanks.multiplatform.panel (_codec/projects/tanks/multiplatform/panel) with the protocol, and the
 * server-to-client method ids of its *ModelBase classes with the model registry, so that each
 * server call reaches its model. Started by initBundles.
 */
class TanksPanelModelsBaseKtActivator {
    /**
     * Backed by a Kotlin property delegate, not a plain field, so each read calls the delegate's
     * getValue. start() reads this property once per codec line, which means the delegate is
     * consulted for every single registration. The class token passed in names the service type
     * being looked up. This property is read only in the first phase of start(), before any model
     * id is touched.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Uses the same delegated lookup as protocol, typed to ModelRegistry. It is read only inside
     * the method-id loop, once for each pair. That means nothing reaches the registry until every
     * codec line above the loop has run. If the delegate cannot supply the service, the failure
     * surfaces at the first loop pass, after all codecs are already on the protocol.
     */
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Call this only on a fully constructed instance. methodIds is declared below this function,
     * and Kotlin runs property initializers in declaration order during construction, so the array
     * is filled before any caller can reach start(). The work runs in two phases in a fixed order:
     * all codec registrations, then all id pairs. Every call builds a fresh codec object for each
     * type, so a second call would give the protocol a second set for the same classes. How
     * repeats are handled is up to IProtocol.
     */
    fun start() {
        // Each line pairs a class reference with a new codec object. The codec's package mirrors
        // the type's package under the _codec prefix, and its simple name is the type name with
        // Codec in front. Here model.abonements.ShopAbonementData maps to
        // _codec.projects.tanks.multiplatform.panel.model.abonements.CodecShopAbonementData. A new
        // type should follow the same mirroring, so that the class and its codec can be found from
        // each other's path.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.abonements.ShopAbonementData::class, _codec.projects.tanks.multiplatform.panel.model.abonements.CodecShopAbonementData())
        // The lines are sorted by the fully qualified type name. ShopAbonementData precedes
        // UserAbonementsCC because S sorts before U. New entries belong at their alphabetical
        // place, which keeps each subpackage's types next to each other.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.abonements.UserAbonementsCC::class, _codec.projects.tanks.multiplatform.panel.model.abonements.CodecUserAbonementsCC())
        // Codecs are keyed only by class. Nothing in this list ties a codec to a model or to one
        // of the method ids registered below. AnnouncementClientModelBase does appear among those
        // method pairs, but only by name in a trailing comment.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.announcement.AnnouncementClientAction::class, _codec.projects.tanks.multiplatform.panel.model.announcement.CodecAnnouncementClientAction())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.announcement.AnnouncementItemInfo::class, _codec.projects.tanks.multiplatform.panel.model.announcement.CodecAnnouncementItemInfo())
        // Two battleinvite types get codecs here, while model id 7588919819099098108 contributes
        // nine method pairs below. The two counts are independent: codecs are counted per data
        // class and method ids per model method.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.battleinvite.BattleInviteCC::class, _codec.projects.tanks.multiplatform.panel.model.battleinvite.CodecBattleInviteCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.battleinvite.BattleInviteMessage::class, _codec.projects.tanks.multiplatform.panel.model.battleinvite.CodecBattleInviteMessage())
        // This is the deepest path so far, battlepass.purchasenotifier. The codec side repeats
        // every segment, giving
        // _codec.projects.tanks.multiplatform.panel.model.battlepass.purchasenotifier. Dropping a
        // segment on either side would point at a different package.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.battlepass.purchasenotifier.BattlePassPurchaseNotifierCC::class, _codec.projects.tanks.multiplatform.panel.model.battlepass.purchasenotifier.CodecBattlePassPurchaseNotifierCC())
        // The challenge package spans three levels: the package itself, then rewarding, then
        // stars. Its own classes come first because, in the sort, an uppercase letter precedes a
        // lowercase one. For example, challenge.BattlePassPackageInfo sorts before
        // challenge.rewarding.Tier, since B precedes r.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.challenge.BattlePassPackageInfo::class, _codec.projects.tanks.multiplatform.panel.model.challenge.CodecBattlePassPackageInfo())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.challenge.ChallengeClientCC::class, _codec.projects.tanks.multiplatform.panel.model.challenge.CodecChallengeClientCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.challenge.ChallengeInfo::class, _codec.projects.tanks.multiplatform.panel.model.challenge.CodecChallengeInfo())
        // Tier comes before TierItem because a name that is a prefix of another sorts first. The
        // codec names carry the same relationship: CodecTier and CodecTierItem.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier::class, _codec.projects.tanks.multiplatform.panel.model.challenge.rewarding.CodecTier())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.challenge.rewarding.TierItem::class, _codec.projects.tanks.multiplatform.panel.model.challenge.rewarding.CodecTierItem())
        // StarsInfoCC lives in challenge.stars. The similarly named StarsPackageCC further down
        // sits in shop.stars and is a separate class with its own codec line.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.challenge.stars.StarsInfoCC::class, _codec.projects.tanks.multiplatform.panel.model.challenge.stars.CodecStarsInfoCC())
        // CoinInfoCC is in model.coin. CoinPackageCC is in shop.coin.coinpackage further down.
        // Each needs its own entry even though the names overlap.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.coin.CoinInfoCC::class, _codec.projects.tanks.multiplatform.panel.model.coin.CodecCoinInfoCC())
        // CreatorTagCC and CreatorTagsCC differ by one letter and are distinct classes. Swapping
        // either the class or the codec between these two lines would attach a codec to the wrong
        // type.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.creatortag.CreatorTagCC::class, _codec.projects.tanks.multiplatform.panel.model.creatortag.CodecCreatorTagCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.creatortag.CreatorTagsCC::class, _codec.projects.tanks.multiplatform.panel.model.creatortag.CodecCreatorTagsCC())
        // DonationAlertCC sits directly in donationalert, and the two data types sit one level
        // deeper in donationalert.types. The CC line comes first because D precedes the lowercase
        // t of types.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.donationalert.DonationAlertCC::class, _codec.projects.tanks.multiplatform.panel.model.donationalert.CodecDonationAlertCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.donationalert.types.DonationData::class, _codec.projects.tanks.multiplatform.panel.model.donationalert.types.CodecDonationData())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData::class, _codec.projects.tanks.multiplatform.panel.model.donationalert.types.CodecGoodsInfoData())
        // This is the only type in droppablegold. The package path and the codec path match
        // segment for segment, just as in the lines above.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.droppablegold.UserDroppableGoldSettingsCC::class, _codec.projects.tanks.multiplatform.panel.model.droppablegold.CodecUserDroppableGoldSettingsCC())
        // The garage group runs from here through upgrading_notifications. The underscore in that
        // package name is kept unchanged in the mirrored codec package on the next lines but two.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.garage.GarageItemInfo::class, _codec.projects.tanks.multiplatform.panel.model.garage.CodecGarageItemInfo())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.garage.availableitems.AvailableItemNotificationInfo::class, _codec.projects.tanks.multiplatform.panel.model.garage.availableitems.CodecAvailableItemNotificationInfo())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.garage.resistance.ResistancesCC::class, _codec.projects.tanks.multiplatform.panel.model.garage.resistance.CodecResistancesCC())
        // The package name upgrading_notifications appears with the same underscore on both sides.
        // The simple name gains only the Codec prefix, giving CodecUpgradingNotification.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.garage.upgrading_notifications.UpgradingNotification::class, _codec.projects.tanks.multiplatform.panel.model.garage.upgrading_notifications.CodecUpgradingNotification())
        // There are three icons types. Icon precedes IconData because it is a prefix of it.
        // IconData precedes IconsProviderCC because an uppercase D sorts before a lowercase s.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.icons.Icon::class, _codec.projects.tanks.multiplatform.panel.model.icons.CodecIcon())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.icons.IconData::class, _codec.projects.tanks.multiplatform.panel.model.icons.CodecIconData())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.icons.IconsProviderCC::class, _codec.projects.tanks.multiplatform.panel.model.icons.CodecIconsProviderCC())
        // KitOfferInfo sits in kitoffer, and KitOfferAction one level down in kitoffer.log. Its
        // codec, CodecKitOfferAction, is under the matching log package.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.kitoffer.KitOfferInfo::class, _codec.projects.tanks.multiplatform.panel.model.kitoffer.CodecKitOfferInfo())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.kitoffer.log.KitOfferAction::class, _codec.projects.tanks.multiplatform.panel.model.kitoffer.log.CodecKitOfferAction())
        // mobilequest splits into a profile subpackage and a quest subpackage. profile sorts
        // first, so MobileQuestProfileCC precedes the two quest types.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.mobilequest.profile.MobileQuestProfileCC::class, _codec.projects.tanks.multiplatform.panel.model.mobilequest.profile.CodecMobileQuestProfileCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.mobilequest.quest.MobileQuestCC::class, _codec.projects.tanks.multiplatform.panel.model.mobilequest.quest.CodecMobileQuestCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.mobilequest.quest.MobileQuestReward::class, _codec.projects.tanks.multiplatform.panel.model.mobilequest.quest.CodecMobileQuestReward())
        // The moneybox group has three types directly in the package, then three in
        // moneybox.shopitem. Within each level the order is alphabetical by simple name:
        // MoneyBoxContent, MoneyBoxModelCC, ShowMoneyBoxReason.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxContent::class, _codec.projects.tanks.multiplatform.panel.model.moneybox.CodecMoneyBoxContent())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxModelCC::class, _codec.projects.tanks.multiplatform.panel.model.moneybox.CodecMoneyBoxModelCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.moneybox.ShowMoneyBoxReason::class, _codec.projects.tanks.multiplatform.panel.model.moneybox.CodecShowMoneyBoxReason())
        // Names ending in Enum are registered the same way as the other types, as a class
        // reference paired with a Codec-prefixed codec. There is no separate call for them.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxItemCC::class, _codec.projects.tanks.multiplatform.panel.model.moneybox.shopitem.CodecMoneyBoxItemCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxNoveltyEnum::class, _codec.projects.tanks.multiplatform.panel.model.moneybox.shopitem.CodecMoneyBoxNoveltyEnum())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxTypeEnum::class, _codec.projects.tanks.multiplatform.panel.model.moneybox.shopitem.CodecMoneyBoxTypeEnum())
        // The payment group is long. It starts with three types directly in payment, then goes
        // through payment.loader and payment.modes with its seven deeper subpackages, and finishes
        // with payment.panel and payment.types.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.payment.ContainerTypeProbabilities::class, _codec.projects.tanks.multiplatform.panel.model.payment.CodecContainerTypeProbabilities())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.payment.ContainersProbabilitiesCC::class, _codec.projects.tanks.multiplatform.panel.model.payment.CodecContainersProbabilitiesCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.payment.PaymentCC::class, _codec.projects.tanks.multiplatform.panel.model.payment.CodecPaymentCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.payment.loader.PaymentLoaderCC::class, _codec.projects.tanks.multiplatform.panel.model.payment.loader.CodecPaymentLoaderCC())
        // PayModeCC and PaymentRequestVariable sit directly in payment.modes. They come before
        // every modes subpackage because their names start with an uppercase P.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.payment.modes.PayModeCC::class, _codec.projects.tanks.multiplatform.panel.model.payment.modes.CodecPayModeCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.payment.modes.PaymentRequestVariable::class, _codec.projects.tanks.multiplatform.panel.model.payment.modes.CodecPaymentRequestVariable())
        // The android subpackage holds only PurchaseData. Its codec lives in the mirrored
        // payment.modes.android package as CodecPurchaseData.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.payment.modes.android.PurchaseData::class, _codec.projects.tanks.multiplatform.panel.model.payment.modes.android.CodecPurchaseData())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.payment.modes.description.BottomDescriptionCC::class, _codec.projects.tanks.multiplatform.panel.model.payment.modes.description.CodecBottomDescriptionCC())
        // paygarden holds one CC type and one product-type class, ordered by the fourth differing
        // letter: PayGardenP then a versus r.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.payment.modes.paygarden.PayGardenPaymentCC::class, _codec.projects.tanks.multiplatform.panel.model.payment.modes.paygarden.CodecPayGardenPaymentCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.payment.modes.paygarden.PayGardenProductType::class, _codec.projects.tanks.multiplatform.panel.model.payment.modes.paygarden.CodecPayGardenProductType())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.payment.modes.pricerange.PriceRangeCC::class, _codec.projects.tanks.multiplatform.panel.model.payment.modes.pricerange.CodecPriceRangeCC())
        // The two qiwi types sort by their first letters, C then Q, and the codec names keep the
        // same pair order.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.payment.modes.qiwi.CountryPhoneInfo::class, _codec.projects.tanks.multiplatform.panel.model.payment.modes.qiwi.CodecCountryPhoneInfo())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.payment.modes.qiwi.QiwiPaymentCC::class, _codec.projects.tanks.multiplatform.panel.model.payment.modes.qiwi.CodecQiwiPaymentCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.payment.modes.showcase.ShowcaseReloadCC::class, _codec.projects.tanks.multiplatform.panel.model.payment.modes.showcase.CodecShowcaseReloadCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.payment.modes.terminal.TerminalInstance::class, _codec.projects.tanks.multiplatform.panel.model.payment.modes.terminal.CodecTerminalInstance())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.payment.modes.terminal.TerminalPaymentCC::class, _codec.projects.tanks.multiplatform.panel.model.payment.modes.terminal.CodecTerminalPaymentCC())
        // The path contains the word panel twice, in multiplatform.panel and in payment.panel.
        // Both occurrences are copied unchanged into the codec path.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.payment.panel.PaymentButtonCC::class, _codec.projects.tanks.multiplatform.panel.model.payment.panel.CodecPaymentButtonCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl::class, _codec.projects.tanks.multiplatform.panel.model.payment.types.CodecPaymentRequestUrl())
        // PresentsSettingsCC is the only type in presents. Its codec line follows the same rule:
        // _codec prefix on the package and Codec on the name.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.presents.PresentsSettingsCC::class, _codec.projects.tanks.multiplatform.panel.model.presents.CodecPresentsSettingsCC())
        // The profile group has four subpackages, each with exactly one type: paidrename,
        // useremailpassword, userproperties and usersettings.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.profile.paidrename.PaidRenameCC::class, _codec.projects.tanks.multiplatform.panel.model.profile.paidrename.CodecPaidRenameCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.profile.useremailpassword.UserEmailCC::class, _codec.projects.tanks.multiplatform.panel.model.profile.useremailpassword.CodecUserEmailCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.profile.userproperties.UserPropertiesCC::class, _codec.projects.tanks.multiplatform.panel.model.profile.userproperties.CodecUserPropertiesCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.profile.usersettings.ClientStoredSettings::class, _codec.projects.tanks.multiplatform.panel.model.profile.usersettings.CodecClientStoredSettings())
        // profilevisibility sorts after every profile subpackage. That is because the dot in
        // profile. precedes the letter v in profilevisibility.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.profilevisibility.ProfileVisibilityModelCC::class, _codec.projects.tanks.multiplatform.panel.model.profilevisibility.CodecProfileVisibilityModelCC())
        // UserPushNotificationSettingsModelCC is the only entry in pushnotification, and its codec
        // mirrors the package directly.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.pushnotification.UserPushNotificationSettingsModelCC::class, _codec.projects.tanks.multiplatform.panel.model.pushnotification.CodecUserPushNotificationSettingsModelCC())
        // The quest group starts with QuestTypeEnum directly in quest. It then runs through
        // common.specification, daily, main, showing and weekly in alphabetical order.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.quest.QuestTypeEnum::class, _codec.projects.tanks.multiplatform.panel.model.quest.CodecQuestTypeEnum())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.quest.common.specification.QuestLevel::class, _codec.projects.tanks.multiplatform.panel.model.quest.common.specification.CodecQuestLevel())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestInfo::class, _codec.projects.tanks.multiplatform.panel.model.quest.daily.CodecDailyQuestInfo())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestShowingCC::class, _codec.projects.tanks.multiplatform.panel.model.quest.daily.CodecDailyQuestShowingCC())
        // quest.main has seven types in a row, ordered by simple name from ConditionInfo to
        // ProgressInfo. Each one gets its own codec line.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.quest.main.ConditionInfo::class, _codec.projects.tanks.multiplatform.panel.model.quest.main.CodecConditionInfo())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.quest.main.ConditionType::class, _codec.projects.tanks.multiplatform.panel.model.quest.main.CodecConditionType())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.quest.main.MainQuestBattleProgress::class, _codec.projects.tanks.multiplatform.panel.model.quest.main.CodecMainQuestBattleProgress())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.quest.main.MainQuestClientActionType::class, _codec.projects.tanks.multiplatform.panel.model.quest.main.CodecMainQuestClientActionType())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.quest.main.MainQuestInfo::class, _codec.projects.tanks.multiplatform.panel.model.quest.main.CodecMainQuestInfo())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.quest.main.MainQuestUserModelCC::class, _codec.projects.tanks.multiplatform.panel.model.quest.main.CodecMainQuestUserModelCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.quest.main.ProgressInfo::class, _codec.projects.tanks.multiplatform.panel.model.quest.main.CodecProgressInfo())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.quest.showing.CommonQuestInfo::class, _codec.projects.tanks.multiplatform.panel.model.quest.showing.CodecCommonQuestInfo())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.quest.showing.QuestInfoWithLevel::class, _codec.projects.tanks.multiplatform.panel.model.quest.showing.CodecQuestInfoWithLevel())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.quest.showing.QuestPrizeInfo::class, _codec.projects.tanks.multiplatform.panel.model.quest.showing.CodecQuestPrizeInfo())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestInfo::class, _codec.projects.tanks.multiplatform.panel.model.quest.weekly.CodecWeeklyQuestInfo())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestShowingCC::class, _codec.projects.tanks.multiplatform.panel.model.quest.weekly.CodecWeeklyQuestShowingCC())
        // questcategory comes after every quest subpackage because the dot in quest. sorts before
        // the letter c. Its four types follow in alphabetical order.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.questcategory.QuestCategoriesModelCC::class, _codec.projects.tanks.multiplatform.panel.model.questcategory.CodecQuestCategoriesModelCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryData::class, _codec.projects.tanks.multiplatform.panel.model.questcategory.CodecQuestCategoryData())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryStatistic::class, _codec.projects.tanks.multiplatform.panel.model.questcategory.CodecQuestCategoryStatistic())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryTypeEnum::class, _codec.projects.tanks.multiplatform.panel.model.questcategory.CodecQuestCategoryTypeEnum())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.referrals.ReferralIncomeData::class, _codec.projects.tanks.multiplatform.panel.model.referrals.CodecReferralIncomeData())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.referrals.ReferralsModelCC::class, _codec.projects.tanks.multiplatform.panel.model.referrals.CodecReferralsModelCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.repatriation.BonusItemInfo::class, _codec.projects.tanks.multiplatform.panel.model.repatriation.CodecBonusItemInfo())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.repatriation.BonusItemType::class, _codec.projects.tanks.multiplatform.panel.model.repatriation.CodecBonusItemType())
        // rulesupdate.showing is a two-level path with one type. Both segments appear again in the
        // codec package.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.rulesupdate.showing.RulesUpdateShowingCC::class, _codec.projects.tanks.multiplatform.panel.model.rulesupdate.showing.CodecRulesUpdateShowingCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shards.ShardsInfoCC::class, _codec.projects.tanks.multiplatform.panel.model.shards.CodecShardsInfoCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shards.ShardsPassiveEarnModelCC::class, _codec.projects.tanks.multiplatform.panel.model.shards.CodecShardsPassiveEarnModelCC())
        // The shop group is the largest in the list, running from androidspecialoffer down to
        // stars. Each subpackage keeps its types together, and the codec paths mirror each level.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerModelCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.CodecAndroidBannerModelCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType::class, _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.CodecAndroidBannerType())
        // androidspecialoffer.offers holds five types. The AndroidOfferKitFull prefix orders CC
        // before Data before Item, followed by AndroidSpecialOfferModelCC and MediumTimeOfferCC.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.CodecAndroidOfferKitFullCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullData::class, _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.CodecAndroidOfferKitFullData())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullItem::class, _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.CodecAndroidOfferKitFullItem())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidSpecialOfferModelCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.CodecAndroidSpecialOfferModelCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.MediumTimeOfferCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.CodecMediumTimeOfferCC())
        // ShopCardCC sits directly in shop.card. The deeper androidcardspecialoffer, discount and
        // layout subpackages follow because their names begin with lowercase letters.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.card.ShopCardCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.card.CodecShopCardCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferAction::class, _codec.projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.CodecAndroidCardSpecialOfferAction())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferModelCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.CodecAndroidCardSpecialOfferModelCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.card.discount.ShopCardDiscountCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.card.discount.CodecShopCardDiscountCC())
        // Type names here already start with CC, and the codec name simply gains Codec in front,
        // giving CodecCCShowcaseImage. No part of the original name is dropped or changed.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.card.layout.CCShowcaseImage::class, _codec.projects.tanks.multiplatform.panel.model.shop.card.layout.CodecCCShowcaseImage())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.card.layout.CCShowcaseText::class, _codec.projects.tanks.multiplatform.panel.model.shop.card.layout.CodecCCShowcaseText())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseAlignment::class, _codec.projects.tanks.multiplatform.panel.model.shop.card.layout.CodecShowcaseAlignment())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseTextUseAs::class, _codec.projects.tanks.multiplatform.panel.model.shop.card.layout.CodecShowcaseTextUseAs())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.card.layout.CodecShowcaseViewCC())
        // ShowcaseSpecialTextBlock is one level below layout, in layout.entity. It therefore sorts
        // after every type directly in layout.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.card.layout.entity.ShowcaseSpecialTextBlock::class, _codec.projects.tanks.multiplatform.panel.model.shop.card.layout.entity.CodecShowcaseSpecialTextBlock())
        // CardTypeEnum sits in shop.cardtype. It is a separate package from shop.card, and sorts
        // after all card subpackages because the dot in card. precedes the letter t.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum::class, _codec.projects.tanks.multiplatform.panel.model.shop.cardtype.CodecCardTypeEnum())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.challenges.battlepass.BattlePassPackageCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.challenges.battlepass.CodecBattlePassPackageCC())
        // clientlayoutkit holds two types directly, CCBundleText and KitBundleViewCC. It also
        // holds BundleImage in its entity subpackage, which is registered on the next line but
        // one.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.CCBundleText::class, _codec.projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.CodecCCBundleText())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.KitBundleViewCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.CodecKitBundleViewCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.entity.BundleImage::class, _codec.projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.entity.CodecBundleImage())
        // The coin package path is shop.coin.coinpackage, two levels deep. The codec path repeats
        // both levels.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.coin.coinpackage.CoinPackageCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.coin.coinpackage.CodecCoinPackageCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.crystalpackage.CrystalPackageCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.crystalpackage.CodecCrystalPackageCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.description.ShopItemAdditionalDescriptionCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.description.CodecShopItemAdditionalDescriptionCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.discount.ShopDiscountCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.discount.CodecShopDiscountCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.emailrequired.EmailRequiredCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.emailrequired.CodecEmailRequiredCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.enable.paymode.RestrictionByPayModeCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.enable.paymode.CodecRestrictionByPayModeCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.featuring.ShopItemFeaturingCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.featuring.CodecShopItemFeaturingCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.first_purchase_bonus.FirstPurchaseBonusCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.first_purchase_bonus.CodecFirstPurchaseBonusCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.goldboxpackage.GoldBoxPackageCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.goldboxpackage.CodecGoldBoxPackageCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.goods.GoodsCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.goods.CodecGoodsCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.indemnity.IndemnityCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.indemnity.CodecIndemnityCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.kitpackage.KitPackageCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.kitpackage.CodecKitPackageCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.kitpackage.KitPackageItemInfo::class, _codec.projects.tanks.multiplatform.panel.model.shop.kitpackage.CodecKitPackageItemInfo())
        // kitview holds one type directly and one in kitview.localized. The directly held type
        // comes first.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.kitview.KitViewResourceCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.kitview.CodecKitViewResourceCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.kitview.localized.KitViewResourceLocalizedCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.kitview.localized.CodecKitViewResourceLocalizedCC())
        // lootbox sorts before lootboxandpaintkit because the dot in lootbox. precedes the letter
        // a.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.lootbox.LootBoxPackageCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.lootbox.CodecLootBoxPackageCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.lootboxandpaintkit.LootboxAndPaintCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.lootboxandpaintkit.CodecLootboxAndPaintCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.onetimepurchase.ShopItemOneTimePurchaseCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.onetimepurchase.CodecShopItemOneTimePurchaseCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.paintpackage.PaintPackageCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.paintpackage.CodecPaintPackageCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.premiumpackage.PremiumPackageCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.premiumpackage.CodecPremiumPackageCC())
        // The price subpackage holds ShopItemCC. It is a different class from
        // ShopItemOneTimePurchaseCC and from ShopItemCategoryCC, which are nearby in other shop
        // subpackages.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.price.ShopItemCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.price.CodecShopItemCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.renameshopitem.RenameShopItemCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.renameshopitem.CodecRenameShopItemCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.shopcategory.ShopCategoryCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.shopcategory.CodecShopCategoryCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.shopitemcategory.ShopItemCategoryCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.shopitemcategory.CodecShopItemCategoryCC())
        // specialkit holds ShopKitText and SpecialKitPackageCC directly. SingleItemKitViewCC is
        // two levels further down, in view.singleitem.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.specialkit.ShopKitText::class, _codec.projects.tanks.multiplatform.panel.model.shop.specialkit.CodecShopKitText())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.specialkit.SpecialKitPackageCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.specialkit.CodecSpecialKitPackageCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.specialkit.view.singleitem.SingleItemKitViewCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.specialkit.view.singleitem.CodecSingleItemKitViewCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shop.stars.StarsPackageCC::class, _codec.projects.tanks.multiplatform.panel.model.shop.stars.CodecStarsPackageCC())
        // shopabonement sorts after every shop subpackage because the dot in shop. precedes the
        // letter a. ShopAbonementsCC here is distinct from ShopAbonementData in model.abonements
        // at the top.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.shopabonement.ShopAbonementsCC::class, _codec.projects.tanks.multiplatform.panel.model.shopabonement.CodecShopAbonementsCC())
        // The two socialnetwork types share the SocialNetworkPanel prefix, with the CC type before
        // Params because C precedes P.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.socialnetwork.SocialNetworkPanelCC::class, _codec.projects.tanks.multiplatform.panel.model.socialnetwork.CodecSocialNetworkPanelCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.socialnetwork.SocialNetworkPanelParams::class, _codec.projects.tanks.multiplatform.panel.model.socialnetwork.CodecSocialNetworkPanelParams())
        // TipsClientData is the only type in tips, and its codec is in the mirrored package.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.tips.TipsClientData::class, _codec.projects.tanks.multiplatform.panel.model.tips.CodecTipsClientData())
        // The two tutorial types are ordered by their first letters, A then C.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.tutorial.AndroidLobbyTutorialModelCC::class, _codec.projects.tanks.multiplatform.panel.model.tutorial.CodecAndroidLobbyTutorialModelCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.tutorial.ContextTutorialModelCC::class, _codec.projects.tanks.multiplatform.panel.model.tutorial.CodecContextTutorialModelCC())
        // twitchdrops holds one type, TwitchAccountModelCC, whose codec name follows the usual
        // Codec prefix rule.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.twitchdrops.TwitchAccountModelCC::class, _codec.projects.tanks.multiplatform.panel.model.twitchdrops.CodecTwitchAccountModelCC())
        // twostepverification holds one type, registered with its mirrored codec like the rest.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.twostepverification.TwoStepVerificationModelCC::class, _codec.projects.tanks.multiplatform.panel.model.twostepverification.CodecTwoStepVerificationModelCC())
        // UserCountryCC is the only type in usercountry.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.usercountry.UserCountryCC::class, _codec.projects.tanks.multiplatform.panel.model.usercountry.CodecUserCountryCC())
        // videoads holds one type directly, and videoads.shards holds ContainerVideoAdsRewardCC on
        // the next line.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.videoads.VideoAdsModelCC::class, _codec.projects.tanks.multiplatform.panel.model.videoads.CodecVideoAdsModelCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.model.videoads.shards.ContainerVideoAdsRewardCC::class, _codec.projects.tanks.multiplatform.panel.model.videoads.shards.CodecContainerVideoAdsRewardCC())
        // The prototypes.rewardsinfo types are outside model, directly under multiplatform.panel.
        // They come after all model lines because model sorts before prototypes, and the codec
        // path keeps prototypes in place of model.
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.prototypes.rewardsinfo.RewardInfoData::class, _codec.projects.tanks.multiplatform.panel.prototypes.rewardsinfo.CodecRewardInfoData())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.prototypes.rewardsinfo.RewardInfoType::class, _codec.projects.tanks.multiplatform.panel.prototypes.rewardsinfo.CodecRewardInfoType())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.prototypes.rewardsinfo.RewardSource::class, _codec.projects.tanks.multiplatform.panel.prototypes.rewardsinfo.CodecRewardSource())
        protocol.registerCodecForType(projects.tanks.multiplatform.panel.prototypes.rewardsinfo.RewardsInfoCC::class, _codec.projects.tanks.multiplatform.panel.prototypes.rewardsinfo.CodecRewardsInfoCC())
        // methodIds is flat: even indices hold model ids and each odd index holds the method id
        // paired with the id before it. With step 2, i runs 0, 2, 4 and so on up to size minus 2.
        // The first pass pairs 3887300142182314710 with 8670485658284683723, and the second pairs
        // 4350010463598765092 with 1650582394292876456. An empty array skips the loop. An odd
        // length would make the last methodIds[i + 1] throw ArrayIndexOutOfBoundsException after
        // all earlier pairs were already registered.
        for (i in methodIds.indices step 2) {
            // The model id is passed first and the method id second. A model with several methods
            // repeats its model id once per method. 3179861497615625536 is passed ten times, each
            // time with a different method id, and 7588919819099098108 nine times. When adding an
            // entry, append both longs together so the even and odd positions stay aligned.
            // Registration follows array order, which is alphabetical by the model name in each
            // trailing comment.
            modelRegistry.register(methodIds[i], methodIds[i + 1])
        }
    }

    /**
     * Pairs of model id and method id.
     */
    private val methodIds = longArrayOf(
        3887300142182314710L, 8670485658284683723L, // AlipayPaymentModelBase._receiveUrlId
        4350010463598765092L, 1650582394292876456L, // AndroidAppRatingModelBase._showDialogAppRatingId
        8901861101055438197L, 7251231609827442970L, // AndroidCardSpecialOfferViewModelBase._onViewChangedId
        6820688895043695030L, 8483290038461952253L, // AndroidPayModelBase._consumeId
        3679616099605124101L, 8870422540813282532L, // AndroidPurchaseOfUpgradesUserModelBase._changeLevelId
        1160348468449991919L, 5732737005800306202L, // AnnouncementClientModelBase._announcementsId
        938810644724064698L, 8756007237138061315L, // AntiAddictionAlertModelBase._realNameAndIDNumberSetErrorId
        938810644724064698L, 758374122352791153L, // AntiAddictionAlertModelBase._realNameAndIDNumberSetSuccesfullyId
        938810644724064698L, 4218111347476255047L, // AntiAddictionAlertModelBase._showAntiAddictionAlertId
        1340385748407277786L, 2075566696537161599L, // AntiAddictionTimeLimitModelBase._forbiddenDurationInHolidayId
        1340385748407277786L, 2075566683219005676L, // AntiAddictionTimeLimitModelBase._forbiddenDurationInWorkdayId
        1340385748407277786L, 1576095715165182154L, // AntiAddictionTimeLimitModelBase._forbiddenHoursForGameId
        4137943056451534814L, 1427615333413857597L, // AsyncUrlModelBase._receiveUrlId
        4137943056451534814L, 8164325377073720540L, // AsyncUrlModelBase._showErrorUrlReceivedId
        5170995807812084033L, 8422868402505316202L, // AvailableItemsModelBase._showAvailableItemsId
        5170995807812084033L, 4807105157195686594L, // AvailableItemsModelBase._showItemNotificationsId
        7588919819099098108L, 4588303805980941192L, // BattleInviteModelBase._acceptedId
        7588919819099098108L, 1713161837666313126L, // BattleInviteModelBase._notifyId
        7588919819099098108L, 4893933961532699766L, // BattleInviteModelBase._rejectedBattleNotFoundId
        7588919819099098108L, 4588303336291477169L, // BattleInviteModelBase._rejectedId
        7588919819099098108L, 5182609804280043241L, // BattleInviteModelBase._rejectedInvitationToBattleDisabledId
        7588919819099098108L, 3913319265649138109L, // BattleInviteModelBase._rejectedPanelNotLoadedId
        7588919819099098108L, 6111037286496381339L, // BattleInviteModelBase._rejectedUserAlreadyInBattleId
        7588919819099098108L, 831808067593820962L, // BattleInviteModelBase._rejectedUserInMatchBattleId
        7588919819099098108L, 1439753158253520585L, // BattleInviteModelBase._rejectedUserOfflineId
        2855626038259597130L, 1834399130506966481L, // BattlePassPurchaseNotifierModelBase._battlePassPurchasedId
        7805766859473669177L, 115270905187759765L, // ChallengeClientModelBase._challengeInfoId
        7805766859473669177L, 2039557349593105768L, // ChallengeClientModelBase._currentChallengesVersionsId
        611991980643164574L, 8501836061189911793L, // ChallengesRewardingUserModelBase._rewardNotifyId
        1987602940683756146L, 6761797949292995210L, // CoinInfoModelBase._changeById
        711419815195550459L, 541741996890800746L, // ContainerVideoAdsRewardModelBase._availableThroughId
        2168011188167752629L, 8407581545781297405L, // ContextTutorialModelBase._elementContentId
        7448308068683993391L, 116148721672114487L, // DailyQuestShowingModelBase._openDailyQuestId
        7448308068683993391L, 2548880148000562801L, // DailyQuestShowingModelBase._prizeGivenId
        7448308068683993391L, 1702949206850066207L, // DailyQuestShowingModelBase._skipQuestId
        3395764563215792356L, 7555838499720932524L, // DonationAlertModelBase._showDonationAlertId
        3395764563215792356L, 1153688745215560661L, // DonationAlertModelBase._showDonationAlertWithEmailBlockId
        3395764563215792356L, 5943456002943068649L, // DonationAlertModelBase._showEmailIsBusyId
        3395764563215792356L, 6826457443736700407L, // DonationAlertModelBase._showEmailIsForbiddenId
        3395764563215792356L, 5943456002943184476L, // DonationAlertModelBase._showEmailIsFreeId
        7840560143954508415L, 7216954482225034551L, // EntranceAlertModelBase._showAlertId
        6254270636708584876L, 4894035829359257854L, // ErrorsDescriptionModelBase._showErrorId
        1477291798294110932L, 5313204844115729083L, // FirstPurchaseBonusModelBase._rewardGivenId
        6493584756469019867L, 4482129095669631774L, // FriendsLoaderModelBase._onUsersLoadedId
        5078158170741782879L, 8992960192854306015L, // GarageNotifierModelBase._notifyDiscountsInGarageId
        2847159272345109402L, 6325461417720690169L, // GoToUrlPaymentModelBase._receiveUrlId
        7779868709845115611L, 5449788061323726662L, // ItemNotificationModelBase._addedId
        3645911759892072494L, 7515326819085125722L, // KitFullOfferModelBase._updateDataOfferId
        2785109555031989988L, 4317471464660666766L, // KitOfferModelBase._showOfferId
        4092879158789522838L, 2191976827314248489L, // LeogamingPaymentMobileModelBase._errorId
        4092879158789522838L, 3560906655863316879L, // LeogamingPaymentMobileModelBase._proceedId
        1003996780836142737L, 3557427456356902217L, // LootBoxLoadingPanelModelBase._loadedId
        5872278876310860990L, 4139713049596980241L, // MainQuestBattleProgressCollectorModelBase._updatedProgressId
        7105110962241677955L, 7431244011049509725L, // MainQuestUserModelBase._questsId
        5326703067189736692L, 196457167036662046L, // MobileQuestProfileModelBase._changeProgressId
        7889735718468818711L, 200507125753212739L, // MoneyBoxLoaderModelBase._loadedId
        1308698246859702404L, 8798919673847522742L, // MoneyBoxModelBase._updatedId
        4346538757972811623L, 6808900680442431069L, // NewPresentsShowingModelBase._showAlertId
        4982009282439645731L, 8982072111657657885L, // NewReferralsNotifierModelBase._notifyNewReferralsCountUpdatedId
        4982009282439645731L, 6985046228947204446L, // NewReferralsNotifierModelBase._notifyReferralAddedId
        4165038254183547572L, 3001767731778492629L, // OnlyUrlPaymentModelBase._receiveUrlId
        9028066746998427457L, 24336456693619694L, // PaidRenameModelBase._renameFailId
        9028066746998427457L, 7442372190489325710L, // PaidRenameModelBase._renameSuccessfulId
        8083057704493864984L, 3649639865850681609L, // PayGardenPaymentModelBase._receiveUrlId
        477448272436013846L, 442121090184393813L, // PayPalPaymentModelBase._receiveErrorUrlId
        477448272436013846L, 602977444722394643L, // PayPalPaymentModelBase._receivePaymentUrlId
        1417398836682569292L, 713069413965885764L, // PaymentModelBase._removeItemsFromStoreId
        7464842701391270566L, 3899810429740434845L, // PlatBoxPaymentModelBase._paymentErrorId
        7464842701391270566L, 8233085193902822214L, // PlatBoxPaymentModelBase._paymentInitedId
        7464842701391270566L, 8289118782319462106L, // PlatBoxPaymentModelBase._phoneIsInvalidId
        7464842701391270566L, 3905284251567653279L, // PlatBoxPaymentModelBase._phoneIsValidId
        8943480752487773242L, 3709470436188826328L, // ProductPurchaseModelBase._goodsPurchasedId
        8943480752487773242L, 187310473176435728L, // ProductPurchaseModelBase._hideItemId
        8943480752487773242L, 2421972948929745979L, // ProductPurchaseModelBase._notEnoughCashId
        8943480752487773242L, 511376542659915527L, // ProductPurchaseModelBase._purchaseFailedId
        5987813493265221974L, 652577138744854249L, // QiwiPaymentModelBase._errorId
        5987813493265221974L, 3826037929347450037L, // QiwiPaymentModelBase._receiveUrlId
        7602924688416976500L, 3796094558760359899L, // QuantityRestrictionModelBase._reservationAbortId
        6967138076466121265L, 6279910878005396624L, // QuestCategoriesUserModelBase._categoriesStatisticId
        8949522390708145956L, 194160015194031097L, // QuestNotifierModelBase._dailyQuestsId
        8949522390708145956L, 2968780118652565413L, // QuestNotifierModelBase._mainQuestsId
        8949522390708145956L, 6174566906855422705L, // QuestNotifierModelBase._updateMainQuestId
        8949522390708145956L, 6504893110634771683L, // QuestNotifierModelBase._weeklyQuestsId
        8143937490587961620L, 6958987134145295252L, // ReferralsModelBase._updateDataId
        721473646327805353L, 5701115696516203004L, // RepatriationBonusModelBase._givenBonusesId
        6137464772801974220L, 3479002759167838619L, // SettingsModelBase._openAntiAddictionSettingsId
        6137464772801974220L, 3551451542640774318L, // SettingsModelBase._openSettingsId
        7038863311537659466L, 4141422522195961146L, // SflabsPaymentModelBase._acceptedId
        7038863311537659466L, 884364135465598135L, // SflabsPaymentModelBase._errorId
        703125685266613454L, 1651169384840066614L, // ShardsInfoModelBase._changeById
        3229687072970422711L, 6015365445808516733L, // ShardsPassiveEarnModelBase._nextUpdateThroughId
        8814029256295369526L, 5333870472521814940L, // ShopCardPurchasedModelBase._onShopCardSoldId
        8144960540559298261L, 5416547104995388366L, // ShopItemLoaderForAndroidModelBase._specialOfferLoadedId
        1895761040591908729L, 545824411691976918L, // ShopPromoCodeModelBase._codeActivatedId
        1895761040591908729L, 7087196372278517243L, // ShopPromoCodeModelBase._codeActivationBlockedId
        1895761040591908729L, 545831637002582130L, // ShopPromoCodeModelBase._codeIsInvalidId
        3158865759308567017L, 1546812176596843466L, // ShowcaseReloadModelBase._cardsLoadedId
        3158865759308567017L, 7643551550466805627L, // ShowcaseReloadModelBase._updateReloadConditionId
        5817682208733860186L, 1307561284172016673L, // ShowcaseViewModelBase._onViewChangedId
        1888478867087153384L, 4142267541700896685L, // SocialNetworkPanelModelBase._linkAlreadyExistsId
        1888478867087153384L, 1955564997468107135L, // SocialNetworkPanelModelBase._linkCreatedId
        1888478867087153384L, 8962459353117481309L, // SocialNetworkPanelModelBase._unlinkSuccessId
        1888478867087153384L, 8579423285863675139L, // SocialNetworkPanelModelBase._validationFailedId
        8677996546985988365L, 4914158023711825639L, // StarsInfoModelBase._setStarsId
        2189854044760689705L, 5565800680512107210L, // TipsLoaderModelBase._tipsId
        5256681735304582291L, 4252084460860730669L, // TwitchAccountModelBase._setAccountId
        2252704231082045810L, 7051126889005555427L, // TwoStepVerificationModelBase._transferSecretAndQRCodeId
        2252704231082045810L, 7469211907271740690L, // TwoStepVerificationModelBase._validationStatusId
        56737018356028401L, 6857956360442005812L, // UserAbonementsModelBase._updateAbonementId
        3179861497615625536L, 3190244820038756769L, // UserEmailAndPasswordModelBase._activateMessageId
        3179861497615625536L, 579242823008667022L, // UserEmailAndPasswordModelBase._emailAlreadyUsedId
        3179861497615625536L, 2611173935532140280L, // UserEmailAndPasswordModelBase._emailConfirmedId
        3179861497615625536L, 8891234703158239948L, // UserEmailAndPasswordModelBase._incorrectEmailId
        3179861497615625536L, 2747789592087152345L, // UserEmailAndPasswordModelBase._notifyCorrectPasswordId
        3179861497615625536L, 176110661876294882L, // UserEmailAndPasswordModelBase._notifyIncorrectPasswordId
        3179861497615625536L, 93011926352432722L, // UserEmailAndPasswordModelBase._notifyPasswordIsNotSetId
        3179861497615625536L, 3017384138137697921L, // UserEmailAndPasswordModelBase._notifyPasswordIsSetId
        3179861497615625536L, 6252816260867053980L, // UserEmailAndPasswordModelBase._passwordChangedId
        3179861497615625536L, 7764478571911377711L, // UserEmailAndPasswordModelBase._updatePasswordErrorId
        1893408944113965505L, 276076212290602640L, // UserPropertiesModelBase._changeCrystalId
        1893408944113965505L, 7864195052961084235L, // UserPropertiesModelBase._onJoinClanId
        1893408944113965505L, 3982372259754314184L, // UserPropertiesModelBase._onLeaveClanId
        1893408944113965505L, 6492680006777979140L, // UserPropertiesModelBase._updateEventPassEndTimeId
        1893408944113965505L, 5628691596950015452L, // UserPropertiesModelBase._updateGearScoreId
        1893408944113965505L, 7864034006236084309L, // UserPropertiesModelBase._updateRankId
        1893408944113965505L, 3977381235093458189L, // UserPropertiesModelBase._updateScoreId
        1893408944113965505L, 848734776772436751L, // UserPropertiesModelBase._updateUidId
        1893408944113965505L, 8468360636859619961L, // UserPropertiesModelBase._updateUserRatingId
        6987133563177029220L, 9006618999845515525L, // UsersCounterPanelModelBase._saveUniqueUserIdId
        2361496672694617779L, 3066724526192771389L, // VideoAdsBattleResultModelBase._availableIncreasedRewardsId
        2361496672694617779L, 518665616061831087L, // VideoAdsBattleResultModelBase._availableSimpleRewardsId
        2361496672694617779L, 4769889465215734406L, // VideoAdsBattleResultModelBase._notAvailableRewardsId
        7415670147918689340L, 6252272674900979785L, // VideoAdsModelBase._disableId
        7415670147918689340L, 2581911257055649068L, // VideoAdsModelBase._enableId
        2649695836925276773L, 6981461950983745981L, // WeeklyQuestShowingModelBase._openWeeklyQuestId
        2649695836925276773L, 4404441690123181755L, // WeeklyQuestShowingModelBase._prizeGivenId
    )
}
