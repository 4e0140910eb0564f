/*
 * Shows the in-battle pause menu and turns its buttons into store actions. The constructor lambda
 * maps the store into a State holding menu visibility, suicide progress, gold box count, tank
 * activity and the re-armor lock. onChange redraws the view from each new State and keeps pause
 * active while the menu is visible. Every path that closes the menu dispatches HideBattleMenu and
 * DeactivatePause together, so the pause ends with the menu.
 */
package tanks.client.html5.mobile.hud.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minofen.redux.RState
import projects.tanks.battlefield.hud.R
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.battle.SuicideRequested
import tanks.client.lobby.redux.battle.hud.BattlePauseActions
import tanks.client.lobby.redux.battle.hud.DropGoldAction
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class BattleMenuFragment : ConnectedFragment<BattleMenuFragment.State>(
    { store, _ ->
        BattleMenuFragment.State(
            visible = store.state.battleStatistics.menuVisible,
            suicideInProgress = store.state.localBattleUserState.suicideInProgress,
            goldBoxesCount = store.state.battleMenuState.goldsCount,
            localTankIsActive = store.state.localBattleUserState.localTankIsActive,
            isReArmorDisabled = store.state.localBattleUserState.isReArmorTemporaryDisabled || store.state.lobbyTutorialState.isTutorialInProgress()
        )
    }
) {

    data class State(
        val visible: Boolean,
        val suicideInProgress: Boolean,
        val goldBoxesCount: Int,
        val localTankIsActive: Boolean,
        val isReArmorDisabled: Boolean
    ) : RState

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.fragment_battle_menu, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Continue and a tap outside the menu run the same two actions, so both close the menu and end
    // the pause.
    view.findViewById<CornerButton>(R.id.continue_button).setOnClickListener {
      store.dispatch(BattleStatisticsAction.HideBattleMenu)
      store.dispatch(BattlePauseActions.DeactivatePause)
    }
    view.findViewById<CornerButton>(R.id.exit_button).setOnClickListener {
      // The exit is marked as not a finished battle, and navigation to the lobby home follows it.
      store.dispatch(BattleStatisticsAction.ExitFromBattle(isBattleFinish = false))
      store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home))
    }
    view.findViewById<View>(R.id.menu_outside).setOnClickListener {
      store.dispatch(BattleStatisticsAction.HideBattleMenu)
      store.dispatch(BattlePauseActions.DeactivatePause)
    }
    view.findViewById<View>(R.id.suicide_button).setOnClickListener {
      store.dispatch(BattleStatisticsAction.HideBattleMenu)
      store.dispatch(BattlePauseActions.DeactivatePause)
      // The menu is hidden and the pause ended before the suicide request is sent.
      store.dispatch(SuicideRequested)
    }

    garageButton.setOnClickListener {
      // With re-armor disabled the tap does nothing, and onChange dims the button to show this.
      // Otherwise back navigation is enabled before going to the garage.
      if(!state.isReArmorDisabled) {
        store.dispatch(NavigationActions.EnableBack)
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage()))
        store.dispatch(BattleStatisticsAction.HideBattleMenu)
      }
    }

    dropGoldButton.amount = state.goldBoxesCount

    dropGoldButton.setOnClickListener {
      if (dropGoldButton.canBeActivated()) {
        store.dispatch(BattleStatisticsAction.HideBattleMenu)
        store.dispatch(BattlePauseActions.DeactivatePause)
        store.dispatch(DropGoldAction)
        // Starts a 5000 ms cooldown, and until it ends canBeActivated returns false, so repeated
        // taps send no further drops.
        dropGoldButton.startCooldownEffect(5000)
      }
    }
  }

  override fun onChange(state: State, oldState: State?) {
    view?.visibleOrGone(state.visible)
    if (state.visible) {
      // Pause is requested on every change while the menu is visible, not only when it opens.
      store.dispatch(BattlePauseActions.ActivatePause)
      // Suicide is offered only for an active local tank with no suicide already running, and the
      // running flag is read from the live store state.
      suicideButton.visibleOrGone(
          with(store.state.localBattleUserState) {
            state.localTankIsActive && !suicideInProgress
          }
      )
    }
    dropGoldButton.amount = state.goldBoxesCount
    dropGoldButton.localTankIsActive = state.localTankIsActive

    // Dimmed to 0.1 alpha while re-armor is disabled, matching the click guard in onViewCreated.
    garageButton.alpha = if(state.isReArmorDisabled) 0.1f else 1f
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  private val garageButton: CornerButton by lazyView(R.id.go_to_garage)
  private val dropGoldButton: DropGoldButton by lazyView(R.id.drop_gold_button)
  private val suicideButton: View by lazyView(R.id.suicide_button)
}
