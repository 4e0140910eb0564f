/*
 * Shows the player's loot boxes as a horizontally paged carousel and handles opening, buying and
 * ad rewards for the box that is snapped into view. The constructor lambda turns the store state
 * into a State holding filtered, position-sorted LootBoxData, pending rewards and ad flags.
 * onChange passes that list to LootBoxesAdapter and plays any new rewards on the current item. The
 * scroll listener tracks which item is snapped, and each change of currentItemIndex is followed by
 * refreshing the header, arrows, buttons and shards panel. An opening runs as a cycle: an open
 * button dispatches an action, onStartOpenBox hides the controls, and onEndOpenBox and onBoxClosed
 * bring them back, while showAnimation tells updateButtons whether to hide the action buttons.
 */
package tanks.client.html5.mobile.lobby.components.lootboxes

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.minofen.redux.RState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.RegistrationSource
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum
import tanks.client.advertisement.RewardedVideoService
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.removeFragment
import tanks.client.android.ui.extension.replace
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.GameObjectIcons
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.advertisement.VideoAdvertisementButton
import tanks.client.html5.mobile.lobby.components.advertisement.showOnFailedDialog
import tanks.client.html5.mobile.lobby.components.lootboxes.shards.ShardsFragment
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.advertisement.RewardedVideoPlacement
import tanks.client.lobby.redux.advertisement.VideoAdvertisementActions
import tanks.client.lobby.redux.dialog.RewardDialogActions
import tanks.client.lobby.redux.dialog.RewardDialogItem
import tanks.client.lobby.redux.lootboxes.ContainerActions
import tanks.client.lobby.redux.lootboxes.LootBox
import tanks.client.lobby.redux.lootboxes.LootBoxRewardWithMultiplier
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class LootBoxItemsFragment : ConnectedFragment<LootBoxItemsFragment.State>({ store, _ ->
    val state = store.state
    val lootBoxes = state.lootBoxes

    /**
     * Builds the carousel list from the store's box map, ordered by each box's position field
     * rather than map order, so adapter positions and currentItemIndex follow that sort.
     */
    val lootBoxItems = lootBoxes.lootBoxes.values
        .asSequence()
        // Shard boxes are hidden while the user has neither boxes nor shards
        .filter { !it.isForShards() || it.amount != 0 || state.user.shards != 0 }
        .sortedBy { it.position }
        .map { LootBoxData(it.id, it.type, it.amount, it.hasOpenAllButton, it.buttons, it.name, it.openedImg, it.closedImg, it.isForSale, it.isNowForSale) }
        .toList()

    /**
     * eventBoxesInSale is true when at least one listed EVENT_BOX is for sale now; rewardForVideo
     * takes the count of the first reward listed for the placement and is null when that placement
     * has no rewards.
     */
    LootBoxItemsFragment.State(
        lootBoxes = lootBoxItems,
        rewards = lootBoxes.rewards,
        adsAvailable = state.videoAdvertisement.isAvailableForPlace(LootBoxItemsFragment.rewardedVideoPlacement),
        eventBoxesInSale = lootBoxItems.any { it.type == ContainerTypeEnum.EVENT_BOX && it.isNowForSale },
        openingFailed = lootBoxes.openingFailed,
        openAmount = lootBoxes.openAmount,
        rewardForVideo = store.state.videoAdvertisement.rewards[LootBoxItemsFragment.rewardedVideoPlacement]?.firstOrNull()?.count
    )
}) {
    // Snapshot of the store data this fragment renders; as a data class, two snapshots with equal
    // fields compare equal.
    data class State(
        val lootBoxes: List<LootBoxData>,
        val rewards: List<LootBoxRewardWithMultiplier>,
        val adsAvailable: Boolean,
        val eventBoxesInSale: Boolean,
        val openingFailed: Boolean,
        val openAmount: Int,
        val rewardForVideo: Int?
    ) : RState

    companion object {
        /**
         * The one ad placement used both for the availability check in the state mapping and for
         * the rewarded-video calls below.
         */
        val rewardedVideoPlacement = RewardedVideoPlacement.SHARDS
    }

    private val header: View by lazyView(R.id.header)
    private val lootBoxName: TextView by lazyView(R.id.loot_box_name)
    private val infoButton: ImageView by lazyView(R.id.info_icon)
    private val recyclerView: RecyclerView by lazyView(R.id.recyclerView)
    private val nextButton: View by lazyView(R.id.next_button)
    private val nextButtonIcon: View by lazyView(R.id.next_button_icon)
    private val prevButton: View by lazyView(R.id.prev_button)
    private val prevButtonIcon: View by lazyView(R.id.prev_button_icon)
    private val shardsLayout: ViewGroup by lazyView(R.id.shards_layout)
    internal val enabledAdsButton: VideoAdvertisementButton by lazyView(R.id.advertisement_button_enabled)
    internal val shardsRewardView: TextView by lazyView(R.id.ad_shards_reward)
    private val disabledAdsButton: VideoAdvertisementButton by lazyView(R.id.advertisement_button_disabled)
    private val disabledAdsButtonTipView: TextView by lazyView(R.id.end_battle_to_open)
    private val openButtonsLayout: LinearLayout by lazyView(R.id.open_buttons)
    private val openMoreButton: LootBoxButton by lazyView(R.id.open_more_button)
    private val buyButton: LootBoxButton by lazyView(R.id.buy_button)

    internal val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)
    // Both are created in setupRecyclerView, called from onViewCreated; reading either before that
    // throws UninitializedPropertyAccessException.
    internal lateinit var layoutManager: LootBoxesLayoutManager
    internal lateinit var adapter: LootBoxesAdapter
    // Adapter position of the snapped item, changed only by the scroll listener; firstItemIndex
    // stays 0, so it bounds the prev arrow at the first item.
    private var currentItemIndex = 0
    private var firstItemIndex = 0
    // Reads the adapter's item at currentItemIndex, so it reflects the adapter's latest list
    // rather than the store and needs a non-empty adapter.
    internal val currentItem: LootBoxData
        get() = adapter.getDataAtPosition(currentItemIndex)
    // Looks up the same id in the store's map and gives null once the box is no longer there.
    private val currentLootBoxGameObjectItem: LootBox?
        get() = store.state.lootBoxes.lootBoxes[currentItem.id]
    private val isCurrentLootBoxForShards: Boolean
        get() = currentLootBoxGameObjectItem?.isForShards() == true
    // The buy button takes the place of the open buttons only when the box can be sold and none
    // are owned.
    private val buyButtonVisible: Boolean
        get() = currentItem.isForSale && currentItem.amount == 0
    private val lastItemIndex: Int
        get() = adapter.itemCount - 1
    // Amount for the next open-more press: the last amount chosen on a button, capped by what is
    // left. For example, having last opened 10 with 4 remaining gives 4. It stays 0 until an
    // amount button is pressed, because open-all does not set lastOpenAmount.
    internal val nextOpenAmount: Int
        get() = lastOpenAmount.coerceAtMost(currentItem.amount)
    private var lastOpenAmount = 0
    // True while an opening animation runs; while it is set, updateButtons hides every action
    // control.
    private var showAnimation = false
    // Set when an opening of more than one box produced rewards, so the summary dialog appears
    // from onEndOpenBox after the animation instead of at once.
    private var isRewardDialogNeedShow = false
    // Filled in onChange together with isRewardDialogNeedShow; reading it before then throws.
    private lateinit var rewards: List<RewardDialogItem>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.loot_box_items_fragment, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The recycler and adapter must exist before the listeners below, which reach currentItem
        // through them.
        setupRecyclerView(view)
        // Arrow presses scroll one page, clamped to the ends; the scroll listener updates
        // currentItemIndex once the new item snaps.
        prevButton.setOnClickListener { recyclerView.smoothScrollToPosition((currentItemIndex - 1).coerceAtLeast(firstItemIndex)) }
        nextButton.setOnClickListener { recyclerView.smoothScrollToPosition((currentItemIndex + 1).coerceAtMost(lastItemIndex)) }
        infoButton.setOnClickListener { store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.LootBoxes.LootBoxInfo(currentItem.id)))}
        // Hides the button and closes the current box first, then waits 200 ms on the main thread
        // before dispatching the next opening, using nextOpenAmount as computed at that moment.
        openMoreButton.setOnClickListener {
            openMoreButton.hide()
            currentItem.close(false)
            GlobalScope.launch(Dispatchers.Main) {
                delay(200)
                store.dispatch(ContainerActions.OpenLootBox(currentItem.id, currentItem.type, nextOpenAmount))
            }
        }
        buyButton.setOnClickListener { store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(getShopCategory(currentItem)))) }

        // The ad buttons get listeners only when ads are enabled and the placement has a reward
        // count.
        if (store.state.videoAdvertisement.isEnabled()) {
            state.rewardForVideo?.let { rewardForVideo ->
                enabledAdsButton.setOnClickListener { _ ->
                    enabledAdsButton.state = VideoAdvertisementButton.State.WAITING
                    disableControls()
                    RewardedVideoService.loadAndShowNewAd(
                        requireActivity(),
                        rewardedVideoPlacement,
                        {
                            // First callback: records the showing, hides the ad button and its
                            // reward label, unlocks the controls and shows a reward dialog for
                            // rewardForVideo items with an icon taken from GameObjectIcons.
                            store.dispatch(VideoAdvertisementActions.Showed(rewardedVideoPlacement))
                            enabledAdsButton.state = VideoAdvertisementButton.State.PLAY
                            enabledAdsButton.nonDisplay()
                            shardsRewardView.nonDisplay()
                            enableControls()
                            store.dispatch(
                                RewardDialogActions.Show(
                                    localeService.getText(R.string.rewards_rewards),
                                    listOf(RewardDialogItem.fromCountAndLocalResource(rewardForVideo, GameObjectIcons.getIcon(921009713564L)!!))
                                )
                            )
                        },
                        {
                            // Second callback brings back the ad button and its label and unlocks
                            // the controls, with no reward dialog.
                            enabledAdsButton.state = VideoAdvertisementButton.State.PLAY
                            enabledAdsButton.show()
                            shardsRewardView.show()
                            enableControls()
                        },
                        {
                            // Third callback restores the same controls as the second and also
                            // shows the failure dialog.
                            enabledAdsButton.state = VideoAdvertisementButton.State.PLAY
                            enabledAdsButton.show()
                            shardsRewardView.show()
                            enableControls()
                            showOnFailedDialog()
                        }
                    )
                    // Dispatched right after the request starts, before any of the callbacks can
                    // run.
                    store.dispatch(VideoAdvertisementActions.ClickShow(rewardedVideoPlacement))
                }
                disabledAdsButton.setOnClickListener {
                    // The disabled button, shown when the placement has no ad available, starts
                    // team matchmaking from the lobby instead.
                    store.dispatch(MatchmakingActions.Play(MatchmakingMode.TEAM_MODE, RegistrationSource.LOBBY))
                }
                shardsRewardView.show()
                // The label shows a multiplication sign, the count and a trailing space; a reward
                // of 5 reads as "× 5 ".
                shardsRewardView.text = "\u00d7 $rewardForVideo "
            }
        }

        // First sync of arrows, buttons and shards panel for item 0, since the scroll listener
        // reacts only to later changes of position.
        updatePrevNext()
        updateButtons()
        updateShardsLayoutVisibility()
    }

    override fun onPause() {
        // Closes the visible box when the fragment leaves the foreground.
        currentItem.close()
        super.onPause()
    }

    override fun onChange(state: State, oldState: State?) {
        // The adapter gets the new list first, so currentItem below reads fresh data at the
        // unchanged index.
        adapter.updateItems(state.lootBoxes)
        if (adapter.itemCount > 0) {
            lootBoxName.text = currentItem.name
        }
        // Non-empty rewards mean an opening has finished: the current item plays them, and they
        // are cleared from the store so the next state change does not play them again.
        if (state.rewards.isNotEmpty()) {
            currentItem.open(state.rewards)
            // When more than one box was opened, each count is multiplied for the dialog (count 3
            // with multiplier 2 lists 6), and the dialog waits for onEndOpenBox.
            if (state.openAmount > 1) {
                rewards = state.rewards.map { goodsInfoData ->
                    RewardDialogItem.fromCountNameAndResource(
                        goodsInfoData.count * goodsInfoData.multiplier,
                        goodsInfoData.name,
                        goodsInfoData.image
                    )
                }
                isRewardDialogNeedShow = true
            }
            store.dispatch(ContainerActions.LootBoxClearRewards())
        }
        // A failed opening ends the animation state the same way a closed box does, which unlocks
        // the controls.
        if (state.openingFailed) {
            onBoxClosed()
        }
        updateButtons()
    }

    private fun setupRecyclerView(view: View) {
        val context = requireContext()
        layoutManager = LootBoxesLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        // The adapter reports animation progress back through these three callbacks, which make up
        // the open and close cycle handled below.
        adapter = LootBoxesAdapter(view, state.lootBoxes, ::onStartOpenBox, ::onEndOpenBox, ::onBoxClosed)
        recyclerView.adapter = adapter

        // Snapping makes each fling settle on a single box, and findSnapView below reports which
        // one.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val currentView = snapHelper.findSnapView(layoutManager)
                currentView?.let {
                    val position = layoutManager.getPosition(it)
                    // The work runs only when the snapped position really changes, not on every
                    // scroll step; the new box type is also reported to the store.
                    if (position != currentItemIndex) {
                        currentItemIndex = position
                        switchHeader(currentItem.name)
                        updatePrevNext()
                        updateButtons()
                        updateShardsLayoutVisibility()
                        store.dispatch(ContainerActions.NewLootBoxShowed(currentItem.type))
                    }
                }
            }
        })
    }

    // Maps the box type to a shop tab; for example SUPPLY_BOX opens TEMPORARY, and any type not
    // listed opens LOOT_BOXES.
    private fun getShopCategory(lootBoxData: LootBoxData): ShopCategoryEnum {
        return when(lootBoxData.type) {
            ContainerTypeEnum.TANKCOIN_BOX -> ShopCategoryEnum.TANKCOIN_BOXES
            ContainerTypeEnum.SUPPLY_BOX -> ShopCategoryEnum.TEMPORARY
            ContainerTypeEnum.EVENT_BOX -> ShopCategoryEnum.EVENT_BOXES
            else -> ShopCategoryEnum.LOOT_BOXES
        }
    }

    // Hides the open buttons as soon as one is pressed, before the adapter's start callback
    // arrives.
    private fun onClickOpenButton() {
        openButtonsLayout.nonDisplay()
        showAnimation = true
    }

    internal fun onStartOpenBox() {
        showAnimation = true
        disableControls()
    }

    internal fun onEndOpenBox() {
        // With boxes left and no summary dialog pending, offers open-more for nextOpenAmount.
        // Otherwise, if the box is for sale now, it shows the buy button, which buyButtonVisible
        // still limits to an owned amount of zero.
        if (currentItem.amount > 0 && !isRewardDialogNeedShow) {
            openMoreButton.apply {
                text = resources.getString(R.string.open_more, nextOpenAmount)
                show()
            }
        } else if (currentItem.isNowForSale) {
            buyButton.state = LootBoxButton.State.BUY
            buyButton.visible(buyButtonVisible)
        }
        // The summary dialog is shown once, and the box is closed after it.
        if (isRewardDialogNeedShow) {
            store.dispatch(RewardDialogActions.Show(localeService.getText(R.string.rewards_rewards), rewards))
            isRewardDialogNeedShow = false
            currentItem.close()
        }
    }

    internal fun onBoxClosed() {
        showAnimation = false
        enableControls()
    }

    // Reverses disableControls; updateButtons, reading showAnimation, decides which action buttons
    // come back.
    internal fun enableControls() {
        layoutManager.isScrollEnabled = true
        updateButtons()
        header.show()
        nextButtonIcon.show()
        prevButtonIcon.show()
        nextButton.isClickable = true
        prevButton.isClickable = true
        shardsLayout.show()
    }

    // The arrow buttons keep their clickable state here; only their icons are hidden.
    private fun disableControls() {
        layoutManager.isScrollEnabled = false
        openButtonsLayout.nonDisplay()
        header.nonDisplay()
        nextButtonIcon.nonDisplay()
        prevButtonIcon.nonDisplay()
        shardsLayout.nonDisplay()
    }

    // Fades the header out over 100 ms, swaps the text while it is invisible, then fades it back
    // in over 100 ms.
    internal fun switchHeader(text: String) {
        header.animate()
            .alpha(0f)
            .setDuration(100)
            .withEndAction {
                lootBoxName.text = text
                header.animate()
                    .alpha(1f)
                    .setDuration(100)
                    .start()
            }
            .start()
    }

    // At either end the arrow is dimmed to 0.1 alpha and made unclickable; with a single item both
    // arrows are dimmed, because the first and last index are both 0.
    internal fun updatePrevNext() {
        prevButtonIcon.alpha = if (currentItemIndex <= firstItemIndex) 0.1f else 1f
        nextButtonIcon.alpha = if (currentItemIndex < lastItemIndex) 1f else 0.1f
        prevButton.isClickable = currentItemIndex > firstItemIndex
        nextButton.isClickable = currentItemIndex < lastItemIndex
    }

    // Ad buttons are changed only when ads are enabled; for shard boxes exactly one of the enabled
    // or disabled pairs is shown, chosen by adsAvailable.
    internal fun updateButtons() {
        when {
            showAnimation -> {
                if (store.state.videoAdvertisement.isEnabled()) {
                    enabledAdsButton.nonDisplay()
                    shardsRewardView.nonDisplay()
                    disabledAdsButton.nonDisplay()
                    disabledAdsButtonTipView.nonDisplay()
                }
                openButtonsLayout.nonDisplay()
                buyButton.nonDisplay()
                shardsLayout.nonDisplay()
            }
            else -> {
                if (store.state.videoAdvertisement.isEnabled()) {
                    enabledAdsButton.visibleOrGone(isCurrentLootBoxForShards && state.adsAvailable)
                    shardsRewardView.visibleOrGone(isCurrentLootBoxForShards && state.adsAvailable)
                    disabledAdsButton.visibleOrGone(isCurrentLootBoxForShards && !state.adsAvailable)
                    disabledAdsButtonTipView.visibleOrGone(isCurrentLootBoxForShards && !state.adsAvailable)
                }
                updateOpenButtons()
                shardsLayout.show()
            }
        }
    }

    // Puts a ShardsFragment for the current box into shardsLayout only for shard boxes while the
    // user has shards; otherwise it removes any fragment there.
    internal fun updateShardsLayoutVisibility() {
        if (isCurrentLootBoxForShards && store.state.user.shards > 0) {
            replace(shardsLayout, ShardsFragment(currentItem.id))
        } else {
            removeFragment(shardsLayout)
        }
    }

    // Rebuilds the open buttons from scratch on each call. It adds one button per openingButtons
    // amount in ascending order, the smallest with the open-x label and the rest with an amount
    // label. An optional open-all button follows and gets a fixed width when it is the only
    // button.
    private fun updateOpenButtons() {
        openMoreButton.nonDisplay()
        val buyButtonVisible = buyButtonVisible
        buyButton.visibleOrGone(buyButtonVisible)
        openButtonsLayout.visibleOrGone(!buyButtonVisible)
        if (buyButtonVisible) {
            buyButton.state = if (currentItem.isNowForSale) LootBoxButton.State.BUY else LootBoxButton.State.DISABLED
        } else {
            openButtonsLayout.removeAllViewsInLayout()
            currentItem.openingButtons.sorted().forEachIndexed { index, openAmount ->
                openButtonsLayout.addView(createOpenButton(if (index == 0) resources.getString(R.string.open_x_container, openAmount) else resources.getString(R.string.lootboxes_amount, openAmount), openAmount))
            }
            if (currentItem.hasOpenAllButton) {
                val button = createOpenButton(resources.getString(R.string.open_all_lootbox))
                openButtonsLayout.addView(button)
                if (currentItem.openingButtons.isEmpty()) {
                    button.layoutParams.width = resources.getDimension(R.dimen.loot_box_button_width).toInt()
                }
            }
        }
    }

    // The state depends on ownership. Owning at least openAmount boxes, or at least one for
    // open-all, gives OPEN; otherwise a for-sale box that is not a shard box gets BUY, which leads
    // to the shop, and anything else gets DISABLED. For example, owning 3 with openAmount 5 on a
    // box for sale gives BUY.
    private fun createOpenButton(label: String, openAmount: Int? = null) = LootBoxButton(requireContext()).apply {
        text = label
        if (currentItem.amount >= (openAmount ?: 1)) {
            state = LootBoxButton.State.OPEN
            setOnClickListener {
                onClickOpenButton()
                val action =
                    openAmount?.let {
                        // Remembering the amount lets open-more repeat the same choice.
                        lastOpenAmount = it
                        ContainerActions.OpenLootBox(currentItem.id, currentItem.type, it)
                    } ?: ContainerActions.OpenAllLootBox(currentItem.id)
                store.dispatch(action)
            }
        } else if (currentItem.isNowForSale && !isCurrentLootBoxForShards) {
            state = LootBoxButton.State.BUY
            setOnClickListener {
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(getShopCategory(currentItem))))
            }
        } else {
            state = LootBoxButton.State.DISABLED
        }
    }

    override fun onDestroy() {
        // Cancels any pending rewarded-video request when the fragment is destroyed.
        RewardedVideoService.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Horizontal layout manager whose horizontal scrolling can be switched off, used to lock the
    // carousel during openings and ad playback.
    class LootBoxesLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {

        var isScrollEnabled = true

        override fun canScrollHorizontally() = isScrollEnabled && super.canScrollHorizontally()
    }
}
