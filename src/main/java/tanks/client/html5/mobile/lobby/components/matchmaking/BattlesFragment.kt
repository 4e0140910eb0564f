/*
 * Shows the matchmaking mode picker: a set of mode buttons, a details panel with the chosen mode's
 * title, description and background image, and a play button. The constructor lambda maps the
 * global store state into BattlesFragmentState, and onChange reacts to each new state. onChange
 * re-runs rank visibility only when rank or group membership changes, then marks the selected
 * button, refreshes details and hides disabled modes. Clicks never edit state locally; they
 * dispatch actions to the store. getButtonIdByMode is the shared mode-to-button lookup, with -1
 * meaning the mode has no button.
 */
package tanks.client.html5.mobile.lobby.components.matchmaking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minofen.redux.RState
import com.minofen.redux.Store

import projects.tanks.multiplatform.battleselect.model.matchmaking.modes.MatchmakingModeRank
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.RegistrationSource

import tanks.client.android.ui.components.BackgroundBlurView
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.extension.goneUnless
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.matchmaking.controls.BattleModeButton
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions

/**
 * Selector from store state to this fragment's state; an empty member list means the user is not
 * in a group.
 */
class BattlesFragment : ConnectedFragment<BattlesFragment.BattlesFragmentState>({ store: Store<TOState>, _ ->
    val matchmaking = store.state.matchmaking
    val group = store.state.matchmakingGroup.members
    BattlesFragmentState(
        modes = matchmaking.matchmakingModeRanks,
        disabledModes = matchmaking.disabledModes,
        // The holiday mode is presented as the regular team mode
        selectedMatchmakingMode = if (matchmaking.selectedMatchmakingMode == MatchmakingMode.HOLIDAY) {
            MatchmakingMode.TEAM_MODE
        } else {
            matchmaking.selectedMatchmakingMode
        },
        rank = store.state.user.rank,
        playButtonActive = MatchmakingGroupActions.isPlayButtonActive(group),
        isGroupMember = group.isNotEmpty(),
    )
}) {

    // Being a data class gives field-wise equality, while onChange compares only rank and
    // isGroupMember against the previous state to decide whether to redo visibility.
    data class BattlesFragmentState(
        val modes: List<MatchmakingModeRank>,
        val disabledModes: Set<MatchmakingMode>,
        val selectedMatchmakingMode: MatchmakingMode,
        val rank: Int,
        val playButtonActive: Boolean,
        val isGroupMember: Boolean,
    ) : RState

    // Assigned only in onCreateView, so onChange and the click handler rely on the view having
    // been created first.
    lateinit var playButton: CornerButton

    // Each mode maps to title text, description text and background drawable, destructured in
    // setDetailsContent. HOLIDAY has no entry, but the selector already turns a HOLIDAY selection
    // into TEAM_MODE, so it shows the team texts.
    val uiConfigForMode = mutableMapOf(
        MatchmakingMode.TEAM_MODE to Triple(
            R.string.battles_mode_fast_title,
            R.string.battles_mode_fast_description,
            R.drawable.team_mode_background
        ),
        MatchmakingMode.DM_ONLY to Triple(
            R.string.battles_mode_dm_title,
            R.string.battles_mode_dm_description,
            R.drawable.dm_only_background
        ),
        MatchmakingMode.TDM_ONLY to Triple(
            R.string.battles_mode_tdm_title,
            R.string.battles_mode_tdm_description,
            R.drawable.tdm_only_background
        ),
        MatchmakingMode.CTF_ONLY to Triple(
            R.string.battles_mode_ctf_title,
            R.string.battles_mode_ctf_description,
            R.drawable.ctf_only_background
        ),
        MatchmakingMode.CP_ONLY to Triple(
            R.string.battles_mode_cp_title,
            R.string.battles_mode_cp_description,
            R.drawable.cp_only_background
        ),
        MatchmakingMode.RUGBY_ONLY to Triple(
            R.string.battles_mode_rugby_title,
            R.string.battles_mode_rugby_description,
            R.drawable.rugby_only_background
        ),
        MatchmakingMode.AS_ONLY to Triple(
            R.string.battles_mode_as_title,
            R.string.battles_mode_as_description,
            R.drawable.as_only_background
        ),
        MatchmakingMode.JGR_ONLY to Triple(
            R.string.battles_mode_jgr_title,
            R.string.battles_mode_jgr_description,
            R.drawable.jgr_only_background
        ),
        MatchmakingMode.TJR_ONLY to Triple(
            R.string.battles_mode_tjr_title,
            R.string.battles_mode_tjr_description,
            R.drawable.tjr_only_background
        ),
        MatchmakingMode.SGE_ONLY to Triple(
            R.string.battles_mode_sge_title,
            R.string.battles_mode_sge_description,
            R.drawable.sge_only_background
        ),
    )

    // There is no field for the bb_mode_any button; that button is only reached by id through
    // getButtonIdByMode.
    private val battleModeButtonDM: BattleModeButton by lazyView(R.id.bb_mode_dm)
    private val battleModeButtonCTF: BattleModeButton by lazyView(R.id.bb_mode_ctf)
    private val battleModeButtonAS: BattleModeButton by lazyView(R.id.bb_mode_as)
    private val battleModeButtonCP: BattleModeButton by lazyView(R.id.bb_mode_cp)
    private val battleModeButtonRGB: BattleModeButton by lazyView(R.id.bb_mode_rugby)
    private val battleModeButtonTDM: BattleModeButton by lazyView(R.id.bb_mode_tdm)
    private val battleModeButtonJGR: BattleModeButton by lazyView(R.id.bb_mode_jgr)
    private val battleModeButtonTJR: BattleModeButton by lazyView(R.id.bb_mode_tjr)
    private val battleModeButtonSGE: BattleModeButton by lazyView(R.id.bb_mode_sge)
    private val blurView: BackgroundBlurView by lazyView(R.id.battle_select_background_blur_view)

    override fun onChange(state: BattlesFragmentState, oldState: BattlesFragmentState?) {
        val rank = state.rank

        // setupVisibleByRank first hides every button, so it runs only on the first state or when
        // rank or group membership changes.
        if (oldState == null || rank != oldState.rank || state.isGroupMember != oldState.isGroupMember) {
            setupVisibleByRank(state)
        }

        // Throws if a state arrives while no view exists.
        val view = view!!

        // Runs on every state, so the selected button's chosen flag and the details panel follow
        // the store even when the change came from elsewhere.
        setDetailsContent(view)

        playButton.enable = state.playButtonActive

        // This pass runs after the rank pass, on every state, so a disabled mode stays hidden even
        // when the rank would show it.
        battleModeButtonCTF.goneUnless(!state.disabledModes.contains(MatchmakingMode.CTF_ONLY))
        battleModeButtonAS.goneUnless(!state.disabledModes.contains(MatchmakingMode.AS_ONLY))
        battleModeButtonCP.goneUnless(!state.disabledModes.contains(MatchmakingMode.CP_ONLY))
        battleModeButtonRGB.goneUnless(!state.disabledModes.contains(MatchmakingMode.RUGBY_ONLY))
        battleModeButtonTDM.goneUnless(!state.disabledModes.contains(MatchmakingMode.TDM_ONLY))
        battleModeButtonDM.goneUnless(!state.disabledModes.contains(MatchmakingMode.DM_ONLY))
        battleModeButtonTJR.goneUnless(!state.disabledModes.contains(MatchmakingMode.TJR_ONLY))
        // Jgr is hidden for group members, in addition to being disabled.
        battleModeButtonJGR.goneUnless(!state.isGroupMember && !state.disabledModes.contains(MatchmakingMode.JGR_ONLY))
        battleModeButtonSGE.goneUnless(!state.disabledModes.contains(MatchmakingMode.SGE_ONLY))

        // DM_ONLY cannot be played in a group, and its button is hidden then. A user who selected
        // DM and then joins a group is moved to TEAM_MODE here.
        if (state.isGroupMember && state.selectedMatchmakingMode == MatchmakingMode.DM_ONLY) {
            store.dispatch(MatchmakingActions.SelectMatchmakingMode(MatchmakingMode.TEAM_MODE))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val resultView = inflater.inflate(R.layout.battles_fragment, container, false)
        playButton = resultView.findViewById<CornerButton>(R.id.button_play)!!
        playButton.setOnClickListener {
            // Reads state when clicked, so it plays whatever mode is selected at that moment, not
            // at view creation.
            store.dispatch(MatchmakingActions.Play(state.selectedMatchmakingMode, RegistrationSource.LOBBY))
        }
        // Listeners are wired only for modes present in state.modes when the view is created;
        // modes appearing later get no click handler.
        state.modes.forEach { mode ->
            val modeCode = mode.matchmakingMode

            // A result of -1 means the mode has no button, so it is skipped.
            getButtonIdByMode(modeCode)
                .takeIf { it != -1 }
                ?.let { resultView.findViewById<BattleModeButton>(it) }
                ?.setOnClickListener {
                    onClickBattleModeButton(resultView, modeCode)
                }
        }
        return resultView
    }

    private fun onClickBattleModeButton(view: View, mode: MatchmakingMode) {
        // Looked up before the dispatch, so this is the old selection whose chosen flag is
        // cleared.
        val buttonIdBySelectedMode = getButtonIdByMode(state.selectedMatchmakingMode)
        if (buttonIdBySelectedMode != -1) {
            view.findViewById<BattleModeButton>(buttonIdBySelectedMode)!!
                .chosen = false
        }
        store.dispatch(MatchmakingActions.SelectMatchmakingMode(mode))
        // Marks the new selection's button as chosen and loads its texts and image.
        setDetailsContent(view)
    }

    // TEAM_MODE and HOLIDAY share the "any" button; any other mode gives -1.
    private fun getButtonIdByMode(mode: MatchmakingMode) = when (mode) {
        MatchmakingMode.TEAM_MODE, MatchmakingMode.HOLIDAY -> R.id.bb_mode_any
        MatchmakingMode.DM_ONLY -> R.id.bb_mode_dm
        MatchmakingMode.TDM_ONLY -> R.id.bb_mode_tdm
        MatchmakingMode.CTF_ONLY -> R.id.bb_mode_ctf
        MatchmakingMode.CP_ONLY -> R.id.bb_mode_cp
        MatchmakingMode.RUGBY_ONLY -> R.id.bb_mode_rugby
        MatchmakingMode.AS_ONLY -> R.id.bb_mode_as
        MatchmakingMode.JGR_ONLY -> R.id.bb_mode_jgr
        MatchmakingMode.TJR_ONLY -> R.id.bb_mode_tjr
        MatchmakingMode.SGE_ONLY -> R.id.bb_mode_sge
        else -> -1
    }

    // Two passes. First every mode's button is hidden. Then each mode in state.modes is shown only
    // if the user's rank reaches the mode's rank and the mode suits group play. For example, rank
    // 5 against a mode needing rank 10 leaves it gone.
    private fun setupVisibleByRank(state: BattlesFragmentState) {
        MatchmakingMode.values().forEach { mode ->
            val modeCode = mode

            val buttonId = getButtonIdByMode(modeCode)
                .takeIf { it != -1 }
                ?: return@forEach

            // Skipped quietly when the view is missing or has no button with that id.
            val buttonView = view?.findViewById<BattleModeButton>(buttonId)
                ?: return@forEach

            buttonView.visibility = View.GONE
        }

        state.modes
            .forEach { mode ->
                val modeCode = mode.matchmakingMode
                val buttonId = getButtonIdByMode(modeCode)
                    .takeIf { it != -1 }
                    ?: return@forEach

                view?.findViewById<BattleModeButton>(buttonId)
                    ?.visibleOrGone(
                        state.rank >= mode.rank && isCompatibleWithGroups(state.isGroupMember, modeCode)
                    )
            }
    }

    // DM_ONLY is the only mode excluded for group members; without a group every mode passes.
    private fun isCompatibleWithGroups(groupMember: Boolean, mode: MatchmakingMode): Boolean {
        if (groupMember && mode == MatchmakingMode.DM_ONLY) {
            return false
        } else {
            return true
        }
    }

    private fun setDetailsContent(view: View) {

        val buttonIdBySelectedMode = getButtonIdByMode(state.selectedMatchmakingMode)
        // A mode without a button leaves the panel as it was.
        if (buttonIdBySelectedMode == -1) {
            return
        }
        view.findViewById<BattleModeButton>(buttonIdBySelectedMode)!!
            .chosen = true

        // A mode without a config entry keeps the previous title, description and image.
        uiConfigForMode[state.selectedMatchmakingMode]
            ?.let { (titleResId, descriptionResId, imageResId) ->
                view.findViewById<TextView>(R.id.battlemode_title)!!
                    .setText(titleResId)
                view.findViewById<TextView>(R.id.battlemode_description)!!
                    .setText(descriptionResId)
                view.findViewById<ImageView>(R.id.battle_select_backround)!!
                    .setImageResource(imageResId)

                updateBlur(view, imageResId)
            }
    }

    private fun updateBlur(view: View, image: Int) {
        // Runs only once the blur view has a measured height, so changes before the first layout
        // pass do not reach the blur background.
        if (blurView.measuredHeight > 0) {
            blurView.setBackgroundImage(image)
            blurView.updateBackground()
        }
    }

    // Only delegates to the superclass.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
