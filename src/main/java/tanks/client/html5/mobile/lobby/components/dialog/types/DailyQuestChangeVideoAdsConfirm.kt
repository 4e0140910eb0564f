/*
 * A dialog fragment that shows the daily quest offered for change, with its image and progress
 * text. Its state holds only `questToChange`, read from the store's daily quests, and `onChange`
 * refills the views whenever that state changes. `onCreateView` first resizes the activity's
 * shared `dialog_block` container from two dimension resources, then inflates the dialog layout.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.minofen.redux.RState
import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestInfo
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment

class DailyQuestChangeVideoAdsConfirm : ConnectedFragment<DailyQuestChangeVideoAdsConfirm.State>(
    { store, _ ->
        State(store.state.dailyQuests.questToChange)
    }
) {
    internal val imageView: ImageView by lazyView(R.id.image)
    private val rewardView: TextView by lazyView(R.id.reward_text)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Throws if the fragment is not attached to an activity.
        val activity = lifecycleActivity!!

        val dialogBlock = activity.findViewById<ViewGroup>(R.id.dialog_block)
        // This changes the layout params of a view owned by the activity, not by this fragment's
        // own layout.
        dialogBlock.layoutParams.height = this.resources.getDimension(R.dimen.dp250).toInt()
        dialogBlock.layoutParams.width = this.resources.getDimension(R.dimen.dp480).toInt()

        val view = inflater.inflate(
            R.layout.dialog_fragment_daily_quest_change, container, false
        )
        return view
    }

    data class State(
        val quest: DailyQuestInfo?
    ) : RState

    override fun onChange(state: State, oldState: State?) {
        // A null quest leaves the views as they were.
        val quest = state.quest ?: return
        quest.image.loadImageFromUIThread {
            // The bitmap is set only when the loaded resource is the quest's current image object.
            if (it == quest.image) {
                val bitmap = quest.image.data
                imageView.setImageBitmap(bitmap)
            }
        }

        val builder = SpannableStringBuilder()
        // The placeholder match ignores case, so "%count%" is also replaced. For example, "Win
        // %COUNT% battles" with finishCriteria 5 becomes "Win 5 battles ".
        builder.append(quest.description.replace("%COUNT%", quest.finishCriteria.toString(), true))
        builder.append(" ")

        val span = ForegroundColorSpan(Color.parseColor("#ff78f73a"))
        // The text length before the progress is appended is where the span starts. With "Win 5
        // battles " (14 chars) and progress "2/5", the span covers offsets 14 to 17.
        val size = builder.length
        builder.append("${quest.progress}/${quest.finishCriteria}")
        builder.setSpan(
            span,
            size,
            builder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        rewardView.text = builder
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
