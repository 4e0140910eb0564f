/*
 * Runs the sign-in entrance area: a selector turns the store state into the current screen plus a
 * flag for whether an invite is still owed. onChange puts the matching child fragment into the
 * entrance container, and the invite screen wins over any screen choice. The entrance background
 * sound follows the lifecycle: it starts on resume, stops on pause and is released on destroy.
 */
package tanks.client.html5.mobile.lobby.components.entrance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.minofen.redux.RState
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.lobby.BackgroundSoundType
import tanks.client.html5.mobile.lobby.components.lobby.BackgroundSounds
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId

class EntranceFragment : ConnectedFragment<EntranceFragment.State>({ store, _ ->
    val state = store.state
    /**
     * The flag is true only while an invite is required and not yet accepted. For example,
     * isInviteNeed=true with inviteAccepted=false gives the invite screen, and once inviteAccepted
     * turns true the screen-based branch takes over.
     */
    val showInvite = state.inviteState.isInviteNeed && !state.inviteState.inviteAccepted
    State(state.screen.current, showInvite)
}) {

    data class State(val screen: ScreenId, val showInvite: Boolean) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.entrance_fragment, container, false)
    }

    override fun onChange(state: State, oldState: State?) {
        if (state.showInvite) {
            addFragment(InviteFragment())
        } else {
            // Screens outside these three Entrance cases add nothing, so whatever child is already
            // in the container stays.
            when (state.screen) {
                is NavigationRoot.Entrance.ChooseMethod -> addFragment(EntranceChooseMethodFragment())
                is NavigationRoot.Entrance.LoginByPassword -> addFragment(LoginByPasswordFragment())
                is NavigationRoot.Entrance.Login2FA -> addFragment(Login2FaFragment())
            }
        }
    }

    private fun addFragment(fragment: Fragment) {
        // replace swaps out any current child, so only one entrance child is shown at a time. A
        // new instance is built on every call, even when the screen is unchanged.
        childFragmentManager.beginTransaction().replace(R.id.entrance_fragment_container, fragment).commit()
    }

    override fun onPause() {
        // This pairs with start in onResume, so the sound only plays while the fragment is in the
        // foreground.
        BackgroundSounds.get(BackgroundSoundType.ENTRANCE).stop(false)
        super.onPause()
    }

    override fun onResume() {
        BackgroundSounds.get(BackgroundSoundType.ENTRANCE).start()
        super.onResume()
    }

    override fun onDestroy() {
        // The sound is released only here, after the last pause/stop.
        BackgroundSounds.release(BackgroundSoundType.ENTRANCE)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
