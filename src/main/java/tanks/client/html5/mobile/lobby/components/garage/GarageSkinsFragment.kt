/*
 * Shows the skins owned for the garage item that is currently open, lets the user pick one, and
 * dispatches an action to mount it. The constructor's selector turns store state into State: the
 * open item, the skins from the supplied function, the selected skin and the user. onViewCreated
 * builds one button per skin, plus the standard button, into skinButtons. Each onChange then
 * restyles every button, the name and description, the mount button and the scroll arrows.
 * Selection goes through GarageSelectSkin dispatches, and that selection is cleared with null when
 * the view is destroyed.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.minofen.redux.Dispatchable
import com.minofen.redux.RState

import tanks.client.android.ui.components.BoldCornerIconButton
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.components.CornerIconButton
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageItemsState
import tanks.client.lobby.redux.garage.GarageSelectSkin
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.user.User

/**
 * The selector throws if garage.currentItemId is null, so this fragment may be shown only while an
 * item is open. ownedSkins decides which skins are listed, and skinMountAction builds the action
 * that the mount button dispatches.
 */
@SuppressLint("ValidFragment")
class GarageSkinsFragment(
		ownedSkins: (state: GarageItemsState) -> List<GarageItem>,
		val skinMountAction: (skin: GarageItem, tank: GarageItem) -> Dispatchable<*>
) : ConnectedFragment<GarageSkinsFragment.State>({ store, _ ->

	val currentItemId = store.state.garage.currentItemId
			?: throw RuntimeException("currentItemId is null")

	val item = store.state.garage.items.getItemById(currentItemId)

	/**
	 * Only these skins get buttons, and the mounted-skin fallback below looks only at them.
	 */
	val skins = ownedSkins(store.state.garage.items)

	// Without an explicit selection, the mounted skin is selected, or the standard look if none is mounted
	val selectedSkin = store.state.garage.items.getItemById(store.state.garage.selectedSkinId
			?: skins.firstOrNull { it.isMountedSkin(item) }?.id
			?: currentItemId)

	/**
	 * The item is also used as the standard look, so selectedSkin equals item when the standard
	 * entry is chosen.
	 */
	State(item, skins, selectedSkin, store.state.user)
}) {

	private val localeService by ServiceDelegate(LocalizationService::class, null)

	data class State(val item: GarageItem, val skins: List<GarageItem>, val selectedSkin: GarageItem, val user: User) : RState

	private val skinsContainer by lazyView<LinearLayout>(R.id.garage_item_skins_container)
	private val standardSkinButton by lazyView<BoldCornerIconButton>(R.id.garage_item_skins_standard)

	private val skinName by lazyView<TextView>(R.id.skin_name)
	private val skinDescription by lazyView<TextView>(R.id.skin_description)

	// The standard button is stored under the item itself, so every entry, the standard one
	// included, is restyled by one loop in updateSkinButtonsState.
	private var skinButtons = hashMapOf<GarageItem, CornerIconButton>()

	private val skinMountButton by lazyView<CornerButton>(R.id.skin_mount_button)


	private val scrollView by lazyView<ScrollView>(R.id.garage_item_skins_scrollview)
	private val arrowUp by lazyView<ImageView>(R.id.arrow_up)
	private val arrowDown by lazyView<ImageView>(R.id.arrow_down)

	// Kept so that each onChange can remove the previous scroll listener before adding a new one;
	// otherwise one more listener would pile up with every state change.
	private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null


	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.garage_skins, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		view.findViewById<ImageView>(R.id.close_button).setOnClickListener { store.dispatch(NavigationActions.GoBack) }
		view.findViewById<TextView>(R.id.item_name).text = resources.getText(R.string.garage_item_skin)


		// Selecting the standard look dispatches the item's own id, which isStandardSkin then
		// recognises.
		standardSkinButton.setOnClickListener { store.dispatch(GarageSelectSkin(state.item.id)) }
		standardSkinButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.corner_button_small_bg_bold)

		skinButtons[state.item] = standardSkinButton

		state.skins.forEach {
			val button = createSkinButton(it)
			skinsContainer.addView(button)
			skinButtons[it] = button
		}
	}

	// Runs on every state change, and the steps read the fragment's current state rather than the
	// parameter, except for the button loop and the click listener.
	override fun onChange(state: State, oldState: State?) {
		updateSkinButtonsState(state)
		updateNameAndDescription()
		updateScrollView()
		// The button is disabled when the selected choice is already in effect, and its label
		// switches to the mounted text.
		skinMountButton.enable = !isSkinMounted()
		skinMountButton.text = localeService.getText(if (isSkinMounted()) R.string.mounted else R.string.garage_item_mount_button)
		// The listener is replaced on each change so that it mounts the selection from the newest
		// state.
		skinMountButton.setOnClickListener {
			store.dispatch(skinMountAction(state.selectedSkin, state.item))
		}
	}

	private fun isStandardSkin(skin: GarageItem = state.selectedSkin) = skin.id == state.item.id


	// The standard look counts as mounted only when none of the listed skins is mounted on the
	// item. For example, with skins A and B both unmounted, the standard button shows MOUNTED.
	private fun isSkinMounted(skin: GarageItem = state.selectedSkin): Boolean {
		return if (isStandardSkin(skin)) {
			!state.skins.any { it.isMountedSkin(state.item) }
		} else skin.isMountedSkin(state.item)
	}

	private fun updateNameAndDescription() {
		if (isStandardSkin(state.selectedSkin)) {
			skinName.text = localeService.getText(R.string.garage_skin_standard_settings)
			skinDescription.text = localeService.getText(R.string.garage_skin_standard_settings_description)
		} else {
			skinName.text = state.selectedSkin.name
			skinDescription.text = state.selectedSkin.description
		}
	}

	private fun updateSkinButtonsState(state: State) {

		skinButtons.forEach {
			val skin = it.key
			val button = it.value

			val isMounted = isSkinMounted(skin)

			// There are four styles, from two flags: whether this entry is selected and whether it
			// is mounted.
			if (skin == state.selectedSkin) {
				if (isMounted) {
					button.state = CornerIconButton.State.MOUNTED_SELECTED
				} else {
					button.state = CornerIconButton.State.SELECTED
				}
			} else {
				if (isMounted) {
					button.state = CornerIconButton.State.MOUNTED
				} else {
					button.state = CornerIconButton.State.ACTIVE
				}
			}
			button.update()

		}
	}

	// Arrows show whether the list can scroll further up (-1) or down (1), and they are recomputed
	// on every scroll.
	private fun updateScrollView() {
		scrollChangedListener?.let { scrollView.viewTreeObserver.removeOnScrollChangedListener(it) }
		scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
			if (scrollView.canScrollVertically(1)) {
				if (arrowDown.visibility == View.INVISIBLE) {
					arrowDown.visibility = View.VISIBLE
				}
			} else {
				arrowDown.visibility = View.INVISIBLE
			}

			if (scrollView.canScrollVertically(-1)) {
				if (arrowUp.visibility == View.INVISIBLE) {
					arrowUp.visibility = View.VISIBLE
				}
			} else {
				arrowUp.visibility = View.INVISIBLE
			}
		}.also { scrollView.viewTreeObserver.addOnScrollChangedListener(it) }

		// Sets the first arrow state after the next layout pass, when scroll ranges are known,
		// then removes itself so it runs only once.
		scrollView.viewTreeObserver
				.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
					override fun onGlobalLayout() {
						if (scrollView.canScrollVertically(-1)) {
							arrowUp.visibility = View.VISIBLE
						} else {
							arrowUp.visibility = View.INVISIBLE
						}

						if (scrollView.canScrollVertically(1)) {
							arrowDown.visibility = View.VISIBLE
						} else {
							arrowDown.visibility = View.INVISIBLE
						}
						scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
					}
				})
	}

	private fun createSkinButton(skin: GarageItem): CornerIconButton {
		// The button's width and height are both the small alteration size from resources.
		return BoldCornerIconButton(requireContext(), attrs = null, defStyleAttr = R.style.corner_button_small_alteration).apply {
			layoutParams = ConstraintLayout.LayoutParams(getSizeAlterationButton(), getSizeAlterationButton())
			background = ContextCompat.getDrawable(requireContext(), R.drawable.corner_button_small_bg_bold)
			setOnClickListener {
				store.dispatch(GarageSelectSkin(skin.id))
			}

			// This first style comes from skin.mounted alone and lasts only until the next
			// onChange restyles the button.
			state = (if (skin.mounted) CornerIconButton.State.SELECTED else CornerIconButton.State.ACTIVE)

			// A badge such as "-20%" is shown only for skins that are not owned and have a current
			// discount above zero.
			val discount = "-" + skin.discountPercent + "%"
			notification = (if (skin.discount.currentDiscount > 0f && !skin.owned) discount else null)

			update()

			// The icon loads asynchronously; the button is redrawn once the bitmap arrives.
			skin.preview.loadImageFromUIThread {
				iconBitmap = it.data
				update()
			}
		}
	}

	private fun getSizeAlterationButton() = resources.getDimensionPixelSize(R.dimen.garage_corner_button_small_alteration_size)

	override fun onDestroyView() {
		super.onDestroyView()
		// Clears the selection so that the next opening falls back to the mounted skin or the
		// standard look.
		store.dispatch(GarageSelectSkin(null))
	}
}
