/*
 * Assembles the lobby's single Redux store from an empty TOState, the reduce function below and
 * caller-supplied middlewares. Each dispatched action goes through reduce, which builds the next
 * TOState by copying the old one, recording the action itself in the action field, and replacing
 * every listed slice with the result of that slice's reducer. Slice reducers live with their
 * action classes and are called with the action and their own old slice; garageTransformer alone
 * is given the whole old state. Any TOState field not named in the copy keeps its old value across
 * every action.
 */
package tanks.client.lobby.redux

import com.minofen.redux.Store
import tanks.client.lobby.redux.advertisement.VideoAdvertisementActions
import tanks.client.lobby.redux.announcement.AnnouncementActions
import tanks.client.lobby.redux.banners.BannersActions
import tanks.client.lobby.redux.battle.BattleTutorialActions
import tanks.client.lobby.redux.battle.BattleViewActions
import tanks.client.lobby.redux.battle.controls.controlsLayoutReducer
import tanks.client.lobby.redux.battle.controls.suppliesReducer
import tanks.client.lobby.redux.battle.debugBattleLogReducer
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattlePauseActions
import tanks.client.lobby.redux.battle.hud.TankDestroyLogsActions
import tanks.client.lobby.redux.battle.hud.battleMenuReducer
import tanks.client.lobby.redux.battle.setLocalBattleUserReducer
import tanks.client.lobby.redux.battle.statistics.BattleResultActions
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.battle.statistics.BattleUsersActions
import tanks.client.lobby.redux.battle.tankStateReducer
import tanks.client.lobby.redux.captcha.CaptchaAction
import tanks.client.lobby.redux.cardspecialoffer.CardSpecialOfferAction
import tanks.client.lobby.redux.clan.ClanActions
import tanks.client.lobby.redux.communicator.CommunicatorActions
import tanks.client.lobby.redux.communicator.chat.ChatActions
import tanks.client.lobby.redux.communicator.news.NewsActions
import tanks.client.lobby.redux.creatortag.CreatorTagActions
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.LargeTextDialogActions
import tanks.client.lobby.redux.dialog.PurchaseDialogActions
import tanks.client.lobby.redux.dialog.RankUpDialogActions
import tanks.client.lobby.redux.dialog.RewardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.TextDialogActions
import tanks.client.lobby.redux.dialog.TierRewardDialogActions
import tanks.client.lobby.redux.drone.droneStateReducer
import tanks.client.lobby.redux.entrance.EntranceAction
import tanks.client.lobby.redux.entrance.InviteAction
import tanks.client.lobby.redux.entrance.LoginByPasswordAction
import tanks.client.lobby.redux.first_purchase_bonus.FirstPurchaseBonusActions
import tanks.client.lobby.redux.friends.FriendsActions
import tanks.client.lobby.redux.friends.FriendsUIActions
import tanks.client.lobby.redux.garage.garageTransformer
import tanks.client.lobby.redux.home.AppRatingActions
import tanks.client.lobby.redux.home.EULAActions
import tanks.client.lobby.redux.home.GaragePreviewActions
import tanks.client.lobby.redux.icons.IconsActions
import tanks.client.lobby.redux.lobbyTutorial.LobbyTutorialActions
import tanks.client.lobby.redux.lootboxes.ContainerActions
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions
import tanks.client.lobby.redux.mobilequest.mobileQuestReducer
import tanks.client.lobby.redux.moneybox.MoneyBoxActions
import tanks.client.lobby.redux.navigation.ModalActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.notification.NotificationActions
import tanks.client.lobby.redux.notification.NotificationByCountryActions
import tanks.client.lobby.redux.partners.partnersReducer
import tanks.client.lobby.redux.questcategory.QuestCategoriesActions
import tanks.client.lobby.redux.quests.ChallengesActions
import tanks.client.lobby.redux.quests.DailyQuestAction
import tanks.client.lobby.redux.quests.MainQuestsAction
import tanks.client.lobby.redux.quests.QuestsActions
import tanks.client.lobby.redux.quests.WeeklyQuestAction
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataAction
import tanks.client.lobby.redux.rules.UpdateRulesActions
import tanks.client.lobby.redux.section.BackgroundActions
import tanks.client.lobby.redux.section.homeReducer
import tanks.client.lobby.redux.settings.SecuritySettingsActions
import tanks.client.lobby.redux.settings.settingsReducer
import tanks.client.lobby.redux.shards.ShardsPassiveEarnActions
import tanks.client.lobby.redux.shop.EventGoodsAction
import tanks.client.lobby.redux.shop.shopReducer
import tanks.client.lobby.redux.specialoffer.SpecialOfferAction
import tanks.client.lobby.redux.system.ApplicationExitActions
import tanks.client.lobby.redux.system.LoadingActions
import tanks.client.lobby.redux.system.SystemActions
import tanks.client.lobby.redux.tictactoe.ticTacToeReducer
import tanks.client.lobby.redux.tutorial.TutorialActions
import tanks.client.lobby.redux.twostepverification.TwoStepVerificationActions
import tanks.client.lobby.redux.user.UserActions
import tanks.client.lobby.redux.user.UserRenameActions

/**
 * Builds the one lobby store: TOState() as the initial state and a root reducer that hands each
 * action to every slice's reducer. The garage reads the whole previous state.
 */
object StoreBuilder {

    /**
     * The middlewares array is passed to Store as is. By its type, each entry takes the store and
     * a dispatch function of the form (Any) -> Any and returns another such function, the usual
     * shape of a Redux middleware. TOState() is the starting state, so every slice begins at its
     * default value until an action changes it.
     */
    fun build(middlewares: Array<(Store<TOState>, (Any) -> Any) -> (Any) -> Any>): Store<TOState> =
        Store(TOState(), ::reduce, middlewares)

    /**
     * Every slice reducer runs on every action, so each one must hand back its slice unchanged for
     * actions it does not handle, as the else branch of NewsActions.reduce does. All arguments
     * read the old state, so no reducer sees another slice's new value from the same action;
     * garageTransformer, given the whole state, sees the old values of all slices. A new slice
     * needs both a TOState field and a line here, or it keeps its initial value forever. Each
     * dispatch calls every reducer, even when the action is not its own.
     */
    fun reduce(action: Any, state: TOState): TOState = state.copy(
        action = action,
        user = UserActions.reduce(action, state.user),
        loginByPassword = LoginByPasswordAction.reduce(action, state.loginByPassword),
        inviteState = InviteAction.reduce(action, state.inviteState),
        captchaState = CaptchaAction.reduce(action, state.captchaState),
        system = SystemActions.reduce(action, state.system),
        controlsLayout = controlsLayoutReducer(action, state.controlsLayout),
        settings = settingsReducer(action, state.settings),
        garagePreview = GaragePreviewActions.reduce(action, state.garagePreview),
        localBattleUserState = setLocalBattleUserReducer(action, state.localBattleUserState),
        home = homeReducer(action, state.home),
        garage = garageTransformer(action, state),
        lootBoxes = ContainerActions.reduce(action, state.lootBoxes),
        shardsPassiveEarnState = ShardsPassiveEarnActions.reduce(action, state.shardsPassiveEarnState),
        matchmaking = MatchmakingActions.reduce(action, state.matchmaking),
        battlePauseState = BattlePauseActions.battlePauseReducer(action, state.battlePauseState),
        battleViewState = BattleViewActions.reduce(action, state.battleViewState),
        battleTutorialState = BattleTutorialActions.reduce(action, state.battleTutorialState),
        battleMessage = BattleMessageActions.reducer(action, state.battleMessage),
        battleUsers = BattleUsersActions.reduce(action, state.battleUsers),
        battleResult = BattleResultActions.reduce(action, state.battleResult),
        tankState = tankStateReducer(action, state.tankState),
        quests = QuestsActions.reduce(action, state.quests),
        dailyQuests = DailyQuestAction.reduce(action, state.dailyQuests),
        weeklyQuests = WeeklyQuestAction.reduce(action, state.weeklyQuests),
        shop = shopReducer(action, state.shop),
        loadingState = LoadingActions.reduce(action, state.loadingState),
        standardDialogState = StandardDialogActions.reduce(action, state.standardDialogState),
        dialogState = DialogActions.reduce(action, state.dialogState),
        textDialogState = TextDialogActions.reduce(action, state.textDialogState),
        largeTextDialogState = LargeTextDialogActions.reduce(action, state.largeTextDialogState),
        rewardDialogState = RewardDialogActions.reduce(action, state.rewardDialogState),
        rankUpDialogState = RankUpDialogActions.reduce(action, state.rankUpDialogState),
        appRatingState = AppRatingActions.reduce(action, state.appRatingState),
        tierRewardDialogState = TierRewardDialogActions.reduce(action, state.tierRewardDialogState),
        userRenameState = UserRenameActions.reduce(action, state.userRenameState),
        ticTacToeState = ticTacToeReducer(action, state.ticTacToeState),
        tankActionLogsState = TankDestroyLogsActions.reduce(action, state.tankActionLogsState),
        mobileQuest = mobileQuestReducer(action, state.mobileQuest),
        battleMenuState = battleMenuReducer(action, state.battleMenuState),
        suppliesState = suppliesReducer(action, state.suppliesState),
        debugBattleLog = debugBattleLogReducer(action, state.debugBattleLog),
        droneState = droneStateReducer(action, state.droneState),
        communicator = CommunicatorActions.reduce(action, state.communicator),
        news = NewsActions.reduce(action, state.news),
        chat = ChatActions.reduce(action, state.chat),
        notifications = NotificationActions.reduce(action, state.notifications),
        bannerOnMainScreenState = BannersActions.reduce(action, state.bannerOnMainScreenState),
        specialOffers = SpecialOfferAction.reduce(action, state.specialOffers),
        eula = EULAActions.reduce(action, state.eula),
        background = BackgroundActions.reduce(action, state.background),
        remoteUserDataStorage = RemoteUserDataAction.reduce(action, state.remoteUserDataStorage),
        friends = FriendsActions.reduce(action, state.friends),
        friendsUI = FriendsUIActions.reduce(action, state.friendsUI),
        matchmakingGroup = MatchmakingGroupActions.reducer(action, state.matchmakingGroup),
        clan = ClanActions.reducer(action, state.clan),
        challenges = ChallengesActions.reduce(action, state.challenges),
        videoAdvertisement = VideoAdvertisementActions.reduce(action, state.videoAdvertisement),
        screen = NavigationActions.reduce(action, state.screen),
        applicationExit = ApplicationExitActions.reduce(action, state.applicationExit),
        battleStatistics = BattleStatisticsAction.reduce(action, state.battleStatistics),
        partner = partnersReducer(action, state.partner),
        mainQuest = MainQuestsAction.reduce(action, state.mainQuest),
        entranceState = EntranceAction.reduce(action, state.entranceState),
        purchaseDialogState = PurchaseDialogActions.reduce(action, state.purchaseDialogState),
        modalScreen = ModalActions.reduce(action, state.modalScreen),
        rulesUpdated = UpdateRulesActions.reduce(action, state.rulesUpdated),
        announcement = AnnouncementActions.reduce(action, state.announcement),
        lobbyTutorialState = LobbyTutorialActions.reduce(action, state.lobbyTutorialState),
        cardSpecialOffer = CardSpecialOfferAction.reduce(action, state.cardSpecialOffer),
        firstPurchaseBonus = FirstPurchaseBonusActions.reduce(action, state.firstPurchaseBonus),
        moneyBox = MoneyBoxActions.reduce(action, state.moneyBox),
        notificationByCountry = NotificationByCountryActions.reduce(action, state.notificationByCountry),
        eventGoods = EventGoodsAction.reducer(action, state.eventGoods),
        icons = IconsActions.reduce(action, state.icons),
        creatorTagState = CreatorTagActions.reduce(action, state.creatorTagState),
        twoStepVerificationState = TwoStepVerificationActions.reduce(action, state.twoStepVerificationState),
        securitySettingsState = SecuritySettingsActions.reduce(action, state.securitySettingsState),
        tutorial = TutorialActions.reduce(action, state.tutorial),
        questCategories = QuestCategoriesActions.reduce(action, state.questCategories),
    )
}
