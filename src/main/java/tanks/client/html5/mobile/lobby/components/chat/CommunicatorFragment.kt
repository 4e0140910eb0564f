/*
 * Shows or hides a two-page communicator panel (news and chat) driven by store state.
 * ConnectedFragment maps the store into State and calls onChange with the new and previous values.
 * An open or close transition builds or tears down the child menu, the input fragment and the
 * pager. Every change while open also clears the visible section's unread marker and syncs the
 * pager page and input visibility. closeCommunicator reads the lateinit pagerAdapter, so an open
 * must come first, which the wasOpen check ensures.
 */
package tanks.client.html5.mobile.lobby.components.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.minofen.redux.RState

import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.news.NewsFragment
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.communicator.CommunicatorActions
import tanks.client.lobby.redux.communicator.CommunicatorSection
import tanks.client.lobby.redux.communicator.chat.ChatActions
import tanks.client.lobby.redux.communicator.news.NewsActions

class CommunicatorFragment : ConnectedFragment<CommunicatorFragment.State>(
        { store, state -> State(
                isOpen = store.state.communicator.open,
                currentSection = store.state.communicator.currentSection
        ) }
) {

    private val communicatorViewPager: ViewPager by lazyView(R.id.communicatorViewPager)
    private val inputContainer: View by lazyView(R.id.chat_input_fragment_container)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.communicator_fragment, container, false)
        // A click on the root view only dispatches Close; the view is hidden later, in onChange,
        // once the store reports isOpen as false.
        view.setOnClickListener { store.dispatch(CommunicatorActions.Close) }
        // The panel starts hidden, and only the first State with isOpen true shows it.
        view.nonDisplay()
        return view
    }

    override fun onChange(state: State, oldState: State?) {

        // A null oldState on the first delivery counts as closed, so a store that starts open
        // still runs openCommunicator.
        val wasOpen = oldState?.isOpen ?: false
        if (state.isOpen != wasOpen) {
            if (state.isOpen) {
                openCommunicator()
            } else {
                closeCommunicator()
            }
        }

        // This runs on every change while open, not only on transitions, so switching to NEWS or
        // CHAT clears that section's marker at once.
        if (state.isOpen) {
            when (state.currentSection) {
                CommunicatorSection.NEWS -> store.dispatch(NewsActions.MarkNewsAsRead)
                CommunicatorSection.CHAT -> store.dispatch(ChatActions.SetHasNotification(false))
            }
        }

        // The page index is the section's enum ordinal, matching the adapter's map keys; for
        // example, CHAT goes to its ordinal page. Passing false skips the scroll animation.
        communicatorViewPager.setCurrentItem(state.currentSection.ordinal, false)

        inputContainer visible (state.currentSection == CommunicatorSection.CHAT)
    }

    private lateinit var pagerAdapter: CommunicatorPagerAdapter

    private fun openCommunicator() {
        childFragmentManager.beginTransaction()
                .replace(R.id.communicator_menu, CommunicatorMenuFragment())
                .replace(R.id.chat_input_fragment_container, ChatInputFragment())
                .commit()
        pagerAdapter = CommunicatorPagerAdapter(childFragmentManager)
        communicatorViewPager.adapter = pagerAdapter
        view?.show()
    }

    private fun closeCommunicator() {
        view?.nonDisplay()
        val transaction = childFragmentManager.beginTransaction()
        childFragmentManager.findFragmentById(R.id.communicator_menu)?.let { transaction.remove(it) }
        childFragmentManager.findFragmentById(R.id.chat_input_fragment_container)?.let { transaction.remove(it) }
        transaction.commit()

        // The page fragments are removed from childFragmentManager, and reopening builds a new
        // adapter holding fresh instances.
        pagerAdapter.destroyPages()
        communicatorViewPager.adapter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    data class State(
            val isOpen: Boolean,
            val currentSection: CommunicatorSection
    ) : RState


    class CommunicatorPagerAdapter(
            val fragmentManager: FragmentManager
    ) : FragmentPagerAdapter(fragmentManager) {
        /**
         * Each adapter creates its two fragments once, keyed by section ordinal, so getItem hands
         * back the same instance for a position every time.
         */
        private val fragmentCreators: Map<Int, Fragment> = mapOf(
                CommunicatorSection.NEWS.ordinal to NewsFragment(),
                CommunicatorSection.CHAT.ordinal to ChatFragment()
        )

        override fun getCount(): Int = fragmentCreators.size

        override fun getItem(position: Int): Fragment {
            val creator = fragmentCreators[position]
            // A position with no entry in the map throws instead of returning null.
            return creator ?: throw IndexOutOfBoundsException()
        }

        fun destroyPages() {
            val transaction = fragmentManager.beginTransaction()
            fragmentCreators.values.forEach(transaction::remove)
            transaction.commit()
        }

    }

}
