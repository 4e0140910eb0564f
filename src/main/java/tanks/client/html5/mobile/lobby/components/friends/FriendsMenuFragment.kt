/*
 * Renders the friends screen's top menu from the redux store: the connector lambda condenses
 * friends, clan and user state into State, and onChange redraws two TopMenuItem views whenever
 * that state changes. onCreateView must run before onChange, since it binds the views and builds
 * friendsMenu, which onChange and configureMenu use. Each Menu keeps a selectedItem, and a top
 * item counts as chosen when that equals the store's current section. Only a chosen item shows a
 * drop-down, whose submenu lists the menu's other entries. Clicks never redraw directly; they
 * dispatch ChangeFriendsSection and the redraw follows through onChange.
 */
package tanks.client.html5.mobile.lobby.components.friends

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minofen.redux.RState

import tanks.client.android.ui.components.TopMenuItem
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.inflate
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.friends.FriendsSection
import tanks.client.lobby.redux.friends.FriendsUIActions

/**
 * Suppressed because the callers pass the sections through a constructor; it keeps them in the
 * arguments, so the fragment manager can recreate this fragment with the no-argument one.
 */
@SuppressLint("ValidFragment")
class FriendsMenuFragment() :
        ConnectedFragment<FriendsMenuFragment.State>(
                { store, _ ->
                    State(
                            currentSection = store.state.friendsUI.currentSection,
                            incomingFriendsCounter = store.state.friends.newIncoming.size,
                            friendsCounter = store.state.friends.accepted.size,
                            maxFriends = store.state.friends.acceptedLimit,
                            isAvailableClan = store.state.clan.minRankForCreateClan <= store.state.user.rank
                    )
                }) {

    constructor(sections: List<FriendsSection>) : this() {
        // The list is copied into an ArrayList so it can be stored as a Serializable.
        arguments = Bundle(1).apply { putSerializable(SECTIONS_KEY, ArrayList(sections)) }
    }

    // Read lazily from the arguments, so requireArguments throws if the fragment was built without
    // arguments.
    @Suppress("UNCHECKED_CAST")
    val sections: List<FriendsSection> by lazy { requireArguments().getSerializable(SECTIONS_KEY) as List<FriendsSection> }

    companion object {
        const val SECTIONS_KEY = "FriendsMenuFragment.sections"
    }

    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    // isAvailableClan is true when the user's rank is at least the minimum rank for creating a
    // clan, e.g. rank 5 against a minimum of 5 gives true.
    data class State(
            val currentSection: FriendsSection,
            val incomingFriendsCounter: Int,
            val friendsCounter: Int,
            val maxFriends: Int,
            val isAvailableClan: Boolean
    ) : RState

    // The defaults clear the top item's notification and info text, so a menu without a counter
    // does not keep values left by another menu.
    data class MenuItem(
            val textResId: Int,
            val configureAsTopMenu: (TopMenuItem) -> Unit =
                    {
                        it.notification = false
                        it.textInfo = ""
                    },
            val configureAsSubMenu: (View) -> Unit = {}
    )

    // selectedItem must always be a key of menuItems, because configureMenu looks it up with a
    // non-null assertion.
    data class Menu(val menuItems: Map<FriendsSection, MenuItem>, var selectedItem: FriendsSection)

    lateinit var backButtonContainer: ViewGroup
    lateinit var menuItem1: TopMenuItem
    lateinit var menuItem2: TopMenuItem
    lateinit var subMenuContainer: ViewGroup
    lateinit var friendsMenu: Menu
    // Single-entry menus never show a drop-down, and clicking them while chosen does nothing.
    private val groupMenu = Menu(
            mapOf(
                    FriendsSection.GROUP to MenuItem(textResId = R.string.friends_menu_item_group)
            ),
            FriendsSection.GROUP)
    private val addFriendToGroupMenu = Menu(
            mapOf(
                    FriendsSection.ADD_FRIENDS_TO_GROUP to MenuItem(textResId = R.string.friends_menu_item_add_friends_to_group)
            ),
            FriendsSection.ADD_FRIENDS_TO_GROUP)
    private val addClanToGroupMenu = Menu(
            mapOf(
                    FriendsSection.ADD_CLAN_TO_GROUP to MenuItem(textResId = R.string.friends_menu_item_add_clan_to_group)
            ),
            FriendsSection.ADD_CLAN_TO_GROUP)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.friends_menu, container, false)
        menuItem1 = view.findViewById(R.id.friends_menu_item1)
        menuItem2 = view.findViewById(R.id.friends_menu_item2)
        subMenuContainer = view.findViewById(R.id.submenu)
        backButtonContainer = view.findViewById(R.id.back_button)
        backButtonContainer.setOnClickListener {
            store.dispatch(FriendsUIActions.ChangeFriendsSection(FriendsSection.GROUP))
        }
        createMenu()
        // Keeps the selection when the view is rebuilt while the current section is one of the
        // friends menu entries, e.g. CLAN makes the first item show the clan label.
        if (friendsMenu.menuItems.containsKey(state.currentSection)) {
            friendsMenu.selectedItem = state.currentSection
        }
        return view
    }

    private fun createMenu() {
        val friendsMenuItems = mutableMapOf<FriendsSection, MenuItem>()
        friendsMenuItems[FriendsSection.FRIENDS] = MenuItem(
                textResId = R.string.friends_menu_item_friends,
                configureAsTopMenu = {
                    it.notification = state.incomingFriendsCounter > 0
                    it.textInfo = "${state.friendsCounter}/${state.maxFriends}"
                }
        )
        // The clan entry is decided once, when the view is created, so later rank changes do not
        // add or remove it until the view is rebuilt.
        if (state.isAvailableClan) friendsMenuItems[FriendsSection.CLAN] = MenuItem(
                textResId = R.string.friends_menu_item_clan
        )
        friendsMenuItems[FriendsSection.INCOMING_FRIENDS] = MenuItem(
                textResId = R.string.friends_menu_item_incoming_friends,
                configureAsTopMenu = {
                    it.notification = state.incomingFriendsCounter > 0
                    it.textInfo = ""
                },
                configureAsSubMenu = {
                    val notification: View = it.findViewById(R.id.notification)
                    notification.visible(state.incomingFriendsCounter > 0)
                }
        )
        friendsMenu = Menu(friendsMenuItems, FriendsSection.FRIENDS)
    }

    override fun onChange(state: State, oldState: State?) {
        // States for sections this fragment does not own are ignored, and the views keep their
        // last look.
        if (sections.contains(state.currentSection).not()) return
        val sectionId = state.currentSection
        // On the first call oldState is null, which counts as a change, so the submenu starts
        // hidden.
        if (sectionId != oldState?.currentSection) {
            subMenuShown = false
            subMenuContainer.visibility = View.GONE
        }
        when (state.currentSection) {
            // The add-to-group sections show a back button, which returns to GROUP, and the second
            // item appears only when clans are available.
            FriendsSection.ADD_FRIENDS_TO_GROUP, FriendsSection.ADD_CLAN_TO_GROUP -> {
                backButtonContainer.visibility = View.VISIBLE
                configureMenu(menuItem1, addFriendToGroupMenu)
                if (state.isAvailableClan) {
                    menuItem2.visibility = View.VISIBLE
                    configureMenu(menuItem2, addClanToGroupMenu)
                } else {
                    menuItem2.hide()
                }
            }
            else -> {
                backButtonContainer.visibility = View.GONE
                configureMenu(menuItem1, friendsMenu)
                menuItem2.visibility = View.VISIBLE
                configureMenu(menuItem2, groupMenu)
            }
        }

    }

    // Shared by every configured menu, so toggling one top item's drop-down flips the single
    // submenu container.
    private var subMenuShown: Boolean = false

    private fun configureMenu(menuItem: TopMenuItem, menu: Menu) {
        // Captured once per redraw, so the click listener below acts on the state at the time of
        // the last redraw.
        val chosen = menu.selectedItem == state.currentSection
        menuItem.chosen = chosen
        val item = menu.menuItems[menu.selectedItem]!!
        menuItem.text = localeService.getText(item.textResId)
        menuItem.setOnClickListener {
            if (chosen) {
                if (menu.menuItems.size > 1) {
                    subMenuShown = !subMenuShown
                    subMenuContainer.visibleOrGone(subMenuShown)
                }
            } else {
                store.dispatch(FriendsUIActions.ChangeFriendsSection(menu.selectedItem))
            }
        }
        // With FRIENDS current and three entries, the first item is chosen and shows the
        // drop-down, while the group item never does.
        menuItem.showDropDownButton = chosen.and(menu.menuItems.size > 1)
        item.configureAsTopMenu(menuItem)
        if (chosen) {
            subMenuContainer.removeAllViews()
            // The submenu is rebuilt only for the chosen menu, because only that menu's drop-down
            // can open it.
            val submenuItems = menu.menuItems
                    .filter { it.key != menu.selectedItem }
            submenuItems.forEach {
                val currentMenuItemId = it.key
                val currentMenuItem = it.value
                val view = subMenuContainer.inflate(R.layout.friends_menu_submenu_item)
                view.findViewById<TextView>(R.id.text).text = localeService.getText(currentMenuItem.textResId)
                view.setOnClickListener {
                    // The selection is set before dispatching so the next onChange finds it
                    // matching the new section; e.g. picking INCOMING_FRIENDS makes the first item
                    // show that label and list FRIENDS and CLAN below.
                    menu.selectedItem = currentMenuItemId
                    store.dispatch(FriendsUIActions.ChangeFriendsSection(currentMenuItemId))
                }
                currentMenuItem.configureAsSubMenu(view)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
