/*
 * Projects the global TOState into HomeFragment.State on each store change; the previous State
 * argument is not read. Besides copying fields, it derives holiday eligibility from the user's
 * rank and the shop badge from notification and first-purchase flags. It reads challenge data for
 * the ORDINARY battle-pass flavor.
 */
package tanks.client.html5.mobile.lobby.components.home

import com.minofen.redux.Store
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions
import tanks.client.lobby.redux.section.NotificationType

object HomeStateMapper : (Store<TOState>, HomeFragment.State?) -> HomeFragment.State {
    override fun invoke(store: Store<TOState>, state: HomeFragment.State?): HomeFragment.State {
        val firstPurchaseBonus = store.state.firstPurchaseBonus
        val members = store.state.matchmakingGroup.members
        // Rank 6 is required when no holiday mode rank is known
        val holidayRank = store.state.matchmaking.matchmakingModeRanks.firstOrNull { it.matchmakingMode == MatchmakingMode.HOLIDAY }?.rank ?: 6
        // For example, rank 5 against a required rank of 6 gives false, which hides the holiday
        // button even when holiday mode is on.
        val canCreateHolidayGroup = store.state.user.rank >= holidayRank

        // NEW takes priority over DISCOUNT. Because && binds tighter than ||, the discount case
        // reads as shopDiscountNotification, or (coin not purchased and coin banner not expired).
        val discountIndication = when {
            store.state.home.shopNewItemNotification -> NotificationType.NEW
            store.state.home.shopDiscountNotification || !firstPurchaseBonus.coinPurchased
                    && !firstPurchaseBonus.coinBannerShowTimeExpired -> NotificationType.DISCOUNT
            else -> null
        }

        val challenge = store.state.challenges.getChallenge(BattlePassFlavorEnum.ORDINARY)
        // Arguments are positional and must follow State's field order. isInGroup is true for any
        // non-empty member list. Holiday is enabled only when the mode is on and the rank check
        // passes.
        return HomeFragment.State(
            store.state.home.garageNotification,
            discountIndication,
            store.state.home.upgradingCategories,
            store.state.mobileQuest.endTime,
            challenge.endTime,
            store.state.user.abonnements,
            store.state.rankUpDialogState.showRankUpDialogAfterReturningToLobby,
            store.state.appRatingState.showAppRatingDialog,
            challenge.tierReward,
            store.state.challenges.hasBattlePass(BattlePassFlavorEnum.ORDINARY),
            MatchmakingGroupActions.isPlayButtonActive(members),
            members.isNotEmpty(),
            store.state.dialogState.isVisible,
            store.state.applicationExit.lastTimeGoBackOnHomeScreen,
            store.state.applicationExit.isRequestApplicationExit,
            store.state.matchmaking.holidayEnabled && canCreateHolidayGroup,
            store.state.rulesUpdated,
            store.state.matchmaking.holidayIcon,
            store.state.lobbyTutorialState.isResistanceAvailable(),
            store.state.lobbyTutorialState.isDroneAvailable(),
            store.state.lobbyTutorialState.isTutorialInProgress(),
            !store.state.lobbyTutorialState.isTutorialInProgress(),
            store.state.lobbyTutorialState.isBannerAvailable(),
            store.state.lobbyTutorialState.isCardsAvailable(),
            store.state.lobbyTutorialState.isPlayButtonAvailable(),
            store.state.lobbyTutorialState.isGameModesAvailable(),
            store.state.matchmaking.matchmakingAndLoadingBattleInProgress
        )
    }
}
