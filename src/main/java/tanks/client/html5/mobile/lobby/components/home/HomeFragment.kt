/*
 * Drives the lobby home screen. It wires the garage, shop, play and challenge buttons to
 * navigation and matchmaking actions sent to the store. On every onChange it redraws
 * notifications, upgrade timers, offer cards, play-button state and visibility from a State that
 * HomeStateMapper builds. It keeps countdown controllers for each upgrading button, for each offer
 * card and for the event banner, replaces them as the state changes and stops all of them in
 * onDestroy. The event banner rotates through a list of BannerState values using a repeating
 * main-thread coroutine and two alpha animators that fade out, switch and fade back in. onChange
 * also opens at most one pending dialog per change and runs the back-press exit flow through a
 * hint toast and a confirm dialog.
 */
package tanks.client.html5.mobile.lobby.components.home

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService
import alternativa.resources.types.ImageResource
import android.animation.Animator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.minofen.redux.RState
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import projects.tanks.android.sdk.impl.ChinaSDKService
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.RegistrationSource
import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.commons.types.ShopAbonementBonusTypeEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier
import tanks.client.android.ui.animation.AnimatorHelper
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.inflate
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.dialog.TextDialogActions
import tanks.client.lobby.redux.dialog.TierRewardDialogActions
import tanks.client.lobby.redux.entrance.EntranceAction
import tanks.client.lobby.redux.lobbyTutorial.LobbyTutorialActions
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.quests.AddBattlePassBanner
import tanks.client.lobby.redux.quests.ChallengesActions
import tanks.client.lobby.redux.quests.QuestsActions
import tanks.client.lobby.redux.quests.QuestsCategory
import tanks.client.lobby.redux.rules.RulesUpdatedState
import tanks.client.lobby.redux.rules.UpdateRulesActions
import tanks.client.lobby.redux.section.NotificationType
import tanks.client.lobby.redux.section.UpdateGarageNewNotification
import tanks.client.lobby.redux.section.UpdateUpgradingCategory
import tanks.client.lobby.redux.system.ApplicationExitActions
import tanks.client.lobby.redux.user.Card

const val BANNER_SWITCH_DELAY = 10000L
const val BANNER_TRANSITION_TIME = 600L
const val ENABLED_PLAY_BUTTON_ALPHA = 1.0f
const val DISABLED_PLAY_BUTTON_ALPHA = 0.3f

/**
 * HomeStateMapper rebuilds State from the global TOState on each change. oldState may be null, and
 * the code treats that as the first render.
 */
class HomeFragment : ConnectedFragment<HomeFragment.State>(HomeStateMapper) {

    private val localeService by ServiceDelegate(LocalizationService::class, null)
    /**
     * Internal, so the tick handlers in this package can read it through their fragment reference.
     */
    internal val timeUnitService by ServiceDelegate(TimeUnitService::class, null)

    /**
     * Both animators are created in onActivityCreated and must exist before periodicSwitchBanner
     * or onDestroy use them.
     */
    lateinit var showBannerAnimator: Animator
    lateinit var hideBannerAnimator: Animator
    /**
     * Handle of the pending banner-rotation coroutine. It is replaced on each cycle and cancelled
     * in onDestroy.
     */
    var bannerSwitchJob: Job? = null

    /**
     * Holds at most one countdown per garage button, and an entry exists only while that button's
     * category is upgrading.
     */
    val upgradeTimerControllers = HashMap<HomeScreenButton, ProgressTimerController>()
    /**
     * Countdown for the challenge banner. restartEventTimer replaces it, and it is stopped when
     * the banner becomes INACTIVE.
     */
    var eventTimerController: ProgressTimerController? = null

    private val playButtonContainer by lazyView<View>(R.id.play_button_container)
    private val playButton by lazyView<ImageView>(R.id.playButton)
    private val playHolidayButton by lazyView<ImageView>(R.id.playHolidayButton)
    private val playButtonText by lazyView<TextView>(R.id.play_button_text)

    private val turretsButton by lazyView<HomeScreenButton>(R.id.turretsButton)
    private val hullsButton by lazyView<HomeScreenButton>(R.id.hullsButton)
    private val protectionButton by lazyView<HomeScreenButton>(R.id.protectionButton)
    private val dronesButton by lazyView<HomeScreenButton>(R.id.dronesButton)
    private val suppliesButton by lazyView<HomeScreenButton>(R.id.suppliesButton)
    private val shopButton by lazyView<HomeScreenButton>(R.id.shopButton)

    private val eventBanner by lazyView<View>(R.id.eventBanner)

    private val eventChallengeContainer by lazyView<View>(R.id.eventChallengeContainer)
    private val eventChallengeButton by lazyView<View>(R.id.event_challenge_bg)
    private val eventChallengeCountdown by lazyView<TextView>(R.id.event_challenge_countdown)
    private val eventChallengeBattlePassButton by lazyView<ImageView>(R.id.event_challenge_icon)
    private val eventChallengeExclamationMark by lazyView<ImageView>(R.id.event_challenge_exclamation_mark)

    private val eventInactiveContainer by lazyView<View>(R.id.eventInactiveContainer)

    /**
     * Banners eligible for rotation, rebuilt by updateEventBanner. It holds CHALLENGE only while
     * the challenge end time is in the future; otherwise it is empty.
     */
    var bannerStates: MutableList<BannerState> = LinkedList<BannerState>()
    var currentBannerState = BannerState.INACTIVE
    /**
     * Target chosen by the periodic check, applied by showNextBanner only after the fade-out ends.
     */
    var nextBannerState = BannerState.INACTIVE
    /**
     * Rotation cursor into bannerStates. It starts at -1 so the first getNextBannerState call
     * returns index 0.
     */
    var currentBannerStateIndex = -1

    private val cardsContainer by lazyView<ViewGroup>(R.id.cards_container)
    /**
     * One controller per rendered offer card, all discarded on every updateOfferCards call.
     */
    val cardsTimers = arrayListOf<ProgressTimerController>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.home_layout, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        turretsButton.setOnClickListener { navigateTo(NavigationRoot.Garage(ItemViewCategoryEnum.WEAPON)) }
        hullsButton.setOnClickListener { navigateTo(NavigationRoot.Garage(ItemViewCategoryEnum.ARMOR)) }
        protectionButton.setOnClickListener { navigateTo(NavigationRoot.Garage(ItemViewCategoryEnum.RESISTANCE)) }
        dronesButton.setOnClickListener { navigateTo(NavigationRoot.Garage(ItemViewCategoryEnum.DRONE)) }
        suppliesButton.setOnClickListener { navigateTo(NavigationRoot.Garage(ItemViewCategoryEnum.INVENTORY)) }

        shopButton.setOnClickListener { store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop())) }

        playButton.setOnClickListener {
            store.dispatch(MatchmakingActions.Play(MatchmakingMode.TEAM_MODE, RegistrationSource.LOBBY))
        }
        playHolidayButton.setOnClickListener {
            store.dispatch(MatchmakingActions.Play(MatchmakingMode.HOLIDAY, RegistrationSource.LOBBY))
        }

        eventChallengeButton.setOnClickListener {
            store.dispatch(QuestsActions.SelectCategory(null))
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Quests(QuestsCategory.CHALLENGE)))
        }

        store.dispatch(UpdateGarageNewNotification())

        store.dispatch(NavigationActions.ResetBackStack)
        store.dispatch(NavigationActions.WentToHomeScreen)

        // The fade-out's end listener chains into showNextBanner, which swaps the content and
        // fades back in. Each fade takes 600 ms.
        hideBannerAnimator = AnimatorHelper.createAlphaAnimator(eventBanner, 600L, 1f, 0f)
        hideBannerAnimator.addListener(AnimatorHelper.AnimatorEndOnlyListener {
            showNextBanner()
        })
        showBannerAnimator = AnimatorHelper.createAlphaAnimator(eventBanner, 600L, 0f, 1f)

        // Primes the banner: builds the eligible list, shows its first entry (or INACTIVE when the
        // list is empty), then starts the 10-second rotation. The animators above must already
        // exist, because the rotation starts hideBannerAnimator.
        updateEventBanner()
        switchBanner(getNextBannerState())
        periodicSwitchBanner()

        store.dispatch(AddBattlePassBanner)
    }

    override fun onChange(state: State, oldState: State?) {
        skipTutorialStepsIfNeed()

        updateHomeScreenButton(turretsButton, ItemViewCategoryEnum.WEAPON)
        updateHomeScreenButton(hullsButton, ItemViewCategoryEnum.ARMOR)
        updateHomeScreenButton(protectionButton, ItemViewCategoryEnum.RESISTANCE)
        updateHomeScreenButton(dronesButton, ItemViewCategoryEnum.DRONE)

        shopButton.notification = state.shopNotification

        updateOfferCards()

        updatePlayButton()

        updateButtonsVisibility()

        // Dialogs open only while Home is the current screen and no dialog is visible, and at most
        // one per change, in this priority: rules update, rank-up, app rating, tier reward.
        // Lower-priority dialogs are left for a later change.
        if ((store.state as TOState).screen.current == NavigationRoot.Lobby.Home && !state.isDialogShowed) {
            if (state.rulesUpdated.visible) {
                showRulesUpdateDialog()
            } else if (state.showRankUpDialogAfterReturningToLobby) {
                showRankUpDialog()
            } else if (state.showAppRatingDialog) {
                showAppRatingDialog()
            } else if (state.tierRewardInChallenge != null) {
                showRewardForTierDialog()
            }
        } else if (state.showRankUpDialogAfterReturningToLobby) {
            AlternativaLogger.error(this, "ShowRankUpDialog when HomeFragment not showing")
        }

        // Battle-pass visuals are refreshed only on the first render or when the flag flips, not
        // on every change.
        if (oldState == null || state.isBattlePass != oldState.isBattlePass) {
            updateBattlePassState()
        }

        // A new challenge end time rebuilds the list and forces the CHALLENGE banner at once, with
        // no fade. If that end time is already past, the list is empty and the next 10-second
        // check fades to INACTIVE.
        if (oldState == null || state.challengeEndTime != oldState.challengeEndTime) {
            updateEventBanner()
            switchBanner(BannerState.CHALLENGE)
        }

        handleApplicationExit(state, oldState)
    }

    private fun updateBattlePassState() {
        // With the pass, the exclamation badge is hidden and the icon opens the premium shop tab.
        // Without it, the badge shows and the icon opens the battle-pass info dialog.
        if (state.isBattlePass) {
            eventChallengeExclamationMark.nonDisplay()
            eventChallengeBattlePassButton.setImageResource(R.drawable.challenge_icon_battlepass_active)
            eventChallengeBattlePassButton.setOnClickListener {
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.PREMIUM)))
            }
        } else {
            eventChallengeExclamationMark.show()
            eventChallengeBattlePassButton.setImageResource(R.drawable.challenge_icon_battlepass_inactive)
            eventChallengeBattlePassButton.setOnClickListener {
                store.dispatch(DialogActions.Show(DialogType.BATTLEPASS_INFO))
            }
        }
    }

    private fun skipTutorialStepsIfNeed() {
        // Runs on every change. Once no battle is loading, whichever of the three exit-from-battle
        // tutorial steps is current is marked passed, so arriving at home completes it.
        if (!state.isLoadingBattleInProgress) {
            when ((store.state as TOState).lobbyTutorialState.currentStep) {
                AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_1 -> store.dispatch(LobbyTutorialActions.PassStep(AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_1))
                AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_2 -> store.dispatch(LobbyTutorialActions.PassStep(AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_2))
                AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_3 -> store.dispatch(LobbyTutorialActions.PassStep(AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_3))
                else -> {}
            }
        }
    }

    private fun <T : NavigationRoot> navigateTo(direction: T) {
        store.dispatch(NavigationActions.GoTo(direction))
    }

    private fun handleApplicationExit(state: State, oldState: State?) {
        // The first render has nothing to compare against, so neither the dialog nor the toast can
        // fire from it.
        if (oldState == null) return

        // Acts only on the false-to-true edge of the exit request, so later changes while the flag
        // stays true do nothing. The hint toast is cancelled first.
        if (state.isRequestApplicationExit && !oldState.isRequestApplicationExit) {
            applicationExitToast.cancel()

            // When the SDK is active and has an exit hook, it owns the prompt. Its first callback
            // clears stored hashes and ends the process; its second resets the request flag so a
            // later request is again an edge.
            if (ChinaSDKService.isActive && ChinaSDKService.onRequestApplicationExit != null) {
                ChinaSDKService.onUserTryLogout(
                        {
                            store.dispatch(EntranceAction.ClearHashes)
                            System.exit(0)
                        },
                        {
                            store.dispatch(ApplicationExitActions.RequestExitApplication(false))
                        }
                )
            } else {
                showDialogApplicationExit()
            }
        } else if (!state.isRequestApplicationExit && state.lastTimeGoBackOnHomeScreen != oldState.lastTimeGoBackOnHomeScreen) {
            applicationExitToast.show()
        }
    }

    private fun showDialogApplicationExit() {
        store.dispatch(TextDialogActions.Configure(localeService.getText(R.string.close_app)))
        // Cancel resets the request flag so the next back press can raise a fresh edge. Yes ends
        // the process at once with status 0.
        store.dispatch(StandardDialogActions.Configure(
                textOnButtons = mapOf(
                        StandardDialogButton.FIRST to localeService.getText(R.string.cancel),
                        StandardDialogButton.SECOND to localeService.getText(R.string.yes)
                ),
                onClickListener = { button, _ ->
                    if (button == StandardDialogButton.FIRST) {
                        store.dispatch(ApplicationExitActions.RequestExitApplication(false))
                    }
                    if (button == StandardDialogButton.SECOND) {
                        System.exit(0)
                    }
                }
        ))
        store.dispatch(DialogActions.Show(DialogType.CLOSE_APP))
    }

    /**
     * Created on first use and then reused, so cancel and show act on the same toast. The message
     * is centred and offset from the bottom by the dp16 dimension.
     */
    private val applicationExitToast by lazy {
        Toast.makeText(lifecycleActivity, R.string.close_app_hint, Toast.LENGTH_SHORT).apply {
            view?.findViewById<TextView>(android.R.id.message)?.gravity = Gravity.CENTER
            setGravity(Gravity.BOTTOM, 0, resources.getDimensionPixelSize(R.dimen.dp16))
        }
    }

    private fun updatePlayButton() {

        // When play is inactive, both play buttons and the label are dimmed and the buttons are
        // made unclickable. For example, playButtonActive false gives alpha 0.3.
        val defaultAlpha = if (state.playButtonActive) 1f else 0.3f

        playButton.alpha = defaultAlpha
        playButtonText.alpha = defaultAlpha
        playButton.isClickable = state.playButtonActive

        // When a holiday icon is present, it is loaded and its bitmap is set in the callback. A
        // null icon leaves the existing image.
        state.holidayIcon?.loadImageFromUIThread {
            playHolidayButton.setImageBitmap(it.data)
        }

        playHolidayButton.alpha = defaultAlpha
        playHolidayButton.isClickable = state.playButtonActive
    }

    private fun updateButtonsVisibility() {
        eventBanner.visibleOrGone(state.isBannerAvailable)

        cardsContainer.visibleOrGone(state.isCardsAvailable)
        playButtonContainer.visibleOrGone(state.isPlayButtonAvailable)
        // The holiday button needs holiday mode enabled, which the mapper already gates by rank.
        // It also needs either no group, or a group while groupsInEventMode is set.
        playHolidayButton.visibleOrGone(state.isHolidayEnabled && (!state.isInGroup || (store.state as TOState).matchmaking.groupsInEventMode))

        protectionButton.visibleOrGone(state.isProtectionAvailable)
        dronesButton.visibleOrGone(state.isDroneAvailable)
        suppliesButton.visibleOrGone(state.isSuppliesAvailable)
        shopButton.visibleOrGone(state.isShopAvailable)
    }

    private fun updateHomeScreenButton(button: HomeScreenButton, category: ItemViewCategoryEnum) {
        // A category missing from the map yields null, which hides the badge.
        button.notification = state.garageNotification[category]

        val time = state.upgradingCategories[category]
        // An existing timer for this button is kept as it is, and only a missing one is created. A
        // changed end time for a button that already has a timer does not restart it.
        if (time != null) {
            initUpgradeTimer(button, category, time)
        } else {
            // Upgrade gone from state: stop and drop the timer. The null text restores the default
            // background and stops the gears.
            upgradeTimerControllers.remove(button)?.stop()
            button.timerText = null
        }
    }

    private fun initUpgradeTimer(button: HomeScreenButton, category: ItemViewCategoryEnum, endTime: Long) {
        if (upgradeTimerControllers.containsKey(button)) return
        // Ticks show the remaining ms as whole seconds; for example, 90500 ms is formatted as 90
        // s. On finish, the controller removes itself, clears the button and asks the store to
        // refresh that category.
        val controller = ProgressTimerController(
                { timeLeft ->
                    button.timerText = timeUnitService.formatTime((timeLeft / 1000).toInt())
                },
                {
                    val oldController = upgradeTimerControllers[button]
                    if (oldController != null) {
                        oldController.stop()
                        upgradeTimerControllers.remove(button)
                    }

                    button.timerText = null
                    store.dispatch(UpdateUpgradingCategory(category))
                }
        )
        // The duration is the gap to the absolute end time; for example, an end 60,000 ms ahead
        // counts down one minute. The controller is registered here so the early-return check
        // finds it on the next change.
        controller.startDown(endTime - System.currentTimeMillis())
        upgradeTimerControllers[button] = controller
    }

    // Every 10 seconds re-evaluates the banners and fades to the next one if it differs.
    private fun periodicSwitchBanner() {
        // Any job still pending is cancelled before a new one is launched, so only one rotation
        // chain is scheduled.
        bannerSwitchJob?.cancel()
        // Runs on the main dispatcher because it touches views and animators.
        bannerSwitchJob = GlobalScope.launch(Dispatchers.Main) {
            delay(10000L)

            updateEventBanner()

            nextBannerState = getNextBannerState()
            if (currentBannerState != nextBannerState) {
                // Only the fade-out starts here; its end listener applies nextBannerState and
                // fades in. When the states are equal, no animation runs.
                hideBannerAnimator.start()
            }

            // Re-arms for the next 10-second cycle whether or not a switch happened.
            periodicSwitchBanner()
        }
    }

    private fun updateEventBanner() {
        bannerStates.clear()
        // Only strictly future end times count; an end time equal to now is already treated as
        // expired.
        if (state.challengeEndTime > System.currentTimeMillis()) {
            bannerStates.add(BannerState.CHALLENGE)
        }
    }

    /**
     * Called from the fade-out listener. It swaps the content while the banner is transparent,
     * then fades it back in.
     */
    internal fun showNextBanner() {
        switchBanner(nextBannerState)
        showBannerAnimator.start()
    }

    /**
     * The JvmName avoids a JVM signature clash with the getter generated for the nextBannerState
     * property.
     */
    @JvmName("takeNextBannerState")
    private fun getNextBannerState(): BannerState {
        // An empty list returns INACTIVE without moving the cursor. Otherwise the cursor advances
        // and wraps: with one entry it goes from -1 to 0, then 1 wraps to 0, so CHALLENGE comes
        // back every time.
        if (bannerStates.isEmpty()) {
            return BannerState.INACTIVE
        }

        currentBannerStateIndex++
        if (currentBannerStateIndex >= bannerStates.size) {
            currentBannerStateIndex = 0
        }

        return bannerStates[currentBannerStateIndex]
    }

    private fun switchBanner(bannerState: BannerState) {
        currentBannerState = bannerState

        when (bannerState) {
            // CHALLENGE restarts the countdown from the current state's end time; INACTIVE only
            // stops it.
            BannerState.CHALLENGE -> restartEventTimer(eventChallengeCountdown, state.challengeEndTime)
            BannerState.INACTIVE -> {
                eventTimerController?.stop()
            }
        }

        // Exactly one of the two containers is shown.
        eventChallengeContainer.visibleOrGone(bannerState == BannerState.CHALLENGE)
        eventInactiveContainer.visibleOrGone(bannerState == BannerState.INACTIVE)
    }

    private fun restartEventTimer(textView: TextView, endTime: Long) {
        // The previous controller is stopped before it is replaced, so only one controller writes
        // into the banner.
        eventTimerController?.stop()
        val controller = ProgressTimerController(
                { timeLeft ->
                    textView.text = timeUnitService.formatTime((timeLeft / 1000).toInt())
                },
                {
                    // On expiry, the eligible list is rebuilt without CHALLENGE, and the next
                    // periodic check fades to INACTIVE.
                    updateEventBanner()
                }
        )
        eventTimerController = controller
        controller.startDown(endTime - System.currentTimeMillis())
    }

    private fun getCardImageResource(type: ShopAbonementBonusTypeEnum, category: ShopCategoryEnum): Int {
        // Card art is picked by bonus type, then by shop category. Discount cards cover five
        // categories and bonus cards three; any other combination throws a RuntimeException out of
        // updateOfferCards.
        return when (type) {
            ShopAbonementBonusTypeEnum.DISCOUNT -> getDiscountCardImageResource(category)
            ShopAbonementBonusTypeEnum.BONUS -> getBonusCardImageResource(category)
        }
    }

    private fun getDiscountCardImageResource(category: ShopCategoryEnum): Int {
        return when (category) {
            ShopCategoryEnum.CRYSTALS -> R.drawable.discount_crystal_card
            ShopCategoryEnum.GOLD_BOXES -> R.drawable.discount_gold_card
            ShopCategoryEnum.PREMIUM -> R.drawable.discount_premium_card
            ShopCategoryEnum.PAINTS -> R.drawable.discount_paint_card
            ShopCategoryEnum.KITS -> R.drawable.discount_inventory_card
            else -> throw RuntimeException("Can't find DiscountCardImageResource for category=$category")
        }
    }

    private fun getBonusCardImageResource(category: ShopCategoryEnum): Int {
        return when (category) {
            ShopCategoryEnum.CRYSTALS -> R.drawable.bonus_crystal_card
            ShopCategoryEnum.GOLD_BOXES -> R.drawable.bonus_gold_card
            ShopCategoryEnum.PREMIUM -> R.drawable.bonus_premium_card
            else -> throw RuntimeException("Can't find DiscountCardImageResource for category=$category")
        }
    }

    private fun updateOfferCards() {
        // Rebuilds every card from scratch. Views are removed and old timers stopped before new
        // ones are made, so no stale countdown keeps writing into a removed card.
        cardsContainer.removeAllViews()
        cardsTimers.forEach { it.stop() }
        cardsTimers.clear()

        val currentTime = System.currentTimeMillis()
        // Cards whose endTime is not in the future are dropped; for example, with now at 1000, a
        // card ending at 1000 is skipped.
        val cards = this.state.cards.filter {
            it.endTime > currentTime
        }

        cards.forEach {
            val card = cardsContainer.inflate(R.layout.home_screen_offer_card)
            val icon = card.findViewById<ImageView>(R.id.card_icon)
            icon.setImageResource(getCardImageResource(it.type, it.category))

            val cardTimerController = ProgressTimerController(
                    { timeLeft ->
                        card.findViewById<TextView>(R.id.card_timer).text = timeUnitService.formatTime((timeLeft / 1000).toInt())
                    },
                    {
                        // When a card expires, the whole list is rebuilt, and the rebuild filters
                        // that card out.
                        updateOfferCards()
                    }
            )
            // The duration comes from a fresh clock read, not from currentTime above.
            cardTimerController.startDown(it.endTime - System.currentTimeMillis())
            cardsTimers.add(cardTimerController)
        }
    }

    private fun showRulesUpdateDialog() {
        // Starts a fresh configuration before setting the single OK button and the title. OK
        // accepts the new rules and hides the dialog.
        store.dispatch(DialogActions.StartDialogConfiguration)
        store.dispatch(StandardDialogActions.Configure(
                textOnButtons = mapOf(
                        StandardDialogButton.FIRST to this.resources.getString(R.string.ok)
                ),
                title = this.resources.getString(R.string.news),
                onClickListener = { _, _ ->
                    store.dispatch(UpdateRulesActions.AcceptRules)
                    store.dispatch(DialogActions.Hide)
                },
        ))
        store.dispatch(DialogActions.Show(DialogType.EULA_UPDATED))
    }

    private fun showRankUpDialog() {
        // Tapping the background does not dismiss the rank-up dialog.
        store.dispatch(StandardDialogActions.Configure(
                title = localeService.getText(R.string.rankup_dialog_title),
                closeDialogByBackgroundClick = false)
        )
        store.dispatch(DialogActions.Show(DialogType.RANKUP))
    }

    private fun showAppRatingDialog() {
        store.dispatch(StandardDialogActions.Configure())
        store.dispatch(DialogActions.Show(DialogType.APP_RATING))
    }

    private fun showRewardForTierDialog() {
        // Reads the tier from the current state. After the dialog is shown, the ORDINARY reward is
        // reset, which is the same flavor the mapper reads the tier from.
        this.state.tierRewardInChallenge?.let {
            store.dispatch(TierRewardDialogActions.Configure(it))
            store.dispatch(DialogActions.Show(DialogType.TIER_REWARD))
            store.dispatch(ChallengesActions.ResetRewardForDialog(BattlePassFlavorEnum.ORDINARY))
        }
    }

    override fun onDestroy() {
        // Stops every countdown and the rotation job, so nothing writes to views after
        // destruction.
        eventTimerController?.stop()
        upgradeTimerControllers.values.forEach { it.stop() }
        cardsTimers.forEach { it.stop() }
        bannerSwitchJob?.cancel()
        // Listeners are removed before cancel because Animator.cancel also fires onAnimationEnd,
        // which would otherwise call showNextBanner.
        hideBannerAnimator.removeAllListeners()
        hideBannerAnimator.cancel()
        showBannerAnimator.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * HomeStateMapper fills this positionally, so the field order here and the argument order
     * there must match. Data-class equality drives the field comparisons in onChange.
     */
    data class State(
            val garageNotification: Map<ItemViewCategoryEnum, NotificationType>,
            val shopNotification: NotificationType?,
            val upgradingCategories: Map<ItemViewCategoryEnum, Long>,
            val beginnerQuestEndTime: Long,
            val challengeEndTime: Long,
            val cards: Set<Card>,

            val showRankUpDialogAfterReturningToLobby: Boolean,
            val showAppRatingDialog: Boolean,
            val tierRewardInChallenge: Tier?,
            val isBattlePass: Boolean,
            val playButtonActive: Boolean,
            val isInGroup: Boolean,
            val isDialogShowed: Boolean,

            val lastTimeGoBackOnHomeScreen: Long,
            val isRequestApplicationExit: Boolean,

            val isHolidayEnabled: Boolean,
            val rulesUpdated: RulesUpdatedState,
            val holidayIcon: ImageResource?,
            val isProtectionAvailable: Boolean,
            val isDroneAvailable: Boolean,
            val isSuppliesAvailable: Boolean,
            val isShopAvailable: Boolean,
            val isBannerAvailable: Boolean,
            val isCardsAvailable: Boolean,
            val isPlayButtonAvailable: Boolean,
            val isGameModesAvailable: Boolean,
            val isLoadingBattleInProgress: Boolean
    ) : RState

    /**
     * INACTIVE is the fallback whenever no banner is eligible.
     */
    enum class BannerState { INACTIVE, CHALLENGE }
}
