/*
 * Shows a menu and one content list for a fixed subset of friends sections, and swaps the list to
 * follow the store's current section. The sections travel in the arguments bundle and are read
 * lazily. The menu is added once the view exists. Each state change whose section belongs to this
 * subset replaces the content child fragment.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.friends.FriendsActions
import tanks.client.lobby.redux.friends.FriendsSection
import tanks.client.lobby.redux.friends.UserSearchState

/**
 * Suppressed because the callers pass the sections through a constructor; it keeps them in the
 * arguments, so the fragment manager can recreate this fragment with the no-argument one.
 */
@SuppressLint("ValidFragment")
class FriendsContentFragment() : ConnectedFragment<FriendsContentFragment.State>({ store, _ ->
    FriendsContentFragment.State(store.state.friendsUI.currentSection)
}) {

    // Copied into an ArrayList because putSerializable needs a Serializable value, and a List type
    // does not promise one.
    constructor(sections: List<FriendsSection>) : this() {
        arguments = Bundle(1).apply { putSerializable(SECTIONS_KEY, ArrayList(sections)) }
    }

    // requireArguments throws if the fragment was built without arguments, so this needs the
    // sections constructor or a restored bundle.
    @Suppress("UNCHECKED_CAST")
    private val sections: List<FriendsSection> by lazy { requireArguments().getSerializable(SECTIONS_KEY) as List<FriendsSection> }

    companion object {
        const val SECTIONS_KEY = "FriendsContentFragment.sections"
    }

    data class State(val currentSection: FriendsSection) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.friends_content_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager
                .beginTransaction()
                .replace(R.id.friends_menu, FriendsMenuFragment(sections))
                .commit()
    }

    override fun onChange(state: State, oldState: State?) {
        // Two instances run side by side, one per pager page. Each ignores sections it does not
        // own, so only the owning page swaps its list.
        if (!sections.contains(state.currentSection)) return
        // The when has no else branch, so it must cover every FriendsSection. A new section needs
        // a branch here.
        val fragment: BaseListFragment<*> = when (state.currentSection) {
            FriendsSection.FRIENDS -> {
                // Entering the friends list also resets the add/find search state to HIDDEN.
                store.dispatch(FriendsActions.ChangeFriendAddFindState(UserSearchState.HIDDEN))
                FriendsListFragment()
            }
            FriendsSection.INCOMING_FRIENDS -> IncomingListFragment()
            FriendsSection.CLAN -> ClanListFragment()
            FriendsSection.GROUP -> GroupListFragment()
            FriendsSection.ADD_FRIENDS_TO_GROUP -> AddFriendsToGroupFragment()
            FriendsSection.ADD_CLAN_TO_GROUP -> AddClanUserToGroupFragment()
        }
        // replace drops whatever list fragment was shown before. A repeated section builds a fresh
        // fragment.
        childFragmentManager
                .beginTransaction()
                .replace(R.id.friends_content, fragment)
                .commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
