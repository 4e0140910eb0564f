/*
 * A card view for one weekly quest, in one of two modes: a countdown to the next quest, or the
 * current quest with its image, description, progress, prizes and a take-prize button. All three
 * constructors inflate the same layout and bind the same child views, so the fields are always set
 * before update runs. update picks the mode. A single ProgressTimerController is kept in a field
 * and stopped before a new countdown starts, when a quest is shown, and when the view is detached.
 * Pressing the button on a finished quest dispatches a TakePrize action through the redux gateway,
 * then a second action after a fixed delay.
 */
package tanks.client.html5.mobile.lobby.components.quests.weekly

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.locale.TimeUnitService

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestInfo

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.spannable.CenteredImageSpan
import tanks.client.html5.mobile.lobby.components.GameObjectIcons
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.append
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.mobilequest.MobileQuestShowRewardIfWaiting
import tanks.client.lobby.redux.quests.WeeklyQuestAction

class WeeklyPeriodicQuestInfo : ConstraintLayout {
    /**
     * Milliseconds between dispatching TakePrize and MobileQuestShowRewardIfWaiting.
     */
    private val DELAY_SHOW_MOBILE_REWARDS = 1000L
    private val questTimerContainer: View
    private val questTimer: TextView
    private val questInfoContainer: View
    private val image: ImageView
    private val header: TextView
    private val reward: TextView
    private val takeRewardsButton: TextView
    private val progress: ProgressBar

    /**
     * Null until the first countdown is shown; kept so later calls can stop the running timer.
     */
    private var countDownTimerController: ProgressTimerController? = null

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)
    private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")
    private val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)

    /**
     * The three constructors repeat the same inflation and lookups, so a change to the view
     * bindings must be made in all of them.
     */
    constructor(context: Context) : super(context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the layout's children to this view, so the lookups
        // below find them.
        val view = inflater.inflate(R.layout.weekly_quest_periodical_item, this)
        questTimerContainer = view.findViewById(R.id.quest_timer)
        questTimer = view.findViewById(R.id.timer)
        questInfoContainer = view.findViewById(R.id.quest_info_content)
        image = view.findViewById(R.id.image)
        header = view.findViewById(R.id.header)
        reward = view.findViewById(R.id.reward_text)
        takeRewardsButton = view.findViewById(R.id.take_rewards_button)
        progress = view.findViewById(R.id.progress)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.weekly_quest_periodical_item, this)
        questTimerContainer = view.findViewById(R.id.quest_timer)
        questTimer = view.findViewById(R.id.timer)
        questInfoContainer = view.findViewById(R.id.quest_info_content)
        image = view.findViewById(R.id.image)
        header = view.findViewById(R.id.header)
        reward = view.findViewById(R.id.reward_text)
        takeRewardsButton = view.findViewById(R.id.take_rewards_button)
        progress = view.findViewById(R.id.progress)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.weekly_quest_periodical_item, this)
        questTimerContainer = view.findViewById(R.id.quest_timer)
        questTimer = view.findViewById(R.id.timer)
        questInfoContainer = view.findViewById(R.id.quest_info_content)
        image = view.findViewById(R.id.image)
        header = view.findViewById(R.id.header)
        reward = view.findViewById(R.id.reward_text)
        takeRewardsButton = view.findViewById(R.id.take_rewards_button)
        progress = view.findViewById(R.id.progress)
    }

    /**
     * A null quest hides the quest content, and a countdown starts only when nextQuestTime is
     * positive. A non-null quest stops any countdown and hides the timer first, so the timer
     * callback no longer writes into a hidden view.
     */
    fun update(questInfo: WeeklyQuestInfo?, nextQuestTime: Long = 0) {
        if (questInfo == null) {
            questInfoContainer.visibility = View.GONE
            if (nextQuestTime > 0) {
                showTimerBlock(nextQuestTime)
            }
        } else {
            countDownTimerController?.stop()
            questTimerContainer.visibility = View.GONE
            setupQuestBlock(questInfo)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the ticking callback once the view leaves the window.
        countDownTimerController?.stop()
    }

    private fun showTimerBlock(nextQuestTime: Long) {
        countDownTimerController?.stop()
        // Each tick recomputes the remaining time from the wall clock rather than counting down
        // itself. For example, with nextQuestTime 90000 ms ahead, the first text formats 90000 ms
        // and later ticks show less.
        countDownTimerController = ProgressTimerController({
            questTimer.text = timeUnitService.formatTimeFromMillis(nextQuestTime - System.currentTimeMillis())
        })
        countDownTimerController?.startDown(nextQuestTime - System.currentTimeMillis())
        questTimerContainer.visibility = View.VISIBLE
    }

    private fun setupQuestBlock(quest: WeeklyQuestInfo) {
        questInfoContainer.visibility = View.VISIBLE
        // The callback sets the bitmap only when the loaded resource is this quest's image.
        quest.image.loadImageFromUIThread {
            if (it == quest.image) {
                image.setImageBitmap(quest.image.data)
            }
        }
        configureMessage(quest)
        configureReward(quest)
        configureProgress(quest)
        configureButton(quest)
    }

    private fun configureProgress(quest: WeeklyQuestInfo) {
        // With progress 3 and finishCriteria 5, the bar shows three fifths.
        progress.max = quest.finishCriteria
        progress.progress = quest.progress
    }

    private fun configureButton(quest: WeeklyQuestInfo) {
        // ARGB values: the green is the same colour as the counter span, and the Long literal
        // needs toInt because it exceeds the Int range. The grey is white with partial alpha.
        val boldTextColor = (0xFF78F73A).toInt()
        val greyTextColor = 0x55FFFFFF
        // The quest counts as finished once progress reaches or passes finishCriteria, so 5/5 and
        // 6/5 both qualify.
        val questFinished = quest.progress >= quest.finishCriteria
        with(takeRewardsButton) {
            visibility = View.VISIBLE
            if (questFinished) {
                setTextColor(boldTextColor)
                // setOnClickListener also makes the button clickable. The else branch sets
                // isClickable to false, which turns off a listener left from an earlier finished
                // quest.
                setOnClickListener {
                    gateway.dispatch(WeeklyQuestAction.TakePrize(quest.questId))
                    // The second dispatch runs later on the handler registered as ui.
                    uiHandler.postDelayed(HandlerTask{
                        gateway.dispatch(MobileQuestShowRewardIfWaiting())
                    }, DELAY_SHOW_MOBILE_REWARDS)
                }
            } else {
                setTextColor(greyTextColor)
                isClickable = questFinished
            }
        }
    }

    private fun configureMessage(quest: WeeklyQuestInfo) {
        val builder = SpannableStringBuilder()
        // %COUNT% is matched ignoring case. For example, "Win %count% battles" with finishCriteria
        // 5 becomes "Win 5 battles " before the counter is added.
        builder.append(quest.description.replace("%COUNT%", quest.finishCriteria.toString(), true))
            .append(" ")
        // progress counter is highlighted in green
        val span = ForegroundColorSpan(Color.parseColor("#ff78f73a"))
        val start = builder.length
        builder.append("${quest.progress}/${quest.finishCriteria}")
        // The span covers only the appended counter text, such as "2/5".
        builder.setSpan(span, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        header.text = builder
    }

    private fun configureReward(quest: WeeklyQuestInfo) {
        val builder = SpannableStringBuilder()
        // Prizes are separated by three spaces. Each prize is an optional icon drawn over one
        // space, then " x " and its count. Two prizes give "[icon] x 100   [icon] x 2".
        for ((index, prizes) in quest.prizes.withIndex()) {
            if (index > 0) {
                builder.append("   ")
            }
            val rewardIcon = GameObjectIcons.getIcon(prizes.prizeObject)
            // A prize with no known icon shows only its count text.
            if (rewardIcon != null) {
                builder.append(
                    " ",
                    CenteredImageSpan(ContextCompat.getDrawable(context, rewardIcon)!!, 1.6f))
            }
            builder.append(" x ").append(prizes.count.toString())
        }
        reward.text = builder
    }
}
