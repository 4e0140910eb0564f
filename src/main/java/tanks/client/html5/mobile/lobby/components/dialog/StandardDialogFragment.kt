/*
 * Renders the shared lobby dialog frame from two store slices: StandardDialogState supplies the
 * title, close button, button texts, styles, sounds and click callback, while DialogState.current
 * picks the content fragment and the frame size. Each store update runs onChange, which rewires
 * background touches, swaps the content only when the dialog type changed, refreshes the title,
 * close button and buttons, and finally shows or hides the whole view. The buttons map is rebuilt
 * whenever a button block layout is inflated, so button setup works on the views currently inside
 * buttonsBlock. Clicks go to the state's onClickListener and, depending on flags in that state,
 * also dispatch DialogActions.Hide.
 */
package tanks.client.html5.mobile.lobby.components.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.minofen.redux.RState
import com.minofen.redux.Store

import tanks.client.android.ui.components.CornerButton
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.android.ui.extension.inflate
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.dialog.types.AppRatingDialog
import tanks.client.html5.mobile.lobby.components.dialog.types.DailyQuestChangeVideoAdsConfirm
import tanks.client.html5.mobile.lobby.components.dialog.types.LargeDialogPart
import tanks.client.html5.mobile.lobby.components.dialog.types.NewControlDialog
import tanks.client.html5.mobile.lobby.components.dialog.types.RankUpDialogPart1Congratulation
import tanks.client.html5.mobile.lobby.components.dialog.types.RewardDialogPart
import tanks.client.html5.mobile.lobby.components.dialog.types.TextDialogPart
import tanks.client.html5.mobile.lobby.components.dialog.types.TierRewardDialog
import tanks.client.html5.mobile.lobby.components.dialog.types.UserRenameDialog
import tanks.client.html5.mobile.lobby.components.eula.EULAUpdatedFragment
import tanks.client.html5.mobile.lobby.components.shop.coin.NotEnoughCoinDialog
import tanks.client.html5.mobile.lobby.components.shop.coin.PurchaseByCoinConfirmationFragment
import tanks.client.html5.mobile.lobby.components.shop.crystal.NotEnoughCrystalDialog
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogState
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.dialog.StandardDialogState

/**
 * The lambda builds this fragment's State from the standard dialog and dialog slices of TOState;
 * onChange receives these State values.
 */
class StandardDialogFragment : ConnectedFragment<StandardDialogFragment.State>({ store: Store<TOState>, _ ->
	State(
		standardDialogState = store.state.standardDialogState,
		dialogState = store.state.dialogState
	)
}) {

	data class State(
		val standardDialogState: StandardDialogState,
		val dialogState: DialogState
	) : RState

	// FIRST maps to the block's leftButton and SECOND to its rightButton; configureButtonsBlock
	// reassigns the map on every inflate, so references kept from earlier point at removed views.
	lateinit var buttons: Map<StandardDialogButton, CornerButton>
	// Assigned in onCreateView before configureButtonsBlock, which clears and fills it.
	private lateinit var buttonsBlock: ViewGroup

	private val background by lazyView<View>(R.id.dialog_background)
	private val dialogBlock by lazyView<ConstraintLayout>(R.id.dialog_block)
	private val title by lazyView<TextView>(R.id.title)
	private val titleBg by lazyView<ImageView>(R.id.title_bg)
	private val dialogCloseButton by lazyView<ImageView>(R.id.dialog_close_button)

	private val leftFade by lazyView<ImageView>(R.id.reward_vertical_fade_left)
	private val rightFade by lazyView<ImageView>(R.id.reward_vertical_fade_right)

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
			inflater.inflate(R.layout.dialog_fragment, container, false).also {
				// Must be set before configureButtonsBlock runs; that call also gives buttons its
				// first value, so configButtons never reads an uninitialized map.
				buttonsBlock = it.findViewById(R.id.button_block)
				configureButtonsBlock(R.layout.dialog_fragment_button_block)
			}

	override fun onChange(state: State, oldState: State?) {
		val standardDialogState = state.standardDialogState
		// The listener is replaced on every state change and captures the current
		// standardDialogState, so a tap always uses the latest callback and hide flag.
		if (standardDialogState.closeDialogByBackgroundClick) {
			// The close action runs once per tap, when the finger is lifted. Returning true
			// consumes the touch so nothing behind the dialog reacts.
			background.setOnTouchListener { _, event ->
				if (event.action == MotionEvent.ACTION_UP) {
					standardDialogState.onClickListener.invoke(StandardDialogButton.CLOSE, background)

					if (standardDialogState.hideDialogOnCloseButtonClick) {
						store.dispatch(DialogActions.Hide)
					}
				}
				return@setOnTouchListener true
			}
		} else {
			// Every touch is consumed and nothing happens, so the background neither closes the
			// dialog nor passes taps to views behind it.
			background.setOnTouchListener { _, _ ->
				return@setOnTouchListener true
			}
		}

		// configureType runs before configButtons because it may inflate a different button block
		// and replace buttons; configButtons then sets up the new views.
		configureType(state, oldState)
		configTitle(standardDialogState)
		configCloseButton(standardDialogState)
		configButtons(standardDialogState)
		configureVisible(state)
	}

	private fun configureVisible(state: State) {
		// The value comes from the new state despite its name: any type other than NONE shows the
		// view, e.g. TEXT gives visible and NONE gives gone. The same flag is dispatched to the
		// store as UIShowStatus.
		val oldIsVisible = state.dialogState.current != DialogType.NONE

		view?.visibleOrGone(oldIsVisible)

		store.dispatch(StandardDialogActions.UIShowStatus(oldIsVisible))

		// The side fades are shown unless the state sets hideDialogVerticalFade.
		val isShow = !state.standardDialogState.hideDialogVerticalFade
		leftFade.visibleOrGone(isShow)
		rightFade.visibleOrGone(isShow)
	}

	private fun configureType(state: State, oldState: State?) {
		// Unrelated updates return here, so the content fragment is not replaced and rebuilt. On
		// the first call oldState is null, so the comparison fails and the content is set.
		if (state.dialogState.current == oldState?.dialogState?.current) {
			return
		}
		// The params object is changed in place, and branches that set no size keep the previous
		// one. For example, APP_RATING after LARGE_TEXT keeps the dp450 by dp330 frame.
		val layoutParams = dialogBlock.layoutParams
		when (state.dialogState.current) {
			// Restores the default button block, undoing the daily quest block, and empties the
			// content area.
			DialogType.NONE -> {
				configureButtonsBlock(R.layout.dialog_fragment_button_block)
				removeContent()
			}
			DialogType.TEXT, DialogType.CLOSE_APP -> {
				layoutParams.width = resources.getDimension(R.dimen.dp378).toInt()
				layoutParams.height = resources.getDimension(R.dimen.dp239).toInt()
				setContent(TextDialogPart())
			}
			DialogType.LARGE_TEXT -> {
				layoutParams.width = resources.getDimension(R.dimen.dp450).toInt()
				layoutParams.height = resources.getDimension(R.dimen.dp330).toInt()
				setContent(LargeDialogPart())
			}
			DialogType.REWARD_OLD -> {
				layoutParams.width = resources.getDimension(R.dimen.dp480).toInt()
				layoutParams.height = resources.getDimension(R.dimen.dp297).toInt()
				setContent(RewardDialogPart())
			}
			DialogType.RANKUP -> {
				layoutParams.width = resources.getDimension(R.dimen.dp480).toInt()
				layoutParams.height = resources.getDimension(R.dimen.dp297).toInt()
				setContent(RankUpDialogPart1Congratulation())
			}
			DialogType.APP_RATING -> {
				setContent(AppRatingDialog())
			}
			DialogType.TIER_REWARD -> {
				setContent(TierRewardDialog())
			}
			DialogType.DAILY_QUEST_CHANGE_VIDEO_ADS_CONFIRM -> {
				// This type alone swaps the button layout, so buttons then points at that layout's
				// leftButton and rightButton.
				configureButtonsBlock(R.layout.dialog_fragment_daily_quest_change_button_block)
				setContent(DailyQuestChangeVideoAdsConfirm())
			}
			DialogType.USER_RENAME -> {
				setContent(UserRenameDialog())
			}
			DialogType.NEW_CONTROL -> {
				setContent(NewControlDialog())
			}
			DialogType.NOT_ENOUGH_COIN -> {
				layoutParams.width = resources.getDimension(R.dimen.dp480).toInt()
				layoutParams.height = resources.getDimension(R.dimen.dp297).toInt()
				setContent(NotEnoughCoinDialog())
			}
			DialogType.NOT_ENOUGH_CRYSTAL -> {
				layoutParams.width = resources.getDimension(R.dimen.dp480).toInt()
				layoutParams.height = resources.getDimension(R.dimen.dp297).toInt()
				setContent(NotEnoughCrystalDialog())
			}
			DialogType.PURCHASE_FOR_COIN_CONFIRMATION -> {
				layoutParams.width = resources.getDimension(R.dimen.dp480).toInt()
				layoutParams.height = resources.getDimension(R.dimen.dp297).toInt()
				setContent(PurchaseByCoinConfirmationFragment())
			}
			DialogType.EULA_UPDATED -> {
				layoutParams.width = resources.getDimension(R.dimen.dp480).toInt()
				layoutParams.height = resources.getDimension(R.dimen.dp297).toInt()
				setContent(EULAUpdatedFragment())
			}
			else -> Unit
		}
	}

	private fun configTitle(standardDialogState: StandardDialogState) {
		// An empty title hides both the text and its background image.
		val isTitleVisible = standardDialogState.title.isNotEmpty()
		titleBg.visibleOrGone(isTitleVisible)
		title.visibleOrGone(isTitleVisible)
		title.text = standardDialogState.title
	}

	private fun configCloseButton(standardDialogState: StandardDialogState) {
		// A resource id of 0 means no custom image, so the default close drawable is used.
		if (standardDialogState.closeButtonImageResource != 0) {
			dialogCloseButton.setImageResource(standardDialogState.closeButtonImageResource)
		} else {
			dialogCloseButton.setImageResource(R.drawable.dialog_close_button)
		}
		// Like a background tap, this reports CLOSE and hides only when
		// hideDialogOnCloseButtonClick is set.
		dialogCloseButton.setOnClickListener {
			standardDialogState.onClickListener.invoke(StandardDialogButton.CLOSE, it)

			if (standardDialogState.hideDialogOnCloseButtonClick) {
				store.dispatch(DialogActions.Hide)
			}
		}
		dialogCloseButton.visible(standardDialogState.isCloseButtonShow)
	}

	private fun configureButtonsBlock(@LayoutRes buttonsBlockResId: Int) {
		// The old block is cleared first, so the container only ever holds the block inflated
		// here.
		buttonsBlock.removeAllViews()
		val buttonsView = buttonsBlock.inflate(buttonsBlockResId)
		buttons = mapOf(
				StandardDialogButton.FIRST to buttonsView.findViewById(R.id.leftButton),
				StandardDialogButton.SECOND to buttonsView.findViewById(R.id.rightButton))
	}

	private fun configButtons(standardDialogState: StandardDialogState) {
		// With no button texts, listeners are cleared so old callbacks cannot fire, and the whole
		// block is hidden.
		if (state.standardDialogState.textOnButtons.isEmpty()) {
			buttons.forEach { button ->
				button.value.setOnClickListener(null)
			}
			buttonsBlock.nonDisplay()
			return
		} else {
			buttonsBlock.show()

			// All buttons are hidden first, and only those with a text entry are shown again. For
			// example, textOnButtons holding only FIRST shows leftButton and leaves rightButton
			// hidden.
			buttons.forEach { it.value.nonDisplay() }

			// Sounds reset to the default click on each change so an override from a previous
			// dialog does not carry over; the state's map then overrides per button.
			buttons.forEach {entry ->
				entry.value.soundEffect = R.raw.mouse_click
			}

			state.standardDialogState.soundEffect.forEach { entry ->
				val buttonType = entry.key
				val soundId = entry.value
				// Keys with no matching view in the current block are skipped by the safe call.
				buttons[buttonType]?.soundEffect = soundId
			}

			// Text style resets to 0 for the same reason before the per-button overrides are
			// applied.
			buttons.forEach {entry ->
				entry.value.textStyle = 0
			}

			state.standardDialogState.textStyleOnButtons.forEach { entry ->
				val buttonType = entry.key
				val style = entry.value
				buttons[buttonType]?.textStyle = style
			}

			state.standardDialogState.textOnButtons.forEach { entry ->
				val buttonType = entry.key
				val textRes = entry.value
				buttons[buttonType]?.let {button ->
					button.text = textRes
					button.show()
					button.setOnClickListener {
						standardDialogState.onClickListener.invoke(buttonType, it)

						if (standardDialogState.hideDialogOnButtonClick) {
							store.dispatch(DialogActions.Hide)
						}
					}
					// A shown button is enabled unless its type is listed in disabledButtons.
					button.enable = !state.standardDialogState.disabledButtons.contains(buttonType)
				} ?: return@forEach
			}
		}
	}

	// replace drops any fragment already in the content container. commit schedules the
	// transaction instead of running it at once.
	private fun setContent(fragment: Fragment) {
		childFragmentManager.beginTransaction()
				.replace(R.id.content, fragment)
				.commit()
	}

	private fun removeContent() {
		// When the container holds no fragment, nothing is committed.
		childFragmentManager.findFragmentById(R.id.content)?.let {
			childFragmentManager.beginTransaction()
					.remove(it)
					.commit()
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

}
