/*
 * Shows the EULA dialog until the Redux state marks the agreement accepted. onCreateView wires the
 * accept, decline and link buttons, and onChange, fed by the mapper in the class header, makes the
 * root view gone once alreadyAccepted is true.
 */
package tanks.client.html5.mobile.lobby.components.eula

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minofen.redux.RState
import projects.tanks.android.sdk.impl.ChinaSDKService
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.home.EULAActions
import kotlin.system.exitProcess

class EULAFragment : ConnectedFragment<EULAFragment.State>({ s, _ -> State(s.state.eula.alreadyAccepted) }) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Loads an acceptance stored by an earlier start, so an accepted EULA stays hidden.
        store.dispatch(EULAActions.Init)
        val root = inflater.inflate(R.layout.eula_fragment, container, false)
        // Swallow all touches so nothing underneath the dialog reacts
        root.setOnTouchListener { v, event -> true }

        val privacyPolicyLink = root.findViewById<View>(R.id.privacy_policy_link)
        val eulaLink = root.findViewById<View>(R.id.eula_link)
        root.findViewById<View>(R.id.eula_accept).setOnClickListener {
            store.dispatch(EULAActions.Accept)
            removeFragment()
        }

        val eulaDeclineBtn = root.findViewById<View>(R.id.eula_decline)
        // Decline is offered only when ChinaSDKService.isActive, and it ends the whole process
        // with exit status 0.
        eulaDeclineBtn.visibleOrGone(ChinaSDKService.isActive)
        eulaDeclineBtn.setOnClickListener {
            exitProcess(0)
        }

        privacyPolicyLink.setOnClickListener {
            PrivacyPolicyLinkViewer.view(store, requireActivity().applicationContext)
        }

        eulaLink.setOnClickListener {
            EulaLinkViewer.view(store, requireActivity().applicationContext)
        }

        return root
    }

    override fun onChange(state: State, previousState: State?) {
        // State changes can arrive while no view exists, before onCreateView or after the view is
        // destroyed, so the view is checked first.
        if(view != null)
            view!!.visibleOrGone(!state.alreadyAccepted)
    }

    // Works only when this fragment sits inside a parent fragment; otherwise the safe calls yield
    // null, nothing is committed, and hiding relies on onChange alone.
    private fun removeFragment() {
        (parentFragment?.childFragmentManager?.beginTransaction()?.remove(this))?.commit()
    }

    data class State(val alreadyAccepted: Boolean) : RState
}
