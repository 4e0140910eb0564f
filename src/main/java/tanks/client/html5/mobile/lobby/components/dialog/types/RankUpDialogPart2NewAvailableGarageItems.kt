/*
 * Builds the rank-up dialog page that lists the garage items the new rank unlocks. The connector
 * lambda reads rankUpDialogState.availableItems, keeps only those whose view category appears in
 * DisplayedItemCategories, sorts them by position and turns each into an owned, new, non-buyable
 * GarageItem. On construction the page either closes the dialog at once when nothing is left, or
 * configures the standard dialog's accept button and shows it. onChange then renders one garage
 * row per item into the layout's items block. Both the accept button and a row tap end through
 * rankUpDialogComplete.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import alternativa.osgi.service.locale.LocalizationService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minofen.redux.RState
import tanks.client.android.ui.extension.inflate
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.DisplayedItemCategories
import tanks.client.html5.mobile.lobby.components.garage.items.GarageItem
import tanks.client.html5.mobile.lobby.components.garage.items.GarageItemViewDataHandler
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.RankUpDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.garage.GarageSelectItem
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class RankUpDialogPart2NewAvailableGarageItems : ConnectedFragment<RankUpDialogPart2NewAvailableGarageItems.State>({ store, _ ->
    val displayedItemCategories = DisplayedItemCategories.categories.map { it.category }
    State(availableItems = store.state.rankUpDialogState.availableItems
        .filter { displayedItemCategories.contains(it.item.itemViewCategory) }
        .sortedBy { it.item.position }
        .map {
            // Fixed flags describe a freshly unlocked item: owned, marked new, unselected, and not
            // buyable, countable or upgradeable, with count 0 and no price, protection or
            // modifications. Only the mounted flag comes from the source item.
            GarageItem(
                itemId = it.item.garageItemId,
                category = it.item.category,
                viewCategory = it.item.itemViewCategory,
                preview = it.item.preview,
                name = it.item.name,
                modificationIndex = it.item.modificationIndex,
                isOwned = true,
                isMounted = it.item.mounted,
                isSelected = false,
                isBuyable = false,
                isCountable = false,
                count = 0,
                protectionProperty = null,
                purchaseData = null,
                isUpgradeable = false,
                isNew = true,
                modificationsIds = emptyList()
            )
        })
}) {

    lateinit var itemList: ViewGroup
    lateinit var message: TextView

    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)
    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    init {
        // With nothing to show, the page is never displayed: it marks the rank-up as shown and
        // hides the dialog straight away.
        if(state.availableItems.isEmpty()) {
            rankUpDialogComplete()
            store.dispatch(DialogActions.Hide)
        } else {
            // Keeps the title already held in standardDialogState and replaces only the first
            // button's text, gold style and click handler, so pressing accept finishes the rank-up
            // flow.
            store.dispatch(
                StandardDialogActions.Configure(
                title =store.state.standardDialogState.title,
                    textOnButtons = mapOf(StandardDialogButton.FIRST to localeService.getText(R.string.rankup_dialog_accepted)),
                    textStyleOnButtons = mapOf(StandardDialogButton.FIRST to R.style.gold_text_corner_button),
                onClickListener = { dialog: StandardDialogButton, view: View -> rankUpDialogComplete() }))
            store.dispatch(DialogActions.ShowWithoutHistory(DialogType.RANKUP))
        }
    }

    // Shared end point for the accept button, item taps and the empty case. It dispatches
    // RankUpDialogShown before it hides the dialog.
    private fun rankUpDialogComplete() {
        store.dispatch(RankUpDialogActions.RankUpDialogShown)
        store.dispatch(DialogActions.Hide)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.rankup_dialog_part_3, container, false)
        message = view.findViewById(R.id.message)
        itemList = view.findViewById(R.id.items_block)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        message.text = localeService.getText(R.string.rankup_dialog_unblocked_items_title)
    }

    override fun onChange(state: State, oldState: State?) {
        // Each call appends one row per item to itemList. Rows that are already present are not
        // removed here.
        state.availableItems.forEach { item ->
            itemList.inflate(R.layout.garage_list_item)
                .apply {
                    (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        marginStart = resources.getDimensionPixelSize(R.dimen.dp6)
                        marginEnd = resources.getDimensionPixelSize(R.dimen.dp6)
                    }
                    (this as ViewGroup).layoutTransition = null

                    findViewById<View>(R.id.garage_item_horizontal_sep_line)
                        .visibility = View.GONE
                }
                .also {
                    GarageItemViewDataHandler(it).update(item)
                    // The tutorial check runs when the rows are built. Rows built while the
                    // tutorial is in progress get no click listener.
                    if(!store.state.lobbyTutorialState.isTutorialInProgress()) {
                        it.setOnClickListener {
                            // Tapping a row selects the item in the garage, navigates to the
                            // garage for its view category, plays a click sound and then completes
                            // the rank-up dialog.
                            store.dispatch(GarageSelectItem(itemId = item.itemId))
                            store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage(item.viewCategory)))

                            soundResources.getOrCreate(R.raw.mouse_click).play()

                            rankUpDialogComplete()
                        }
                    }
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    data class State(
        val availableItems: List<GarageItem>
    ): RState
}
