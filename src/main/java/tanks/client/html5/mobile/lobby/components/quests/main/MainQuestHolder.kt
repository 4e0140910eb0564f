/*
 * Binds one main quest from the quest list's state into a reusable list row. It shows the
 * background, icon, name, description, countdown, progress bar, rewards and one action control.
 * `update` copies the state and the quest at the given position into fields, then runs the setters
 * in a fixed order. Every setter, and every derived flag such as `locked` or `rewarded`, reads
 * those fields. Two countdown controllers can outlive a binding, so each setter that starts one
 * stops the old one first, and `onViewDetached` stops both.
 */
package tanks.client.html5.mobile.lobby.components.quests.main

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService
import alternativa.types.TimeUnit
import alternativa.types.currentTimeMillis
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.minofen.redux.Store
import com.pixplicity.htmlcompat.HtmlCompat
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestInfo
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.Color
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.inflate
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.android.ui.spannable.insertImages
import tanks.client.android.ui.spannable.parseColorToSpannableString
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.quests.MainQuestsAction
import tanks.client.lobby.redux.quests.formatDescription
import tanks.client.lobby.redux.quests.formatName
import tanks.client.lobby.redux.quests.hasConditions
import tanks.client.lobby.redux.quests.getMainQuestAbsoluteProgress
import tanks.client.lobby.redux.quests.getMainQuestPercentProgress
import tanks.client.lobby.redux.quests.getMainQuestTimeExtendedPercentProgress
import tanks.client.lobby.redux.quests.getMainQuestTimeExtendedProgress
import tanks.client.lobby.redux.quests.isTimeExtended
import tanks.client.lobby.redux.ranks.getRankName

/**
 * Call `update` before anything else: `quest` and `state` are lateinit, and every computed flag
 * reads them.
 */
class MainQuestHolder(
    val view: View,
    val store: Store<TOState>,
) : RecyclerView.ViewHolder(view) {

    private lateinit var quest: MainQuestInfo
    /**
     * Each controller is replaced on rebind and stopped beforehand, so at most one of each type
     * runs per row.
     */
    private var questEndTimeController: ProgressTimerController? = null
    private var rewardExpireTimeController: ProgressTimerController? = null
    private lateinit var state: MainQuestsFragment.State
    private val localeService: LocalizationService by ServiceDelegate()
    /**
     * Resolved once to an int and written as a number into the `<color=...>` markup used by the
     * description and the timer text.
     */
    private val GREEN_COLOR = ContextCompat.getColor(view.context, R.color.green)

    private val icon = view.findViewById<ImageView>(R.id.icon)
    private val name = view.findViewById<TextView>(R.id.name)
    private val description = view.findViewById<TextView>(R.id.description)
    private val timeDescription = view.findViewById<TextView>(R.id.time_description)
    private val rewardsContainer = view.findViewById<ViewGroup>(R.id.rewards)
    private val progressView = view.findViewById<ProgressBar>(R.id.progress)
    private val actionLabel = view.findViewById<TextView>(R.id.action_label)
    private val background = view.findViewById<ImageView>(R.id.main_background)
    private val rewardExpiredView = view.findViewById<TextView>(R.id.reward_expire_timer)
    private val lockedByRankViewGroup = view.findViewById<ViewGroup>(R.id.locked_by_rank)
    /**
     * Starts at -1 until the first `update`, and then serves as the key into the shared
     * `state.rewardedIndexes` set.
     */
    private var questIndex: Int = -1

    private val needPremium: Boolean get() = quest.premium && !state.hasPremium
    private val needBattlePass: Boolean get() = quest.battlePass && !state.hasBattlePass
    private val needEventPass: Boolean get() = quest.eventPass && !state.hasEventPass
    private val needExtra: Boolean get() = (needPremium || needBattlePass || needEventPass)
    /**
     * Example: a premium quest for a user without premium that is not completed is locked; once
     * completed it is not locked, so the reward can still be claimed.
     */
    private val locked: Boolean
        get() = needExtra && !quest.completed

    private val isActive: Boolean get() = quest.active
    /**
     * Keyed by list position rather than quest id, and `rewardButton` adds to the same set, so it
     * reflects claims made in this row before fresh state arrives.
     */
    private val rewarded: Boolean get() = state.rewardedIndexes.contains(questIndex)
    private val timeUnitService: TimeUnitService by ServiceDelegate()
    private val remainingTimeString by lazy {
        localeService.getText(R.string.quest_main_remaining_time)
    }

    private val isAvailableByMinRank: Boolean get() = state.userRank >= quest.minRank

    /**
     * Assigns `state`, `quest` and `questIndex` before the setters, because each setter reads
     * them; the row tag becomes the quest id as a string.
     */
    fun update(state: MainQuestsFragment.State, position: Int) {
        this.state = state
        quest = state.quests[position]
        questIndex = position
        view.tag = quest.id.toString()
        setBackground()
        setIcon()
        setNameAndDescription()
        setTimeDescription()
        showProgress()
        setRewards()
        actionButton()
    }

    /**
     * Stops both countdowns so that a row that has left the screen does not keep its timers
     * running.
     */
    fun onViewDetached() {
        questEndTimeController?.stop()
        rewardExpireTimeController?.stop()
    }

    /**
     * The `rewarded` check comes before `locked`, so a claimed quest shows the done background
     * even if an extra is missing.
     */
    private fun setBackground() {
        when {
            rewarded -> background.setImageResource(R.drawable.quest_item_done_background)
            locked -> background.setImageResource(R.drawable.quest_item_locked_background)
            else -> background.setImageResource(R.drawable.quest_item_background)
        }
    }

    /**
     * Shows the placeholder at once; the loaded bitmap is applied only if this holder is still
     * bound to the same quest id, since a recycled row may show a different quest by then.
     */
    private fun setIcon() {
        icon.setImageResource(R.drawable.ic_main_quest)
        val questId = quest.id
        quest.icon?.loadImageFromUIThread {
            if (quest.id == questId) {
                icon.setImageBitmap(it.data)
            }
        }
    }

    /**
     * The HTML description gets a link movement method so embedded links respond to taps.
     * Condition progress takes precedence over time-extended progress, and the latter is appended
     * only when it is non-null.
     */
    private fun setNameAndDescription() {
        name.text = quest.formatName()
        val mainDescription = HtmlCompat.fromHtml(view.context, quest.formatDescription(), 0)
        description.text = mainDescription
        description.movementMethod = LinkMovementMethod.getInstance()
        if (quest.hasConditions) {
            setDescription(mainDescription, getMainQuestAbsoluteProgress(quest))
        } else if (quest.isTimeExtended) {
            getMainQuestTimeExtendedProgress(quest)?.let {
                setDescription(mainDescription, it)
            }
        }
    }

    private fun setDescription(mainDescription: Spanned, additionalDescription: String) {
        // The leading space separates the green progress text from the main description, and
        // `TextUtils.concat` keeps both sets of spans.
        val additionalDescriptionSpaned = " <color=$GREEN_COLOR>$additionalDescription</color>".parseColorToSpannableString()
        description.text = TextUtils.concat(mainDescription, additionalDescriptionSpaned)
    }

    /**
     * Hides the text and stops any previous countdown first, so a recycled row keeps no stale
     * timer; quests without a start time or duration show nothing.
     */
    private fun setTimeDescription() {
        timeDescription.nonDisplay()
        questEndTimeController?.stop()
        val timeInMills = quest.startTime ?: return
        val durationInMinutes = quest.durationInMinutes ?: return
        // Example: start 1,000,000 ms and duration 30 minutes give an end of 1,000,000 + 1,800,000
        // = 2,800,000 ms.
        val endTimeInMills = timeInMills + TimeUnit.MINUTES.toMillis(durationInMinutes.toLong())
        when {
            // A countdown is shown for one-time quests that are not completed, and for any
            // time-extended quest, even a completed one.
            !quest.completed && quest.oneTime -> showEndDate(endTimeInMills - currentTimeMillis())
            quest.isTimeExtended -> showEndDate(endTimeInMills - currentTimeMillis())
            else -> Unit
        }
    }

    private fun showEndDate(remainingTime: Long) {
        timeDescription.show()
        // Converts milliseconds to whole seconds by integer division, so 90,500 ms shows as 90
        // seconds.
        val timeUpdater = { time: Long ->
            val inSeconds = (time / 1000).toInt()
            val timeString = "<color=$GREEN_COLOR>${timeUnitService.formatTime(inSeconds)}</color>"
            timeDescription.text = "$remainingTimeString $timeString".parseColorToSpannableString()
        }

        // When the countdown ends, the quest list is reloaded, which rebinds the rows with fresh
        // data.
        val finishAction: () -> Unit = {
            store.dispatch(MainQuestsAction.LoadQuests())
        }


        questEndTimeController = ProgressTimerController(timeUpdater, finishAction).apply {
            startDown(remainingTime)
        }
        // Calls the updater once directly, so the text is filled in at bind time.
        timeUpdater(remainingTime)
    }

    /**
     * `INVISIBLE` keeps the bar's layout space. Time-extended percentage is preferred, and
     * ordinary percentage is the fallback when it is absent.
     */
    private fun showProgress() {
        progressView.setVisibility(View.INVISIBLE)
        if (quest.isTimeExtended) {
            val timeExtendedProgress = getMainQuestTimeExtendedPercentProgress(quest)
            if (timeExtendedProgress != null) {
                setProgress(timeExtendedProgress)
                return
            }
        }
        setProgress(getMainQuestPercentProgress(quest))
    }

    private fun setProgress(progress: Int) {
        // Zero leaves the bar hidden. `max` is fixed at 100, so `progress` is read as a
        // percentage.
        if (progress == 0) return
        progressView.visibility = View.VISIBLE
        progressView.max = 100
        progressView.progress = progress
    }

    /**
     * Clears children left over from the previous binding. Each reward first shows as "name ×
     * count", and the text becomes the preview icon plus count once the image loads.
     */
    private fun setRewards() {
        rewardsContainer.removeAllViews()
        for (reward in quest.rewards) {
            val rewardViewChild = rewardsContainer.inflate(R.layout.quest_main_reward_item)
            val rewardTextView = rewardViewChild.findViewById<TextView>(R.id.reward_item)
            rewardTextView.setTextColor(Color.addAlphaToColor(reward.color))
            rewardTextView.text = "${reward.name} × ${reward.count}"
            reward.preview?.loadImageFromUIThread {
                val bitmapDrawable = BitmapDrawable(rewardViewChild.resources, it.data)
                rewardTextView.text = "<icon> × ${reward.count}".insertImages("<icon>" to bitmapDrawable, marginScale = 2f)
            }

            // Tapping a reward toasts its full name and count, because the icon form of the label
            // drops the name.
            rewardViewChild.setOnClickListener {
                it.context.showToast("${reward.name} × ${reward.count}")
            }
        }
    }

    /**
     * Resets every part of the action area and the reward timer, then picks exactly one state.
     * Order matters: a completed quest shows the reward button even when the user's rank is below
     * `minRank`, because `completed` is checked before rank.
     */
    private fun actionButton() {
        actionLabel.text = ""
        actionLabel.hide()
        actionLabel.isClickable = false
        lockedByRankViewGroup.nonDisplay()
        rewardExpiredView.nonDisplay()
        rewardExpireTimeController?.stop()

        when {
            !isActive -> locked()
            rewarded -> taskCompletedButton()
            quest.completed -> rewardButton()
            !isAvailableByMinRank -> needRank()
            locked -> unlockButton()
            else -> playButton()
        }
    }

    private fun rewardButton() {
        actionLabel.text = localeService.getText(R.string.quest_main_complete_button_label)
        actionLabel.setTextColor(ContextCompat.getColor(view.context, R.color.green))
        actionLabel.setOnClickListener {
            // Records the position in the shared set before dispatching the claim, then redraws
            // the background and button locally without waiting for new state.
            state.rewardedIndexes.add(questIndex)
            store.dispatch(MainQuestsAction.GetReward(quest))
            setBackground()
            taskCompletedButton()
        }
        actionLabel.show()
        // The reward expiry countdown runs only when an expiry time exists; when it ends, the
        // quests are reloaded.
        if (quest.rewardExpireTime != null) {
            val remainingTime = quest.rewardExpireTime!! - currentTimeMillis()
            val timeUpdater = { time: Long ->
                rewardExpiredView.text = timeUnitService.formatTime((time / 1000).toInt())
            }
            rewardExpireTimeController = ProgressTimerController(
                timeUpdater,
                {
                    store.dispatch(MainQuestsAction.LoadQuests())
                }
            )
            rewardExpireTimeController!!.startDown(remainingTime)
            timeUpdater(remainingTime)
            rewardExpiredView.show()
        }
    }

    /**
     * Shows the icon of the required rank; tapping it toasts a localized message with that rank's
     * name.
     */
    private fun needRank() {
        val rankIconDrawable = RanksBitmaps.getBigRankResource(quest.minRank)
        lockedByRankViewGroup.show()
        val rankIcon = lockedByRankViewGroup.findViewById<ImageView>(R.id.rank_icon)
        rankIcon.show()
        rankIcon.setImageResource(rankIconDrawable)
        lockedByRankViewGroup.setOnClickListener {
            val toastMessage = localeService.getText(R.string.need_rank_nane, getRankName(quest.minRank))
            it.context.showToast(toastMessage)
        }
    }

    /**
     * An inactive quest reuses the rank-lock group without its icon; the empty listener replaces
     * any toast listener set by `needRank` in an earlier binding.
     */
    private fun locked() {
        lockedByRankViewGroup.show()
        val rankIcon = lockedByRankViewGroup.findViewById<View>(R.id.rank_icon)
        rankIcon.hide()
        lockedByRankViewGroup.setOnClickListener {}
    }

    private fun taskCompletedButton() {
        actionLabel.text = localeService.getText(R.string.quest_main_task_completed_button_label)
        actionLabel.setTextColor(ContextCompat.getColor(view.context, R.color.green))
        // The empty listener replaces the claim listener, so further taps do not dispatch
        // `GetReward` again.
        actionLabel.setOnClickListener {}
        actionLabel.show()
    }

    private fun unlockButton() {
        actionLabel.text = localeService.getText(R.string.quest_main_unlock_button_label)
        actionLabel.setTextColor(ContextCompat.getColor(view.context, R.color.yellow))
        actionLabel.setOnClickListener { goToBuy() }
        actionLabel.show()
    }

    /**
     * When several extras are missing, premium is handled first, then the battle pass, then the
     * event pass.
     */
    private fun goToBuy() {
        when {
            needPremium -> store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.PREMIUM)))
            needBattlePass -> store.dispatch(DialogActions.Show(DialogType.BATTLEPASS_INFO))
            needEventPass -> store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(shopItemObjectId = state.eventPassShopItemId)))
            else -> return
        }
    }

    private fun playButton() {
        // If no action is available, the method returns early and the label stays hidden from the
        // reset in `actionButton`.
        val mainQuestPlayButton = MainQuestPlayButton.getAction(store, quest) ?: return
        actionLabel.show()
        actionLabel.text = localeService.getText(R.string.quest_main_play_button_label)
        // Lobby actions stay enabled even when battles cannot be played; otherwise the label turns
        // red and a tap only shows a toast.
        if (state.isCanPlayBattle || mainQuestPlayButton.isLobbyAction) {
            actionLabel.setTextColor(ContextCompat.getColor(view.context, R.color.white))
            actionLabel.setOnClickListener {
                mainQuestPlayButton.action()
            }
        } else {
            actionLabel.setTextColor(ContextCompat.getColor(view.context, R.color.red))
            actionLabel.setOnClickListener {
                it.context.showToast(localeService.getText(R.string.quest_main_play_button_disabled_user_in_group_label))
            }
        }
    }

    /**
     * Centres the message text when the toast has a view, and places the toast at the bottom with
     * a `dp16` offset.
     */
    private fun Context.showToast(message: String) {
        val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        toast.view?.findViewById<TextView>(android.R.id.message)?.gravity = Gravity.CENTER
        toast.setGravity(Gravity.BOTTOM, 0, resources.getDimensionPixelSize(R.dimen.dp16))
        toast.show()
    }
}
