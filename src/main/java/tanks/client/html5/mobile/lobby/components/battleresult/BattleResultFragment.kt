/*
 * Shows the end-of-battle screen. A mapping function builds a State snapshot from the global
 * store, and onChange redraws the title, scores, map name and button visibility from each new
 * snapshot. When the activity is created, the fragment wires up the tabs, the garage and continue
 * buttons and the rewarded-video button, then dispatches a reward dialog. The continue button
 * works in two steps: the first press opens the statistics tab, and a later press goes home and
 * starts matchmaking. The local flag isViewedStatistics links the continue handler,
 * selectStatistics and onChange.
 */
package tanks.client.html5.mobile.lobby.components.battleresult

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.minofen.redux.RState
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.RegistrationSource
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.statistics.UserReward
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat
import projects.tanks.multiplatform.panel.model.icons.Icon
import tanks.client.advertisement.RewardedVideoService
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.replace
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.advertisement.VideoAdvertisementButton
import tanks.client.html5.mobile.lobby.components.advertisement.showOnFailedDialog
import tanks.client.html5.mobile.lobby.components.battleresult.rewards.BattleRewardsFragment
import tanks.client.html5.mobile.lobby.components.battleresult.statistic.BattleStatisticFragment
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.advertisement.RewardedVideoPlacement
import tanks.client.lobby.redux.advertisement.VideoAdvertisementActions
import tanks.client.lobby.redux.battle.statistics.BattleResultActions
import tanks.client.lobby.redux.battle.statistics.inverse
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.RewardDialogActions
import tanks.client.lobby.redux.dialog.RewardDialogItem
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.user.User

/**
 * The mapper merges several store slices into one State. The video button is offered only when ads
 * are enabled, either reward is above zero and no lobby tutorial is running. The same tutorial
 * check also hides the statistics tab and the continue button.
 */
class BattleResultFragment : ConnectedFragment<BattleResultFragment.State>(
  mapStateToProps = { store, _ ->
    val s = store.state
    val battleStatistics = s.battleStatistics
    val battleResult = s.battleResult
    val tutorialEnabled = s.lobbyTutorialState.isTutorialInProgress()
    val videoAdvertisementEnabled = store.state.videoAdvertisement.isEnabled()
    val isVideoAdsEnabled = videoAdvertisementEnabled && (battleResult.increasedReward > 0 || battleResult.simpleReward > 0) && !tutorialEnabled
    val score = s.battleUsers.stats[s.user.id]?.killScore
    State(
      battleMode = battleStatistics.mode,
      mapName = battleStatistics.mapName,
      currentUser = s.user,
      currentUserScore = score,
      teams = s.battleUsers.teams,
      score = battleStatistics.score,
      usersInBattle = s.battleUsers.stats.values.toList(),
      rewards = battleResult.rewards,
      uids = s.battleUsers.uids,
      isPlayButtonActive = MatchmakingGroupActions.isPlayButtonActive(s.matchmakingGroup.members),
      isVideoAdsEnabled = isVideoAdsEnabled,
      // Реклама была показана
      isVideoAdsShowed = battleResult.isVideoAdvertisementShowed,
      videoAdsCrystalReward = battleResult.simpleReward.takeIf {
        // A nonzero simpleReward takes priority; otherwise increasedReward is used. For example,
        // simple 20 and increased 50 gives 20, while simple 0 and increased 50 gives 50 and marks
        // the rewards as increased.
        it != 0
      } ?: battleResult.increasedReward,
      isIncreasedRewards = battleResult.simpleReward == 0,
      isStatisticsVisible = !tutorialEnabled,
      isContinueButtonVisible = !tutorialEnabled
    )
  }
) {
  // Used for the localized title texts and the reward dialog heading.
  private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

  private val title: TextView by lazyView(R.id.battle_result_title)
  private val scoreDM: TextView by lazyView(R.id.score_dm)
  private val scoreAlly: TextView by lazyView(R.id.score_green)
  private val scoreEnemy: TextView by lazyView(R.id.score_red)
  private val map: TextView by lazyView(R.id.map)
  private val battleResultContent: ViewGroup by lazyView(R.id.battleresult_content)
  private val continueButton: CornerButton by lazyView(R.id.battle_result_continue_button)
  private val garageButton: View by lazyView(R.id.battle_result_garage_button)
  private val statisticsButton: TextView by lazyView(R.id.battle_result_stat)
  private val statisticsButtonSelected: View by lazyView(R.id.battle_result_stat_selected)
  private val rewardsButton: TextView by lazyView(R.id.battle_result_rewards)
  private val rewardsButtonSelected: View by lazyView(R.id.battle_result_rewards_selected)
  internal val adsButton: VideoAdvertisementButton by lazyView(R.id.advertisement_button)

  // This stays false until selectStatistics runs, and selectRewards never sets it back to false.
  // While it is false, continue opens the statistics tab and stays enabled; once it is true,
  // continue starts a battle and its enabled state follows isPlayButtonActive.
  private var isViewedStatistics: Boolean = false

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
    inflater.inflate(R.layout.battle_result_fragment, container, false)


  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Runs first so the rewards tab and its content are in place before the other buttons are
    // wired.
    configureTabButtons()
    garageButton.setOnClickListener {
      // Navigation to lobby home is dispatched before the back-stack reset, in that order.
      store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home, false))
      store.dispatch(NavigationActions.ResetBackStack)
    }

    // This is the starting label; selectStatistics swaps it for the play-button text.
    continueButton.text = getString(R.string.battleresult_continue)
    continueButton.setOnClickListener {
      if (isViewedStatistics) {
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home))
        // Reads the selected matchmaking mode by casting the store state to TOState, and tags the
        // request with CONTINUE_BATTLE as its source.
        store.dispatch(MatchmakingActions.Play((store.state as TOState).matchmaking.selectedMatchmakingMode, RegistrationSource.CONTINUE_BATTLE))
      } else {
        selectStatistics()
      }
    }

    // Video ads are set up before the reward dialog, so an increased-reward dialog is dispatched
    // ahead of RewardDialogActions.Show.
    configureVideoAds()
    showRewardDialog()
  }

  private fun showRewardDialog() {
    // first throws NoSuchElementException if rewards has no entry for the current user.
    val myReward = state.rewards.first { it.userId == state.currentUser.id }
    // The crystal count comes from BattleResultActions, which takes the premium flag into account,
    // rather than from myReward directly.
    val crystalReward = BattleResultActions.getCrystalRewardWithPremiumForCurrentUser(state.rewards, state.currentUser.id, state.currentUser.hasPremium)
    val starReward = myReward.starsReward
    val rewards = mutableListOf<RewardDialogItem>()
    val crystalResource = (store.state as TOState).icons.getIcon(Icon.CRYSTAL)
    // An item is added only if its count is nonzero and its icon resolves. For example, 0 crystals
    // and 3 stars with a star icon gives a dialog with one star item.
    if (crystalReward != 0 && crystalResource != null) {
      rewards += RewardDialogItem.fromCountAndResource(crystalReward, crystalResource)
    }

    val starResource = (store.state as TOState).icons.getIcon(Icon.STAR)
    if (starReward != 0 && starResource != null) {
      rewards += RewardDialogItem.fromCountAndResource(starReward, starResource)
    }

    // If neither item was added, no dialog is dispatched.
    if (rewards.isNotEmpty()) {
      val title = localeService.getText(R.string.rewards_rewards)
      store.dispatch(RewardDialogActions.Show(title, rewards))
    }
  }

  private fun configureVideoAds() {
    // When ads are disabled, no click handler is attached. updateVideoAds in onChange still
    // controls the button's visibility.
    if (state.isVideoAdsEnabled) {
      adsButton.show()
      adsButton.rewardInCrystals = state.videoAdsCrystalReward
      adsButton.setOnClickListener {
        // The button shows WAITING until one of the three callbacks runs. The first callback
        // records the shown ad in the store and marks COMPLETED. The second and third both return
        // the button to PLAY, and the third also opens the failure dialog.
        adsButton.state = VideoAdvertisementButton.State.WAITING
        val placement = RewardedVideoPlacement.BATTLE_END
        RewardedVideoService.loadAndShowNewAd(
          requireActivity(),
          placement,
          {
            store.dispatch(BattleResultActions.VideoAdvertisementShowed)
            adsButton.state = VideoAdvertisementButton.State.COMPLETED
          },
          {
            adsButton.state = VideoAdvertisementButton.State.PLAY
          },
          {
            adsButton.state = VideoAdvertisementButton.State.PLAY
            showOnFailedDialog()
          }
        )
        // Dispatched right after the load starts, without waiting for any callback.
        store.dispatch(VideoAdvertisementActions.ClickShow(placement))
      }

      // The increased-reward dialog appears only when simpleReward was zero.
      if (state.isIncreasedRewards) {
        store.dispatch(DialogActions.Show(DialogType.BATTLE_FINISH_INCREASED_VIDEO_REWARD))
      }
    }
  }

  /**
   *  Вкладки поделены на: награды и статистика
   */
  private fun configureTabButtons() {
    // The rewards tab is the default.
    selectRewards()
    statisticsButton.setOnClickListener {
      selectStatistics()
    }

    rewardsButton.setOnClickListener {
      selectRewards()
    }
  }

  private fun selectRewards() {
    select(rewardsButton, rewardsButtonSelected)
    unSelect(statisticsButton, statisticsButtonSelected)
    // Each tab switch creates a fresh child fragment inside battleResultContent.
    replace(battleResultContent, BattleRewardsFragment())
  }

  private fun selectStatistics() {
    select(statisticsButton, statisticsButtonSelected)
    unSelect(rewardsButton, rewardsButtonSelected)
    replace(battleResultContent, BattleStatisticFragment())
    // From this point the continue button's enabled state follows the matchmaking group's
    // play-button rule.
    continueButton.enable = state.isPlayButtonActive
    isViewedStatistics = true
    continueButton.text = getString(R.string.battleresult_play_button)
  }

  private fun select(tab: TextView, selectedView: View) {
    TextViewCompat.setTextAppearance(tab, R.style.battleresult_selected_tab_button)
    selectedView.show()
  }

  private fun unSelect(tab: TextView, selectedView: View) {
    TextViewCompat.setTextAppearance(tab, R.style.battleresult_tab_button)
    selectedView.hide()
  }

  // The ads button is updated before the mode check, so it still refreshes while battleMode is
  // null.
  override fun onChange(state: State, oldState: State?) {
    updateVideoAds(state)

    when (state.battleMode) {
      // DM, JGR and AR get a place-based title; every other non-null mode gets a team result
      // title. A null mode returns early, skipping the map name and button updates.
      BattleMode.DM, BattleMode.JGR, BattleMode.AR -> settingTitleDM(state)
      null -> return
      else -> settingTitle(state)
    }

    map.text = state.mapName
    statisticsButton.visibleOrGone(state.isStatisticsVisible)
    continueButton.visible(state.isContinueButtonVisible)
    // Before the statistics tab has been opened, continue is always enabled, because its first
    // press only switches tabs.
    continueButton.enable = if (isViewedStatistics) state.isPlayButtonActive else true
  }

  private fun updateVideoAds(state: State) {
    adsButton.visible(state.isVideoAdsEnabled)
    // This only moves the button to COMPLETED; it never resets it from here.
    if (state.isVideoAdsShowed) {
      adsButton.state = VideoAdvertisementButton.State.COMPLETED
    }
  }

  private fun settingTitle(state: State) {
    // Any other result leaves the title text and colour as they were.
    when (getTeamBattleResult(state.currentUser, state.teams, state.score)) {
      TeamBattleResult.DRAW -> {
        title.text = localeService.getText(R.string.battleresult_draw)
        title.setColor(R.color.white)
      }

      TeamBattleResult.WIN -> {
        title.text = localeService.getText(R.string.battleresult_win)
        title.setColor(R.color.green_team)
      }

      TeamBattleResult.DEFEAT -> {
        title.text = localeService.getText(R.string.battleresult_defeat)
        title.setColor(R.color.red_team)
      }

      else -> Unit
    }

    // getValue throws if the current user has no team entry.
    val battleTeam = state.teams.getValue(state.currentUser.id)
    // A team missing from the score map shows as the text "null".
    scoreAlly.text = state.score[battleTeam].toString()
    // inverse gives the opposing team, whose score fills the enemy field.
    scoreEnemy.text = state.score[battleTeam.inverse()].toString()
  }

  private fun settingTitleDM(state: State) {
    // The place number from getBattlePlace is formatted into the battlefinish_place string.
    title.text = getString(
      R.string.battlefinish_place,
      getBattlePlace(state.usersInBattle, state.rewards, state.uids, state.currentUser.id).toString()
    )
    title.setColor(R.color.green)
    // A null score renders as "null".
    scoreDM.text = state.currentUserScore.toString()
    scoreDM.setColor(R.color.blue_team)
    // Team score fields are hidden in place-based modes.
    scoreAlly.hide()
    scoreEnemy.hide()
  }

  private fun TextView.setColor(@ColorRes res: Int) {
    // Turns a colour resource into a colour value using this view's context.
    setTextColor(ContextCompat.getColor(context, res))
  }

  override fun onDestroy() {
    // The rewarded-video service is cancelled before the superclass destroy runs.
    RewardedVideoService.cancel()
    super.onDestroy()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  // An immutable snapshot rebuilt by the mapper; onChange receives it together with the previous
  // snapshot.
  data class State(
    val battleMode: BattleMode?,
    val mapName: String,
    val currentUser: User,
    val currentUserScore: Short?,
    val teams: Map<Long, BattleTeam>,
    val score: Map<BattleTeam, Int>,
    val usersInBattle: List<UserStat>,
    val rewards: List<UserReward>,
    val uids: Map<Long, String>,
    val isPlayButtonActive: Boolean,
    val isVideoAdsEnabled: Boolean,
    val isVideoAdsShowed: Boolean,
    val videoAdsCrystalReward: Int,
    val isIncreasedRewards: Boolean,
    val isStatisticsVisible: Boolean,
    val isContinueButtonVisible: Boolean
  ) : RState
}
