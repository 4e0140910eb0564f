/*
 * Shows the garage's four protection slots and turns the store's garage state into slot visuals
 * and click actions. The connector lambda builds a State snapshot from the garage slice, and
 * onChange then shows the unlocked slots, covers the rest with locked-slot views and wires taps to
 * dispatch mount, unmount or slot-purchase actions. Mount and unmount taps are dropped while the
 * resistance category's delay deadline has not passed. Slot views are looked up on every access,
 * so onChange must only run while the fragment's view exists.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

import tanks.client.android.ui.components.CornerIconButton
import tanks.client.android.ui.components.DoubleClickListener
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.garage.BuyProtectionSlot
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageResistanceMount
import tanks.client.lobby.redux.garage.GarageResistanceUnMount
import tanks.client.lobby.redux.garage.getMountedProtectionsBySlot

/**
 * The mapper throws when no current item id is set. The delay time falls back to 0 when the
 * resistance category has no entry, which isDelayed treats as no delay.
 */
class GarageResistanceSlotsFragment :
    ConnectedFragment<GarageResistanceSlotsFragment.State>({ store, _ ->
        State(
            mountedProtections = getMountedProtectionsBySlot(store.state.garage),
            currentItem = store.state.garage.items.getItemById(
                store.state.garage.currentItemId ?: throw RuntimeException("currentItemId is null")
            ),
            resistanceReadyToMount = store.state.garage.resistanceReadyToMount,
            unlockedSlots = store.state.garage.unlockedProtectionSlots,
            delayMountTime = store.state.garage.categoryToDelayMountTime[ItemViewCategoryEnum.RESISTANCE] ?: 0L
        )
    }) {

    // The keys of mountedProtections are slot indexes starting at 0, matching the positions in
    // protectionSlots.
    data class State(
        val mountedProtections: Map<Int, GarageItem>,
        val currentItem: GarageItem,
        val resistanceReadyToMount: Boolean,
        val unlockedSlots: Int,
        val delayMountTime: Long
    ) : RState

    private val localizationService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    // Looked up in the current view on each read, so it must not be read before onCreateView or
    // after onDestroyView; list index i is slot i.
    private val protectionSlots: List<CornerIconButton>
        get() = view!!.run {
            listOf<CornerIconButton>(
                findViewById(R.id.garage_protection_slot_1),
                findViewById(R.id.garage_protection_slot_2),
                findViewById(R.id.garage_protection_slot_3),
                findViewById(R.id.garage_protection_slot_4)
            )
        }

    // Position 0 is null because the first slot has no locked view, so callers use safe calls.
    // Position i pairs with protectionSlots[i].
    private val lockedSlots
        get() = view!!.run {
            listOf<View?>(
                null,
                findViewById(R.id.locked_slot_2),
                findViewById(R.id.locked_slot_3),
                findViewById(R.id.locked_slot_4)
            )
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        val view = inflater.inflate(R.layout.garage_resistance_slots, container, false)
        return view
    }

    override fun onChange(state: State, oldState: State?) {

        // unlockedSlots must lie in 0..4, or protectionSlots[i] throws. For example, a value of 2
        // shows slots 0 and 1 and leaves slots 2 and 3 locked.
        for (i in 0 until state.unlockedSlots) {
            val slotView = protectionSlots[i]
            slotView.show()
            lockedSlots[i]?.hide()
            // When a resistance is ready to mount, one tap on any unlocked slot mounts the current
            // item at that index. The slot icon is not changed in this branch.
            if (state.resistanceReadyToMount) {
                slotView.setOnClickListener { mount(state.currentItem, i) }
            } else {
                slotView.isClickable = false
                // An occupied slot shows its protection's icon, and a double tap unmounts it with
                // needServerUnmount set. An empty slot shows the empty icon and gets a double-tap
                // mount only if the current item is owned and has upgradeable properties.
                state.mountedProtections[i]?.let {
                    setImageResistanceSlot(it, slotView)
                    slotView.setOnClickListener(DoubleClickListener({
                        unmount(state.mountedProtections[i]!!, true)
                    }))
                } ?: run {
                    resetImageResistanceSlot(slotView)
                    if (state.currentItem.owned && state.currentItem.upgradeableParams.properties.isNotEmpty()) {
                        slotView.setOnClickListener(DoubleClickListener({
                            mount(state.currentItem, i)
                        }))
                    }
                }
            }
        }

        // Clicking a locked slot offers to buy the next slot
        for (i in state.unlockedSlots until protectionSlots.size) {
            val lockedSlot = lockedSlots[i]
            protectionSlots[i].hide()
            lockedSlot?.show()
            lockedSlot?.setOnClickListener {
                // The price is looked up for the slot numbered unlockedSlots, which is the next
                // slot in order, not the tapped index i. With 2 slots unlocked, tapping locked
                // slot 3 still prices and buys slot 2. first() throws if no price entry matches
                // that slot.
                val slot = store.state.garage.pricesToUnlockSlot.first { it.slot == state.unlockedSlots }
                ConfirmBuyDialogBuilder.openBuyConfirmDialog(
                    requireActivity().applicationContext,
                    localizationService.getText(R.string.purchase_confirm),
                    slot.name,
                    slot.price.amount,
                    slot.price.currency
                ) {
                    store.dispatch(BuyProtectionSlot(state.unlockedSlots))
                    if (state.resistanceReadyToMount)
                        // A resistance waiting to be mounted goes into the slot just bought (the next
                        // in order, whichever was tapped) right after the purchase is dispatched.
                        store.dispatch(GarageResistanceMount(state.currentItem, state.unlockedSlots))
                }
            }
        }

        // Redraws every button after its icon or visibility may have changed above.
        protectionSlots.forEach(CornerIconButton::update)
    }

    private fun mount(resist: GarageItem, index: Int) {
        // Taps made during the delay are ignored without any feedback.
        if (!isDelayed()) store.dispatch(GarageResistanceMount(resist, index))
    }

    private fun unmount(resist: GarageItem, needServerUnmount: Boolean) {
        if (!isDelayed()) store.dispatch(GarageResistanceUnMount(resist, needServerUnmount))
    }

    private fun isDelayed(): Boolean {
        // The delay time is compared with wall-clock epoch milliseconds, so it acts as an absolute
        // deadline. A value of 0 never delays.
        return state.delayMountTime >= System.currentTimeMillis()
    }

    private fun setImageResistanceSlot(resistance: GarageItem, slotView: CornerIconButton) {
        // Only the first upgradeable property picks the icon. An empty property list throws on
        // [0], and getValue throws when the property has no icon mapping.
        resistance.upgradeableParams.properties[0].property.let {
            val props = ProtectionIcons.garagePropertyToIconRes
            slotView.iconRes = props.getValue(it)
        }
    }

    private fun resetImageResistanceSlot(slotView: CornerIconButton) {
        slotView.iconRes = R.drawable.protection_empty_slot
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
