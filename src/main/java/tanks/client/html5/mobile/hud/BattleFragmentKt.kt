package tanks.client.html5.mobile.hud

import com.minofen.redux.Store
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.BattleViewElement
import tanks.client.lobby.redux.navigation.NavigationRoot

/**
 * Builds the battle screen's state from the store on every change.
 */
val battleFragmentInitializer: (Store<TOState>, BattleFragment.State?) -> BattleFragment.State = { store, _ ->
    with(store.state) {
        BattleFragment.State(
            screen = screen.current,
            battleMode = battleStatistics.mode,
            battleStatVisible = battleStatistics.statVisible,
            roundStarted = battleStatistics.roundStarted,
            inBattle = battleStatistics.inBattle(),
            flagTaken = battleStatistics.flagTaken,
            settings = settings,
            debugBattleLog = debugBattleLog,
            droneEquipped = droneState.droneEquipped,
            currentScreenInBattle = screen.current is NavigationRoot.Battle,
            battleViewState = battleViewState,
            hasBattleResult = battleResult.hasBattleResult,
            isTutorialActive = battleTutorialState.isTutorialActive,
            isSupplySelectorVisible = battleViewState.isVisible(BattleViewElement.SuppliesButton),
            tankState = tankState
        )
    }
}

/**
 * Called on the main thread once the battle view has drawn its first frame: the container's
 * loading background (the splash) is taken away, so the battle shows. Does nothing once the
 * fragment's view is gone.
 */
fun onFrameCompleteSplash(fragment: BattleFragment, remover: BattleFragment.SplashScreenRemover) {
    if (fragment.view == null) return
    remover.parent.background = null
}
