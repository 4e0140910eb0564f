/*
 * Draws one team's side of the team-battle HUD: its score, a progress bar toward the score limit,
 * a mode icon and markers for the control points that team holds. The selector works out which
 * team to track from the user's team and teamRelation. It then copies that team's score and the
 * shared control-point data into State. onCreateView binds the views that onChange fills, so
 * onChange relies on onCreateView having run first.
 */
package tanks.client.html5.mobile.hud.progress

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.minofen.redux.RState
import com.minofen.redux.Store
import projects.tanks.battlefield.hud.R
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.TeamRelation
import tanks.client.lobby.redux.battle.statistics.inverse

/**
 * teamRelation decides both which team is tracked and the colour scheme; battleMode only chooses
 * the icon.
 */
@SuppressLint("ValidFragment")
class BattleProgressTeamFragment(
    val teamRelation: TeamRelation,
    val battleMode: BattleMode
) : ConnectedFragment<BattleProgressTeamFragment.State>(
    { store: Store<TOState>, _: State? ->
        val battleUsers = store.state.battleUsers
        val statistics = store.state.battleStatistics
        /**
         * A user who is missing from the team map is treated as TEAM_B.
         */
        var battleTeam = battleUsers.teams[store.state.user.id] ?: BattleTeam.TEAM_B
        val inverseTeam = battleTeam.inverse()
        /**
         * Any relation other than ALLY flips to the opposing team, so a TEAM_A user's enemy panel
         * tracks TEAM_B.
         */
        if (teamRelation != TeamRelation.ALLY) {
            battleTeam = inverseTeam
        }
        /**
         * A team with no score entry yet shows 0.
         */
        State(
            score = statistics.score[battleTeam] ?: 0,
            scoreLimit = statistics.scoreLimit,
            controlPointsState = statistics.controlPointsState,
            controlPointsName = statistics.controlPointsName,
            team = battleTeam
        )
    }
) {

    data class State(
        val score: Int,
        val scoreLimit: Int,
        val controlPointsState: List<ControlPointState>,
        val controlPointsName: List<String>,
        val team: BattleTeam
    ) : RState

    // These are bound in onCreateView, and reading them before that throws
    // UninitializedPropertyAccessException.
    lateinit var score: TextView
    lateinit var progress: ProgressBar
    lateinit var controlPoints: LinearLayout

    override fun onChange(state: State, oldState: State?) {
        score.text = state.score.toString()
        progress.progress = state.score
        // The bar fills in proportion to score over scoreLimit, so 30 of 100 fills 30 percent.
        progress.max = state.scoreLimit
        // The lists are compared by content. Markers are rebuilt only when some point's state
        // changes, or on the first call, when oldState is null.
        if (state.controlPointsState != oldState?.controlPointsState) {
            updateControlPoints(state)
        }
    }

    // Clears the container and builds a white-text marker for each point whose state matches the
    // tracked team. The markers are then sorted alphabetically by name and appended left to right.
    private fun updateControlPoints(state: State) {
        controlPoints.removeAllViews()
        state.controlPointsState
            .withIndex()
            .map { (index, controlPoint) ->
                if (state.team == BattleTeam.TEAM_A && controlPoint == ControlPointState.TEAM_A ||
                    state.team == BattleTeam.TEAM_B && controlPoint == ControlPointState.TEAM_B
                ) {
                    TextView(requireContext()).apply {
                        // Names are looked up by the same index as the states, so the two lists
                        // must line up position for position.
                        text = state.controlPointsName[index]
                        textSize = 7f
                        includeFontPadding = false
                        background = ResourcesCompat.getDrawable(resources, R.drawable.progress_control_point, null)
                        gravity = Gravity.CENTER
                        setTextColor(resources.getColor(R.color.white))
                    }
                } else {
                    null
                }
            }
            .filterNotNull()
            .sortedBy { it.text.toString() }
            .forEach { controlPoint ->
                val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
                // applyDimension converts dp to pixels, so on a density-2 screen each marker is 20
                // px square with a 4 px gap on its right.
                val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics).toInt()
                controlPoints.addView(controlPoint, LinearLayout.LayoutParams(size, size).apply {
                    setMargins(0, 0, margin, 0)
                })
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Allies get the green layout, and every other relation gets the red one.
        val root = inflater.inflate(if (teamRelation == TeamRelation.ALLY) R.layout.fragment_hud_team_green else R.layout.fragment_hud_team_red, container, false)
        score = root.findViewById(R.id.score)
        val icon = root.findViewById<ImageView>(R.id.icon)
        val progressIcon = when (battleMode) {
            BattleMode.SGE -> R.drawable.progress_sge
            BattleMode.TAR -> R.drawable.progress_ar
            BattleMode.TDM -> R.drawable.progress_tdm
            BattleMode.CP -> R.drawable.progress_cp
            BattleMode.CTF -> R.drawable.progress_ctf
            // Assault shows an attack icon for TEAM_A and a defence icon for TEAM_B, chosen from
            // the team in the current state.
            BattleMode.AS -> when (state.team) {
                BattleTeam.TEAM_A -> R.drawable.progress_assault_atack
                BattleTeam.TEAM_B -> R.drawable.progress_assault_deffence
                else -> -1
            }
            BattleMode.TJR -> R.drawable.progress_tjr
            BattleMode.RUGBY -> R.drawable.progress_rugby
            else -> R.drawable.progress_tdm
        }
        icon.setImageResource(progressIcon)
        // SRC_IN keeps the icon's shape but paints it entirely in the team colour.
        icon.setColorFilter(teamRelation.getColor(), PorterDuff.Mode.SRC_IN)
        progress = root.findViewById(R.id.progress)
        controlPoints = root.findViewById(R.id.control_points)
        return root
    }

    // ALLY maps to green_team, and any other relation maps to red_team.
    private fun TeamRelation.getColor(): Int {
        return resources.getColor(if (this === TeamRelation.ALLY) R.color.green_team else R.color.red_team)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
