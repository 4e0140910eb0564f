/*
 * Shows the lobby top bar: the player's name, rank icon and name, progress toward the next rank,
 * gear score, coin and crystal balances, and premium status. The constructor lambda maps the redux
 * store into an immutable State, and onChange pushes every field to lazily bound views each time
 * that state changes. Click listeners set in onViewCreated open the rename dialog or dispatch
 * navigation to a shop category. While premium is active, a countdown timer shows the remaining
 * time and switches the premium widget to its expired look when it completes.
 */
package tanks.client.html5.mobile.lobby.components.lobby

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.minofen.redux.RState
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.dialog.types.UserRenameDialog
import tanks.client.html5.mobile.lobby.components.setColorResByGS
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.ranks.getRankName
import tanks.client.lobby.redux.shop.toFormattedString

/**
 * Derives display flags from the store. Renaming is offered only when a free rename is available
 * and the player is not in battle. The premium button is hidden while the lobby tutorial is in
 * progress.
 */
class TopBarFragment : ConnectedFragment<TopBarFragment.State>({store, state ->
    val user = store.state.user
    val inBattle = store.state.battleStatistics.inBattle()
    State(
            userName = user.uid,
            rank = user.rank,
            hasPremium = user.hasPremium,
            premiumEndTime = user.premiumExpirationTime,
            rating = user.rating,
            crystals = user.crystals,
            gearScore = user.gearScore,
            coins = store.state.user.coins,
            scoreBounds = user.rankBounds,
            scoreCurrent = user.score,
            rankName = getRankName(user.rank, user.rankNames),
            inBattle = inBattle,
            isRenameEnabled = store.state.userRenameState.isFreeRenameAvailable && !inBattle,
            isShopAvailable = !store.state.lobbyTutorialState.isTutorialInProgress()
    )
}) {

    private val userRankIcon: ImageView by lazyView(R.id.userRankIcon)
    private val scoreValue: TextView by lazyView(R.id.scoreValue)
    private val rankName: TextView by lazyView(R.id.rankName)
    private val userName: TextView by lazyView(R.id.userName)
    private val userRenameButton: View by lazyView(R.id.userRenameButton)
    private val progressBar: ProgressBar by lazyView(R.id.progress_bar)

    private val gearScoreText: TextView by lazyView(R.id.gearScoreText)

    private val coinsButton: View by lazyView(R.id.coinsButton)
    private val coinsValue: TextView by lazyView(R.id.coinsValue)

    private val crystalsButton: View by lazyView(R.id.crystalsButton)
    private val crystalValue: TextView by lazyView(R.id.crystalValue)

    private val premiumButton: View by lazyView(R.id.premiumButton)
    private val premiumIcon: ImageView by lazyView(R.id.premiumIcon)
    private val premiumButtonNotification: ImageView by lazyView(R.id.premiumButtonNotification)
    private val premiumTime: TextView by lazyView(R.id.premiumTime)
    // Null until premium is first shown as active. It is kept so that a new countdown, or
    // onDestroy, can stop the running one.
    private var premiumTimerController: ProgressTimerController? = null

    private val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.top_bar_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userName.setOnClickListener { UserRenameDialog.show() }
        userRenameButton.setOnClickListener { UserRenameDialog.show() }
        // The battle check reads the fragment's current state at click time, not when the listener
        // is bound. The crystal and premium buttons navigate without this check.
        coinsButton.setOnClickListener { if (!state.inBattle) store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(shopCategory = ShopCategoryEnum.COINS))) }
        crystalsButton.setOnClickListener { store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(shopCategory = ShopCategoryEnum.CRYSTALS))) }
        premiumButton.setOnClickListener { store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(shopCategory = ShopCategoryEnum.PREMIUM))) }
    }

    override fun onDestroy() {
        premiumTimerController?.stop()
        super.onDestroy()
    }

    override fun onChange(state: State, oldState: State?) {
        userRankIcon.setImageResource(if (state.hasPremium)
            RanksBitmaps.getBigRankWithPremiumResource(state.rank) else RanksBitmaps.getBigRankResource(state.rank))
        rankName.text = state.rankName
        userName.text = state.userName
        // The name's clickability follows the rename button's visibility, so tapping the name
        // opens the dialog only when renaming is enabled.
        userRenameButton.visible(state.isRenameEnabled)
        userName.isClickable = state.isRenameEnabled
        // Shows the current score against the top bound of the rank, not against the width of the
        // rank's range.
        scoreValue.text = "${state.scoreCurrent.toFormattedString()}/${state.scoreBounds.topBound.toFormattedString()}"
        setupProgressBar()
        gearScoreText.text = "GS ${state.gearScore}"
        gearScoreText.setColorResByGS(state.gearScore)
        coinsValue.text = state.coins.toFormattedString()
        crystalValue.text = state.crystals.toFormattedString()

        premiumButton.visible(state.isShopAvailable)

        // Runs on every state change, so an active premium restarts its countdown from the stored
        // end time each time any field changes.
        if (state.hasPremium) showActivePremium() else showExpiredPremium()

    }

    // Computes percent progress within the rank's score range, truncated by integer division. For
    // example, low 1000, top 3000 and score 1500 give x = 500 and d = 2000, so the progress is
    // 50000 / 2000 = 25. A zero or negative range gives 0.
    private fun setupProgressBar() {
        val lo = state.scoreBounds.lowBound
        val d = state.scoreBounds.topBound - lo
        val prog = if (d > 0) {
            val x = state.scoreCurrent - lo
            (x * 100) / d
        } else 0
        progressBar.progress = prog
    }

    private fun showActivePremium() {
        // Stops the previous timer first, so only one updater writes to premiumTime at a time.
        premiumTimerController?.stop()
        premiumTimerController = ProgressTimerController(
                updater = { premiumTime.text = timeUnitService.formatTimeFromMillis(it) },
                onComplete = { showExpiredPremium() }
        ).also { it.startDown(state.premiumEndTime - System.currentTimeMillis()) }
        premiumIcon.setImageResource(R.drawable.premium)
        premiumButtonNotification.nonDisplay()
        premiumTime.show()
    }

    // Called both when the state has no premium and when the countdown completes. It does not stop
    // the timer itself.
    private fun showExpiredPremium() {
        premiumIcon.setImageResource(R.drawable.premium_inactive)
        premiumButtonNotification.show()
        premiumTime.nonDisplay()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Immutable snapshot compared across changes. The rating is carried but not shown by onChange.
    data class State(
            val userName: String,
            val rank: Int,
            val hasPremium: Boolean,
            val premiumEndTime: Long,
            val rating: Int,
            val crystals: Int,
            val scoreCurrent: Int,
            val gearScore: Int,
            val coins: Int,
            val scoreBounds: RankBounds,
            val rankName: String,
            val inBattle: Boolean,
            val isRenameEnabled: Boolean,
            val isShopAvailable: Boolean
    ) : RState

}
