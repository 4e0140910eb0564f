/*
 * The root of the friends window, driven by the store's isOpen flag and current section. Opening
 * installs a context menu and a two-page pager, with friend sections on page 0 and group sections
 * on page 1. Closing removes the menu, destroys the pages and hides the view. Every state change
 * also moves the pager to the page that owns the current section.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.minofen.redux.RState

import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.pager.ViewPagerAdapter
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.friends.FriendsActions
import tanks.client.lobby.redux.friends.FriendsSection

class FriendsFragment : ConnectedFragment<FriendsFragment.State>({ store, _ ->
    FriendsFragment.State(
            store.state.friendsUI.isOpen,
            store.state.friendsUI.currentSection
    )
}) {

    data class State(val isOpen: Boolean, val currentSection: FriendsSection) : RState

    private val friendsViewPager: ViewPager by lazyView(R.id.friendsViewPager)
    // These two lists split the six sections that FriendsContentFragment handles, one list per
    // page.
    private val groupSections = listOf(FriendsSection.ADD_FRIENDS_TO_GROUP, FriendsSection.ADD_CLAN_TO_GROUP)
    private val friendSections = listOf(FriendsSection.FRIENDS, FriendsSection.CLAN, FriendsSection.INCOMING_FRIENDS, FriendsSection.GROUP)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.friends_layout, container, false)
        // A tap on the backdrop of the root view dispatches Close and does not hide it directly.
        // Hiding happens when isOpen turns false.
        view.setOnClickListener {
            store.dispatch(FriendsActions.Close)
        }
        // The view starts hidden until a state with isOpen true arrives.
        view.nonDisplay()
        return view
    }

    override fun onChange(state: State, oldState: State?) {
        // A null oldState counts as closed, so only real transitions open or close. A first state
        // with isOpen false does nothing.
        if (state.isOpen != (oldState?.isOpen ?: false)) {
            if (state.isOpen)
                openFriendsWindow()
            else
                closeFriendsWindow()
        }
        // This runs after opening, so it overrides the reset to page 0. For example,
        // ADD_CLAN_TO_GROUP selects GROUP_PAGE_INDEX 1.
        if (state.currentSection in friendSections)
            friendsViewPager.currentItem = FRIENDS_PAGE_INDEX
        if (state.currentSection in groupSections)
            friendsViewPager.currentItem = GROUP_PAGE_INDEX
    }

    private fun openFriendsWindow() {
        childFragmentManager
                .beginTransaction()
                .replace(R.id.friendsContextMenu, FriendsContextMenuFragment())
                .commit()
        // The list order must match FRIENDS_PAGE_INDEX and GROUP_PAGE_INDEX. New fragments are
        // built on every open.
        val fragments = listOf(FriendsContentFragment(friendSections), FriendsContentFragment(groupSections))
        friendsViewPager.adapter = ViewPagerAdapter(childFragmentManager, fragments)
        friendsViewPager.currentItem = 0
        view?.show()
    }

    private fun closeFriendsWindow() {
        val transaction = childFragmentManager.beginTransaction()
        // The menu is removed only if one is attached. The transaction is committed either way.
        childFragmentManager.findFragmentById(R.id.friendsContextMenu)?.apply {
            transaction.remove(this)
        }
        transaction.commit()
        view?.nonDisplay()
        (friendsViewPager.adapter as ViewPagerAdapter).destroyPages()
        friendsViewPager.adapter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
