/*
 * Shows the current battle HUD message, read from the store's battleMessage slice, as one coloured
 * line of text. The constructor lambda maps the store to State. onChange then hides the view when
 * there is no message, or shows it, sets its colour and fills in the text. Plain text messages are
 * shown as they are, while localized ones are looked up in string resources and formatted with
 * their arguments.
 */
package tanks.client.html5.mobile.hud.message

import alternativa.AlternativaLogger

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minofen.redux.RState

import projects.tanks.battlefield.hud.R

import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.battle.hud.BattleMessage
import tanks.client.lobby.redux.battle.hud.BattleMessageContent

class BattleMessageFragment : ConnectedFragment<BattleMessageFragment.State>({ store, _ ->
    State(
        store.state.battleMessage.message
    )
}) {

    // Holds only the message; null, which is also the default, means nothing is to be shown.
    data class State(val message: BattleMessage? = null) : RState

    // Assigned in onCreateView and read by onChange, so onChange must not run before the view is
    // inflated or the lateinit access throws.
    private lateinit var messageTextView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so the fragment adds the returned view to the container itself.
        val view = inflater.inflate(R.layout.fragment_battle_message, container, false)
        messageTextView = view.findViewById(R.id.text)
        return view
    }

    override fun onChange(state: State, oldState: State?) {
        if (state.message == null) {
            view?.nonDisplay()
            // Clearing the text as well leaves no old message inside the hidden view.
            messageTextView.text = ""
        } else {
            view?.show()
            // The colour comes from the message's hex string through Color.parseColor and is set
            // before the text.
            messageTextView.setTextColor(Color.parseColor(state.message.color.hexString))
            configContent(state.message)
        }
    }

    private fun configContent(message: BattleMessage) {
        // BattleMessage is abstract, not sealed, so any other subtype shows no text.
        messageTextView.text = when (message) {
            is BattleMessage.TextMessage -> message.text
            is BattleMessage.LocalizedMessage -> getLocalizedMessageText(message)
            else -> ""
        }
    }

    private fun getLocalizedMessageText(message: BattleMessage.LocalizedMessage): String {
        // This when is used as an expression over the enum, so it must name every
        // BattleMessageContent constant. Adding a constant will not compile until it is mapped to
        // a string resource here.
        val messageId = when (message.content) {
            BattleMessageContent.CTF_CAPTURED_FLAG -> R.string.ctf_captured_flag
            BattleMessageContent.CTF_RETURNED_FLAG -> R.string.ctf_returned_flag
            BattleMessageContent.AUTOCOMPLETION_BALANCE_DISTURBED_LOSERS_PART1 -> R.string.autocompletion_balance_disturbed_losers_part1
            BattleMessageContent.AUTOCOMPLETION_BALANCE_DISTURBED_WINNERS_PART1 -> R.string.autocompletion_balance_disturbed_winners_part1
            BattleMessageContent.AUTOCOMPLETION_ENEMY_TEAM_IS_EMPTY -> R.string.autocompletion_enemy_team_is_empty
            BattleMessageContent.AUTOCOMPLETION_ENEMY_IS_BACK -> R.string.autocompletion_enemy_is_back
            BattleMessageContent.AUTOCOMPLETION_BALANCE_RESTORED_PART1 -> R.string.autocompletion_balance_restored_part1
            BattleMessageContent.RUGBY_FACE_OFF -> R.string.rugby_face_off
            BattleMessageContent.RUGBY_GOAL -> R.string.rugby_goal
            BattleMessageContent.DOM_ALLIES_LOST_POINT -> R.string.dom_allies_lost_point
            BattleMessageContent.DOM_ENEMIES_LOST_POINT -> R.string.dom_enemies_lost_point
            BattleMessageContent.DOM_ALLIES_CAPTURED_POINT -> R.string.dom_allies_captured_point
            BattleMessageContent.DOM_ENEMIES_CAPTURED_POINT -> R.string.dom_enemies_captured_point
            BattleMessageContent.ASSAULT_DELIVER_FLAG -> R.string.assault_deliver_flag
            BattleMessageContent.JGR_NEW_BOSS -> R.string.jgr_new_boss
            BattleMessageContent.JGR_BOSS_KILLED -> R.string.jgr_boss_killed
            BattleMessageContent.JGR_YOU_ARE_THE_BOSS -> R.string.jgr_you_are_the_boss
            BattleMessageContent.TJR_NEW_ALLY_BOSS -> R.string.tjr_new_ally_boss
            BattleMessageContent.TJR_NEW_ENEMY_BOSS -> R.string.tjr_new_enemy_boss
            BattleMessageContent.TJR_ENEMY_BOSS_KILLED -> R.string.tjr_enemy_boss_killed
            BattleMessageContent.TJR_ALLY_BOSS_KILLED -> R.string.tjr_ally_boss_killed
            BattleMessageContent.SGE_ALLIES_CAPTURED_POINT -> R.string.sge_allies_captured_point
            BattleMessageContent.SGE_ENEMIES_CAPTURED_POINT -> R.string.sge_enemies_captured_point
            BattleMessageContent.SGE_NEW_POINT_TO_CAPTURE -> R.string.sge_new_point_to_capture
        }

        // The arguments are spread into the resource as format arguments. Any Throwable, such as a
        // format error when the arguments do not match the placeholders, is logged and yields
        // empty text instead of propagating.
        return try {
            val args = message.arguments.toTypedArray()
            resources.getString(messageId, *args)
        } catch (t: Throwable) {
            logError(messageId, message, t)
            ""
        }
    }

    // Logs the content type, resource id, raw argument list and exception text together, so a
    // failing resource can be matched to the arguments that broke it.
    private fun logError(messageId: Int, message: BattleMessage.LocalizedMessage, t: Throwable) {
        AlternativaLogger.error(
            this, "type ${message.content}, id $messageId, " +
                    "args ${message.arguments}, message ${t.message}", t
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
