/*
 * Collects the whole lobby client state into one immutable record, with every field read-only and
 * every field given a default, so that a bare constructor call builds a complete starting state.
 * It has no methods of its own. Because it is a data class, a new state comes from copy with named
 * arguments, which replaces only the named fields and reuses the existing objects for the rest.
 * equals, hashCode, toString and the componentN functions are built from every constructor
 * property, so each of these calls walks all of the nested slices.
 */
package tanks.client.lobby.redux

import com.minofen.redux.NoAction
import tanks.client.lobby.redux.advertisement.VideoAdvertisement
import tanks.client.lobby.redux.announcement.AnnouncementState
import tanks.client.lobby.redux.banners.BannerOnMainScreenState
import tanks.client.lobby.redux.battle.BattleTutorialState
import tanks.client.lobby.redux.battle.BattleViewState
import tanks.client.lobby.redux.battle.DebugBattleLog
import tanks.client.lobby.redux.battle.LocalBattleUserState
import tanks.client.lobby.redux.battle.TankState
import tanks.client.lobby.redux.battle.controls.ControlsLayout
import tanks.client.lobby.redux.battle.controls.SuppliesState
import tanks.client.lobby.redux.battle.hud.BattleMenuState
import tanks.client.lobby.redux.battle.hud.BattleMessageState
import tanks.client.lobby.redux.battle.hud.BattlePauseState
import tanks.client.lobby.redux.battle.hud.TankActionLogsState
import tanks.client.lobby.redux.battle.statistics.BattleResult
import tanks.client.lobby.redux.battle.statistics.BattleStatistics
import tanks.client.lobby.redux.battle.statistics.BattleUsers
import tanks.client.lobby.redux.captcha.CaptchaState
import tanks.client.lobby.redux.cardspecialoffer.CardSpecialOffer
import tanks.client.lobby.redux.clan.Clan
import tanks.client.lobby.redux.communicator.CommunicatorState
import tanks.client.lobby.redux.communicator.chat.ChatState
import tanks.client.lobby.redux.communicator.news.NewsState
import tanks.client.lobby.redux.creatortag.CreatorTagState
import tanks.client.lobby.redux.dialog.DialogState
import tanks.client.lobby.redux.dialog.LargeTextDialogState
import tanks.client.lobby.redux.dialog.PurchaseDialogState
import tanks.client.lobby.redux.dialog.RankUpDialogState
import tanks.client.lobby.redux.dialog.RewardDialogState
import tanks.client.lobby.redux.dialog.StandardDialogState
import tanks.client.lobby.redux.dialog.TextDialogState
import tanks.client.lobby.redux.dialog.TierRewardDialogState
import tanks.client.lobby.redux.drone.DroneState
import tanks.client.lobby.redux.entrance.EntranceState
import tanks.client.lobby.redux.entrance.InviteState
import tanks.client.lobby.redux.entrance.LoginByPasswordState
import tanks.client.lobby.redux.first_purchase_bonus.FirstPurchaseBonusState
import tanks.client.lobby.redux.friends.Friends
import tanks.client.lobby.redux.friends.FriendsUI
import tanks.client.lobby.redux.garage.Garage
import tanks.client.lobby.redux.home.AppRatingState
import tanks.client.lobby.redux.home.EULA
import tanks.client.lobby.redux.home.GaragePreview
import tanks.client.lobby.redux.icons.IconsState
import tanks.client.lobby.redux.lobbyTutorial.LobbyTutorialState
import tanks.client.lobby.redux.lootboxes.LootBoxes
import tanks.client.lobby.redux.matchmaking.MatchmakingGroup
import tanks.client.lobby.redux.matchmaking.MatchmakingState
import tanks.client.lobby.redux.mobilequest.MobileQuest
import tanks.client.lobby.redux.moneybox.MoneyBoxState
import tanks.client.lobby.redux.navigation.ModalScreen
import tanks.client.lobby.redux.navigation.Screen
import tanks.client.lobby.redux.notification.NotificationByCountry
import tanks.client.lobby.redux.notification.Notifications
import tanks.client.lobby.redux.partners.PartnerState
import tanks.client.lobby.redux.questcategory.QuestCategoriesState
import tanks.client.lobby.redux.quests.Challenges
import tanks.client.lobby.redux.quests.DailyQuests
import tanks.client.lobby.redux.quests.MainQuests
import tanks.client.lobby.redux.quests.Quests
import tanks.client.lobby.redux.quests.WeeklyQuests
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataStorage
import tanks.client.lobby.redux.rules.RulesUpdatedState
import tanks.client.lobby.redux.section.BackgroundState
import tanks.client.lobby.redux.section.HomeScreen
import tanks.client.lobby.redux.settings.SecuritySettingsState
import tanks.client.lobby.redux.settings.Settings
import tanks.client.lobby.redux.shards.ShardsPassiveEarnState
import tanks.client.lobby.redux.shop.EventGoodsState
import tanks.client.lobby.redux.shop.Shop
import tanks.client.lobby.redux.specialoffer.SpecialOffers
import tanks.client.lobby.redux.system.ApplicationExit
import tanks.client.lobby.redux.system.LoadingState
import tanks.client.lobby.redux.system.SystemState
import tanks.client.lobby.redux.tictactoe.TicTacToeState
import tanks.client.lobby.redux.tutorial.TutorialState
import tanks.client.lobby.redux.twostepverification.TwoStepVerificationState
import tanks.client.lobby.redux.user.User
import tanks.client.lobby.redux.user.UserRenameState

/**
 * A default expression runs only when its argument is left out, and it runs again on each
 * construction, so each TOState() call makes new sub-objects, including a new NoAction for action.
 * Whether two default states compare equal therefore depends on the equals of those nested types.
 * action is typed Any, so any object can be stored there and callers must check its type.
 * launchParams defaults to emptyMap and is exposed through the read-only Map interface. The
 * componentN functions follow the order of these properties, as do constructor calls that pass
 * arguments by position. Adding a field anywhere but the end shifts that numbering and those
 * positions, unless every caller passes named arguments.
 */
data class TOState(
    val action: Any = NoAction(),
    val user: User = User(),
    val loginByPassword: LoginByPasswordState = LoginByPasswordState(),
    val inviteState: InviteState = InviteState(),
    val captchaState: CaptchaState = CaptchaState(),
    val system: SystemState = SystemState(),
    val controlsLayout: ControlsLayout = ControlsLayout.REGULAR,
    val settings: Settings = Settings(),
    val garagePreview: GaragePreview = GaragePreview(),
    val localBattleUserState: LocalBattleUserState = LocalBattleUserState(),
    val home: HomeScreen = HomeScreen(),
    val garage: Garage = Garage(),
    val lootBoxes: LootBoxes = LootBoxes(),
    val shardsPassiveEarnState: ShardsPassiveEarnState = ShardsPassiveEarnState(),
    val matchmaking: MatchmakingState = MatchmakingState(),
    val battlePauseState: BattlePauseState = BattlePauseState(),
    val battleViewState: BattleViewState = BattleViewState(),
    val battleTutorialState: BattleTutorialState = BattleTutorialState(),
    val battleMessage: BattleMessageState = BattleMessageState(),
    val battleUsers: BattleUsers = BattleUsers(),
    val battleResult: BattleResult = BattleResult(),
    val tankState: TankState = TankState(),
    val quests: Quests = Quests(),
    val dailyQuests: DailyQuests = DailyQuests(),
    val weeklyQuests: WeeklyQuests = WeeklyQuests(),
    val shop: Shop = Shop(),
    val loadingState: LoadingState = LoadingState(),
    val standardDialogState: StandardDialogState = StandardDialogState(),
    val dialogState: DialogState = DialogState(),
    val textDialogState: TextDialogState = TextDialogState(),
    val largeTextDialogState: LargeTextDialogState = LargeTextDialogState(),
    val rewardDialogState: RewardDialogState = RewardDialogState(),
    val rankUpDialogState: RankUpDialogState = RankUpDialogState(),
    val appRatingState: AppRatingState = AppRatingState(),
    val tierRewardDialogState: TierRewardDialogState = TierRewardDialogState(),
    val userRenameState: UserRenameState = UserRenameState(),
    val ticTacToeState: TicTacToeState = TicTacToeState(),
    val tankActionLogsState: TankActionLogsState = TankActionLogsState(),
    val mobileQuest: MobileQuest = MobileQuest(),
    val battleMenuState: BattleMenuState = BattleMenuState(),
    val suppliesState: SuppliesState = SuppliesState(),
    val debugBattleLog: DebugBattleLog = DebugBattleLog(),
    val droneState: DroneState = DroneState(),
    val communicator: CommunicatorState = CommunicatorState(),
    val news: NewsState = NewsState(),
    val chat: ChatState = ChatState(),
    val notifications: Notifications = Notifications(),
    val bannerOnMainScreenState: BannerOnMainScreenState = BannerOnMainScreenState(),
    val specialOffers: SpecialOffers = SpecialOffers(),
    val eula: EULA = EULA(),
    val background: BackgroundState = BackgroundState(),
    val remoteUserDataStorage: RemoteUserDataStorage = RemoteUserDataStorage(),
    val friends: Friends = Friends(),
    val friendsUI: FriendsUI = FriendsUI(),
    val matchmakingGroup: MatchmakingGroup = MatchmakingGroup(),
    val clan: Clan = Clan(),
    val challenges: Challenges = Challenges(),
    val videoAdvertisement: VideoAdvertisement = VideoAdvertisement(),
    val screen: Screen = Screen(),
    val applicationExit: ApplicationExit = ApplicationExit(),
    val battleStatistics: BattleStatistics = BattleStatistics(),
    val launchParams: Map<String, String> = emptyMap(),
    val partner: PartnerState = PartnerState(),
    val mainQuest: MainQuests = MainQuests(),
    val entranceState: EntranceState = EntranceState(),
    val purchaseDialogState: PurchaseDialogState = PurchaseDialogState(),
    val modalScreen: ModalScreen = ModalScreen(),
    val rulesUpdated: RulesUpdatedState = RulesUpdatedState(),
    val announcement: AnnouncementState = AnnouncementState(),
    val lobbyTutorialState: LobbyTutorialState = LobbyTutorialState(),
    val cardSpecialOffer: CardSpecialOffer = CardSpecialOffer(),
    val firstPurchaseBonus: FirstPurchaseBonusState = FirstPurchaseBonusState(),
    val moneyBox: MoneyBoxState = MoneyBoxState(),
    val notificationByCountry: NotificationByCountry = NotificationByCountry(),
    val eventGoods: EventGoodsState = EventGoodsState(),
    val icons: IconsState = IconsState(),
    val creatorTagState: CreatorTagState = CreatorTagState(),
    val twoStepVerificationState: TwoStepVerificationState = TwoStepVerificationState(),
    val securitySettingsState: SecuritySettingsState = SecuritySettingsState(),
    val tutorial: TutorialState = TutorialState(),
    val questCategories: QuestCategoriesState = QuestCategoriesState()
)
