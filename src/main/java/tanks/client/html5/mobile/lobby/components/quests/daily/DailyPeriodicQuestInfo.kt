/*
 * A card view that shows one daily quest, or a countdown to the next one when the slot is empty.
 * update is the only public entry point. It tags the view with the quest id and then either hides
 * the quest block and starts a timer, or fills the image, description, prizes and progress bar,
 * sets up one action button and stops the timer. The button is picked by priority: take reward,
 * then free change, then change for a rewarded video, then change for crystals. Every user action
 * goes out as a dispatch on the Redux gateway, and each dialog gets its Configure actions before
 * DialogActions.Show opens it.
 */
package tanks.client.html5.mobile.lobby.components.quests.daily

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService
import alternativa.types.currentTimeMillis

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.minofen.redux.model.ReduxToModelGateway

import kotlin.reflect.KClass

import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestInfo

import tanks.client.advertisement.RewardedVideoService
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.createLoadIndicatorAnimation
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.spannable.CenteredImageSpan
import tanks.client.android.ui.spannable.insertImages
import tanks.client.html5.mobile.lobby.components.GameObjectIcons
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.append
import tanks.client.html5.mobile.lobby.components.advertisement.showOnFailedDialog
import tanks.client.html5.mobile.lobby.components.garage.ConfirmBuyDialogBuilder
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.advertisement.RewardedVideoPlacement
import tanks.client.lobby.redux.advertisement.VideoAdvertisementActions
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.dialog.TextDialogActions
import tanks.client.lobby.redux.mobilequest.MobileQuestCheckAvailablePrize
import tanks.client.lobby.redux.mobilequest.MobileQuestShowRewardIfWaiting
import tanks.client.lobby.redux.quests.DailyQuestAction

class DailyPeriodicQuestInfo : FrameLayout {

    /**
     * Inflating with this as the root attaches the layout to this view, so the findViewById calls
     * search its new children. All three constructors repeat the same bindings, so a new bound
     * view must be added to each of them.
     */
    constructor(context: Context) : super(context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.daily_quest_periodical_item, this)

        questTimerContainer = view.findViewById(R.id.quest_timer)
        questTimer = view.findViewById(R.id.timer)

        questInfoContainer = view.findViewById(R.id.quest_info_content)
        image = view.findViewById(R.id.image)
        header = view.findViewById(R.id.header)
        reward = view.findViewById(R.id.reward_text)
        changeButtonText = view.findViewById(R.id.change_button_text)
        takeRewardsButton = view.findViewById(R.id.take_rewards_button)
        progress = view.findViewById(R.id.progress)
        // Shared by the free and paid change dialogs: FIRST cancels and SECOND confirms. The video
        // dialog builds its own labels from localeService instead.
        dialogButtons = mapOf(
            StandardDialogButton.FIRST to context.getString(R.string.quest_change_confirm_cancel),
            StandardDialogButton.SECOND to context.getString(R.string.quest_change_confirm_change)
        )
    }

    /**
     * This is the constructor Android uses when the view is inflated from XML; its body is the
     * same as the one above.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.daily_quest_periodical_item, this)

        questTimerContainer = view.findViewById(R.id.quest_timer)
        questTimer = view.findViewById(R.id.timer)

        questInfoContainer = view.findViewById(R.id.quest_info_content)
        image = view.findViewById(R.id.image)
        header = view.findViewById(R.id.header)
        reward = view.findViewById(R.id.reward_text)
        changeButtonText = view.findViewById(R.id.change_button_text)
        takeRewardsButton = view.findViewById(R.id.take_rewards_button)
        progress = view.findViewById(R.id.progress)
        dialogButtons = mapOf(
            StandardDialogButton.FIRST to context.getString(R.string.quest_change_confirm_cancel),
            StandardDialogButton.SECOND to context.getString(R.string.quest_change_confirm_change)
        )
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.daily_quest_periodical_item, this)

        questTimerContainer = view.findViewById(R.id.quest_timer)
        questTimer = view.findViewById(R.id.timer)

        questInfoContainer = view.findViewById(R.id.quest_info_content)
        image = view.findViewById(R.id.image)
        header = view.findViewById(R.id.header)
        reward = view.findViewById(R.id.reward_text)
        changeButtonText = view.findViewById(R.id.change_button_text)
        takeRewardsButton = view.findViewById(R.id.take_rewards_button)
        progress = view.findViewById(R.id.progress)
        dialogButtons = mapOf(
            StandardDialogButton.FIRST to context.getString(R.string.quest_change_confirm_cancel),
            StandardDialogButton.SECOND to context.getString(R.string.quest_change_confirm_change)
        )
    }

    /**
     * Looked up by class through ServiceDelegate. uiHandler below passes "ui" as the second
     * argument where these pass null.
     */
    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)
    private val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)

    /**
     * The delay in milliseconds between dispatching TakePrize and dispatching
     * MobileQuestShowRewardIfWaiting.
     */
    private val DELAY_SHOW_MOBILE_REWARDS = 1000L

    /**
     * Stays null until a timer is first shown. showTimerBlock replaces it each time, after
     * stopping the old one.
     */
    var countDownTimerController: ProgressTimerController? = null
    private val questTimerContainer: View
    private val questTimer: TextView

    private val questInfoContainer: View
    private val image: ImageView
    private val header: TextView
    private val reward: TextView
    /**
     * Unlike the fields set in the constructors, the change button and its ad icon are found
     * lazily through lazyView.
     */
    private val changeButton by lazyView<View>(R.id.change_button)
    private val changeButtonText: TextView
    private val changeButtonAdsIcon by lazyView<View>(R.id.change_button_video_ads_icon)
    private val takeRewardsButton: TextView
    private val progress: ProgressBar

    /**
     * The cast is unchecked because a class literal cannot carry the TOState type argument.
     */
    @Suppress("UNCHECKED_CAST")
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(
        ReduxToModelGateway::class as KClass<ReduxToModelGateway<TOState>>,
        null
    )
    private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

    private val dialogButtons: Map<StandardDialogButton, String>

    /**
     * One loader drawable and one animator are shared by every video click on this view. The
     * animator casts the drawable to LayerDrawable, so ic_loader must be a layer drawable.
     */
    private val loaderIcon: Drawable by lazy { resources.getDrawable(R.drawable.ic_loader, null) }
    private val loaderIconAnimator: AnimatorSet by lazy {
        createLoadIndicatorAnimation(
            loaderIcon as LayerDrawable
        )
    }

    /**
     * With the defaults, a null quest shows no new timer, and the video-ad change option is never
     * offered.
     */
    fun update(
        questInfo: DailyQuestInfo?,
        userCrystal: Int,
        nextQuestTime: Long = 0,
        isVideoAdsEnabled: Boolean = false
    ) {
        // A null questInfo gives the tag the string "null", because a nullable toString returns
        // "null".
        tag = questInfo?.questId.toString()
        if (questInfo == null) {
            questInfoContainer.visibility = View.GONE
            // If nextQuestTime is 0 or less, the timer container and any running controller are
            // left as they were.
            if (nextQuestTime > 0) {
                showTimerBlock(nextQuestTime)
            }
        } else {
            setupQuestBlock(questInfo, userCrystal, isVideoAdsEnabled)
            // The timer is stopped and hidden once a quest fills the slot, so it no longer writes
            // to questTimer.
            countDownTimerController?.stop()
            questTimerContainer.hide()
        }
    }

    /**
     * Stops the countdown so it does not keep ticking for a view that is off screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countDownTimerController?.stop()
    }

    private fun showTimerBlock(nextQuestTime: Long) {
        // The old controller is stopped first so two timers never write to questTimer together.
        countDownTimerController?.stop()
        countDownTimerController = ProgressTimerController({
            // Each tick works out the remaining time again from the current clock rather than
            // counting down a stored value. The caller only checks that nextQuestTime is above 0,
            // so the starting duration can be zero or negative.
            questTimer.text = timeUnitService.formatTimeFromMillis(nextQuestTime - currentTimeMillis())
        })
        countDownTimerController?.startDown(nextQuestTime - currentTimeMillis())
        questTimerContainer.show()
    }

    private fun setupQuestBlock(quest: DailyQuestInfo, userCrystal: Int, isVideoAdsEnabled: Boolean) {
        questInfoContainer.visibility = View.VISIBLE
        // The bitmap is set only when the callback's argument is the same object as quest.image.
        quest.image.loadImageFromUIThread {
            if (it == quest.image) {
                image.setImageBitmap(quest.image.data)
            }
        }

        configureMessage(quest)
        configureReward(quest)
        configureProgress(quest)
        configureButton(quest, userCrystal, isVideoAdsEnabled)
    }

    private fun configureProgress(quest: DailyQuestInfo) {
        // For example, finishCriteria 5 and progress 3 fill the bar to three fifths.
        progress.max = quest.finishCriteria
        progress.progress = quest.progress
    }

    private fun configureButton(quest: DailyQuestInfo, userCrystal: Int, isVideoAdsEnabled: Boolean) {
        // This is worked out when the card is set up, so the click handler uses the crystal count
        // passed to that update. For example, 50 crystals and skipCost 60 give false, and the
        // click opens the buy-crystals dialog.
        val canBuy = userCrystal >= quest.skipCost
        val canTakeReward = quest.progress >= quest.finishCriteria

        // The view is reused across updates, so every control is first reset to hidden and not
        // clickable. Each branch then turns on only what it needs; setOnClickListener also makes a
        // view clickable again.
        changeButton.visibility = View.INVISIBLE
        changeButton.isClickable = false
        changeButtonAdsIcon.visibility = View.GONE
        changeButtonText.setOnClickListener(null)
        changeButtonText.isClickable = false
        takeRewardsButton.visibility = View.INVISIBLE
        takeRewardsButton.isClickable = false
        // Taking the reward comes before every change option. For example, progress 5 against
        // finishCriteria 5 shows only the take-rewards button, even when a free skip is available.
        if (canTakeReward) {
            takeRewardsButton.visibility = View.VISIBLE
            takeRewardsButton.setOnClickListener {
                // Dispatch order is CheckAvailablePrize, then TakePrize, then ShowRewardIfWaiting
                // one second later on the ui handler.
                gateway.dispatch(MobileQuestCheckAvailablePrize())
                gateway.dispatch(DailyQuestAction.TakePrize(quest.questId))
                uiHandler.postDelayed(
                    HandlerTask {
                        gateway.dispatch(MobileQuestShowRewardIfWaiting())
                    },
                    DELAY_SHOW_MOBILE_REWARDS
                )
            }
        } else if (quest.canSkipForFree) {
            changeButton.visibility = View.VISIBLE
            changeButtonText.setText(R.string.quests_daily_change)
            changeButton.setOnClickListener {
                showFreeChangeConfirmDialog(quest.questId)
            }
        } else if (isVideoAdsEnabled) {
            changeButton.visibility = View.VISIBLE
            changeButtonAdsIcon.visibility = View.VISIBLE
            changeButtonText.setText(R.string.quests_daily_change)
            changeButton.setOnClickListener {
                // The quest is recorded before the dialog opens. It is cleared by a
                // SetQuestToChange with no arguments on cancel or after a watched ad.
                gateway.dispatch(DailyQuestAction.SetQuestToChange(quest))
                gateway.dispatch(
                    StandardDialogActions.Configure(
                        title = localeService.getText(R.string.quest_change_confirm_title),
                        textOnButtons = mapOf(
                            StandardDialogButton.FIRST to localeService.getText(R.string.quest_change_confirm_cancel),
                            StandardDialogButton.SECOND to localeService.getText(R.string.quests_daily_change)
                        ),
                        onClickListener = { button: StandardDialogButton, view: View ->
                            if (button == StandardDialogButton.CLOSE || button == StandardDialogButton.FIRST) {
                                // hideDialogOnButtonClick is false, so the dialog stays open while
                                // the ad loads. Cancel and close must hide it themselves, clear
                                // the stored quest and cancel the video request.
                                gateway.dispatch(DialogActions.Hide)
                                gateway.dispatch(DailyQuestAction.SetQuestToChange())
                                RewardedVideoService.cancel()
                            }
                            if (button == StandardDialogButton.SECOND) {
                                // The clicked view is cast to CornerButton, so the dialog's SECOND
                                // button must be one.
                                onClickVideoAdsButton(view as CornerButton, quest.questId)
                            }
                        },
                        hideDialogOnButtonClick = false
                    )
                )
                gateway.dispatch(DialogActions.Show(DialogType.DAILY_QUEST_CHANGE_VIDEO_ADS_CONFIRM))
            }
        } else {
            // In the crystal branch the click listener sits on changeButtonText, not on
            // changeButton.
            changeButton.visibility = View.VISIBLE
            changeButtonText.visibility = View.VISIBLE
            // The "<cry>" marker is replaced by the crystal icon at 1.6 scale. For example,
            // skipCost 30 shows the change label, the icon, then 30.
            changeButtonText.setText(
                (context.resources.getString(R.string.quests_daily_change) + " <cry>" + quest.skipCost).insertImages(
                    context,
                    arrayOf("<cry>" to R.drawable.ic_icon_crystal),
                    1.6f
                )
            )
            changeButtonText.setOnClickListener {
                if (canBuy) {
                    showChargeableChangeConfirmDialog(quest.questId, quest.skipCost)
                } else {
                    ConfirmBuyDialogBuilder.openBuyCrystalsDialog(quest.skipCost, context)
                }
            }
        }
    }

    /**
     * The button icon becomes the spinning loader and the button stops taking clicks until a
     * callback runs. The first callback hides the dialog, clears the stored quest, dispatches the
     * skip and restores the button. The second only restores the button, and the third also opens
     * the failure dialog.
     */
    fun onClickVideoAdsButton(button: CornerButton, questId: Long) {
        button.getButtonIcon()?.show()
        button.getButtonIcon()?.setImageDrawable(loaderIcon)
        loaderIconAnimator.start()
        button.isClickable = false

        val placement = RewardedVideoPlacement.DAILY_QUEST_CHANGE
        // The view may be hosted in a wrapper around the activity
        val activity = context as? Activity
            ?: ((context as ContextWrapper).baseContext as? Activity)
            ?: return
        RewardedVideoService.loadAndShowNewAd(
            activity,
            placement,
            {
                gateway.dispatch(DialogActions.Hide)
                gateway.dispatch(DailyQuestAction.SetQuestToChange())
                gateway.dispatch(DailyQuestAction.DoSkipQuestForShowedAds(questId))
                loaderIconAnimator.cancel()
                button.icon = R.drawable.ic_ad_play
                button.isClickable = true
            },
            {
                loaderIconAnimator.cancel()
                button.icon = R.drawable.ic_ad_play
                button.isClickable = true
            },
            {
                loaderIconAnimator.cancel()
                button.icon = R.drawable.ic_ad_play
                button.isClickable = true
                showOnFailedDialog()
            }
        )
        // ClickShow is dispatched right after the load request is made, before any of the
        // callbacks above have run.
        gateway.dispatch(VideoAdvertisementActions.ClickShow(placement))
    }

    private fun configureMessage(quest: DailyQuestInfo) {
        this.header.text = SpannableStringBuilder().apply {
            // The true argument makes the %COUNT% match ignore case. For example, "Destroy %COUNT%
            // tanks" with finishCriteria 10 and progress 3 becomes "Destroy 10 tanks 3/10", with
            // only "3/10" coloured.
            append(quest.description.replace("%COUNT%", quest.finishCriteria.toString(), true))
            append(" ")
            val color = ForegroundColorSpan(Color.parseColor("#ff78f73a"))

            // The start is taken before the count is appended, so the colour span covers just
            // "progress/finishCriteria".
            val start = length
            append("${quest.progress}/${quest.finishCriteria}")
            setSpan(color, start, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun configureReward(quest: DailyQuestInfo) {
        this.reward.text = SpannableStringBuilder().apply {
            // Prizes are separated by two spaces. Each prize is an icon span, if GameObjectIcons
            // has one, followed by " × count", for example [icon] × 100  [icon] × 2. A prize with
            // no icon shows only the count text.
            quest.prizes.forEachIndexed { index, it ->
                if (index > 0) append("  ")
                GameObjectIcons.getIcon(it.prizeObject)?.let { icon ->
                    val drawable = ContextCompat.getDrawable(context, icon)!!
                    append(" ", CenteredImageSpan(drawable, 1.6f))
                }
                append(" × ")
                append(it.count.toString())
            }
        }
    }

    private fun showFreeChangeConfirmDialog(questId: Long) {
        // The TEXT dialog's title is set first, then its buttons, and only then is the dialog
        // shown. Only SECOND dispatches the free skip; every other button does nothing here.
        gateway.dispatch(TextDialogActions.Configure(context.resources.getString(R.string.quest_change_confirm_title)))
        gateway.dispatch(
            StandardDialogActions.Configure(
                textOnButtons = dialogButtons,
                onClickListener = { button: StandardDialogButton, _: View -> when (button) {
                    StandardDialogButton.SECOND -> gateway.dispatch(DailyQuestAction.DoSkipQuestForFree(questId))
                    else -> {}
                }
                }
            )
        )
        gateway.dispatch(DialogActions.Show(DialogType.TEXT))
    }

    private fun showChargeableChangeConfirmDialog(questId: Long, skipCost: Int) {
        // The dialog text is the title, a blank line, the "for" label and the crystal icon with
        // the cost. For example, skipCost 30 ends in the icon followed by 30.
        gateway.dispatch(
            TextDialogActions.Configure(
                (context.resources.getString(R.string.quest_change_confirm_title) + "\n\n " +
                        context.resources.getString(R.string.quest_change_confirm_for) + " <cry>" + skipCost).insertImages(
                    context,
                    arrayOf("<cry>" to R.drawable.ic_icon_crystal),
                    1.6f
                )
            )
        )

        gateway.dispatch(
            StandardDialogActions.Configure(
                textOnButtons = dialogButtons,
                soundEffect = mapOf(StandardDialogButton.SECOND to R.raw.buy_garage_item),
                onClickListener = { button: StandardDialogButton, _: View ->
                    gateway.dispatch(DialogActions.Hide)
                    when (button) {
                        StandardDialogButton.SECOND -> gateway.dispatch(DailyQuestAction.DoSkipQuestForCrystals(questId, skipCost))
                        else -> {
                        }
                    }
                }
            )
        )
        gateway.dispatch(DialogActions.Show(DialogType.TEXT))
    }

    /**
     * No view lifecycle callback calls this, so the owner must call it to cancel a pending
     * rewarded video.
     */
    fun onDestroy() {
        RewardedVideoService.cancel()
    }
}
