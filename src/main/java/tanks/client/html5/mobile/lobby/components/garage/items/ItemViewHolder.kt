/*
 * One grid cell: renders a GarageItem through GarageItemViewDataHandler and, on tap, dispatches
 * select, navigate, clear-new and show actions through the gateway, then plays a click sound.
 * update runs on every bind and replaces the click listener, so a tap always acts on the item most
 * recently bound to this recycled cell.
 */
package tanks.client.html5.mobile.lobby.components.garage.items

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageSelectItem
import tanks.client.lobby.redux.garage.RemoveNewItem
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.section.ShowGarageItem

class ItemViewHolder(private val view: View, val gateway: ReduxToModelGateway<TOState>) : RecyclerView.ViewHolder(view) {

    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)
    private val garageItemView = GarageItemViewDataHandler(view)

    fun update(item: GarageItem){
        garageItemView.update(item)

        // The listener captures this bind's item; rebinding the holder overwrites it.
        view.setOnClickListener {
            gateway.dispatch(GarageSelectItem(item.itemId))
            gateway.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.ItemInfo(category = item.viewCategory)))
            // Both clearing the new mark and showing the item pass every modification id of the
            // composite item, not only the displayed one.
            gateway.dispatch(RemoveNewItem(item.viewCategory, item.modificationsIds))
            gateway.dispatch(ShowGarageItem(item.viewCategory, item.modificationsIds))
            soundResources.getOrCreate(R.raw.mouse_click).play()
        }


    }

    /**
     * Called by the adapter when the view is detached from the window.
     */
    fun onRemove() {
        garageItemView.onRemove()
    }

}
