/*
 * Shows the main quest list: a selector copies user, battle pass, shop, matchmaking and quest data
 * from the Redux store into an immutable-style State, and a RecyclerView adapter renders the
 * quests from that State. The adapter gets the State when the view is created and again on each
 * store change, followed by a full list refresh. The same State decides whether the list or a "no
 * missions" text is visible and sets the screen title from the current quest category.
 */
package tanks.client.html5.mobile.lobby.components.quests.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.RState

import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestInfo
import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryData

import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions
import tanks.client.lobby.redux.shop.ShopItem

/**
 * The quest list comes from the partner-specific list only when the store reports a partner
 * environment. With no current category id, the lookup uses 0L, and category stays null if no
 * category matches.
 */
class MainQuestsFragment : ConnectedFragment<MainQuestsFragment.State>({ store, state ->
    State(
        hasPremium = store.state.user.hasPremium,
        hasBattlePass = store.state.challenges.hasBattlePass(BattlePassFlavorEnum.ORDINARY),
        hasEventPass = store.state.user.hasEventPass,
        shopBattlePass = store.state.shop.shopItems.items[store.state.challenges.battlePassPackages[BattlePassFlavorEnum.ORDINARY]],
        isCanPlayBattle = MatchmakingGroupActions.isPlayButtonActive(store.state.matchmakingGroup.members),
        quests = if (store.state.partner.isInPartnerEnvironment) store.state.mainQuest.questsForPartner else store.state.mainQuest.quests,
        // Keep already rewarded indexes across state updates
        rewardedIndexes = state?.rewardedIndexes ?: LinkedHashSet(),
        eventPassShopItemId = store.state.mainQuest.eventPassShopItemId,
        userRank = store.state.user.rank,
        category = store.state.questCategories.getCategory(store.state.quests.currentCategoryId ?: 0L)
    )
}) {

    // Built at construction with the store. It receives its State in onCreateView before being
    // attached, so the first bind already has data.
    @JvmField
    val adapter = MainQuestAdapter(store)
    // Assigned in onCreateView. Reading it before the view exists throws.
    lateinit var layoutManager: LinearLayoutManager
    lateinit var recyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.quests_main_fragment, container, false)
        recyclerView = view.findViewById(R.id.quests_container)
        layoutManager = LinearLayoutManager(requireContext())
        recyclerView.layoutManager = layoutManager
        adapter.state = state
        recyclerView.adapter = adapter
        update(view)
        return view
    }

    // Refreshes the whole list rather than diffing. requireView throws if this runs while no view
    // exists.
    override fun onChange(state: State, previous: State?) {
        adapter.state = state
        adapter.notifyDataSetChanged()
        update(requireView())
    }

    // Exactly one of the list and the "no missions" text is shown, based on whether quests is
    // empty. When category is null, the title keeps whatever text it already had.
    private fun update(view: View) {
        if (state.quests.isNotEmpty()) {
            view.findViewById<View>(R.id.quests_container).show()
            view.findViewById<View>(R.id.no_missions_text).nonDisplay()
        } else {
            view.findViewById<View>(R.id.quests_container).nonDisplay()
            view.findViewById<View>(R.id.no_missions_text).show()
        }
        state.category?.let { template ->
            view.findViewById<TextView>(R.id.title).text = template.name
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    // rewardedIndexes is a mutable var, and the selector passes the same set instance from each
    // State to the next. An index added through any State is therefore seen by every later State.
    data class State(
        val hasPremium: Boolean,
        val hasBattlePass: Boolean,
        val hasEventPass: Boolean,
        val shopBattlePass: ShopItem?,
        val eventPassShopItemId: Long?,
        val isCanPlayBattle: Boolean,

        val quests: List<MainQuestInfo>,
        var rewardedIndexes: MutableSet<Int>,
        var userRank: Int,
        val category: QuestCategoryData?
    ) : RState
}
