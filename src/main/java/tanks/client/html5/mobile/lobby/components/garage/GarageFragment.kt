/*
 * Hosts the garage screen: the menu and item list are placed once when the activity is created,
 * and the item info area is swapped as the Redux navigation screen changes. The state selector
 * keeps the current screen, the load flag, and whether paint should skip 3D, which is true while
 * in battle or while the communicator is open. onChange maps the screen to a fragment and compares
 * its class with currentInfoFragment to skip unchanged screens. It also adds a resistance slots
 * panel below the info only for resistance info.
 */
package tanks.client.html5.mobile.lobby.components.garage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.minofen.redux.RState
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.android.ui.extension.replace
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.UIActivityService
import tanks.client.html5.mobile.lobby.components.garage.items.GarageListItemsFragment
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId

class GarageFragment : ConnectedFragment<GarageFragment.State>(
    { store, _ ->
        State(store.state.screen.current, store.state.garage.isLoaded, store.state.battleStatistics.inBattle() || store.state.communicator.open)
    }
) {
    data class State(
        val screen: ScreenId,
        val isLoaded: Boolean,
        val paintWithout3D: Boolean
        ): RState

    // Starts as a plain Fragment, so the first real info screen always differs in class and gets
    // installed.
    private var currentInfoFragment: Fragment = Fragment()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.garage_base, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        replace(R.id.menu_container, GarageMenuFragment())
        replace(R.id.list_items_container, GarageListItemsFragment())
    }

    override fun onChange(state: State, oldState: State?) {
        UIActivityService.hideSystemUI()
        val fragment: Fragment? = when(state.screen) {
            is NavigationRoot.Garage.ItemInfo -> {
                // Dispatched on every ItemInfo state change, before the class check below, with a
                // predicate that matches screens outside the garage.
                store.dispatch(NavigationActions.CleanNavigationHistory {it !is NavigationRoot.Garage })
                getItemInfoFragmentByCategory(state.screen.category)
            }
            is NavigationRoot.Garage.CompositeItemUpgrades -> GarageCompositeItemUpgradesFragment()
            is NavigationRoot.Garage.UpgradesWithoutModifications -> GarageDroneUpgradesFragment()
            is NavigationRoot.Garage.WeaponAlterations -> GarageWeaponAlterationsFragment()
            is NavigationRoot.Garage.HullAlterations -> GarageHullAlterationsFragment()
            is NavigationRoot.Garage.ItemDescription -> GarageItemDescriptionFragment()
            is NavigationRoot.Garage.Skins -> GarageSkinsFragment(state.screen.ownedSkins, state.screen.skinMountAction)
            else -> null
        }
        // Screens outside this mapping leave the current info fragment in place.
        if (fragment ==  null) return
        // The comparison is by class, not instance. Selecting another hull keeps the existing
        // GarageHullInfoFragment, which must then update itself from state. A new Skins screen
        // with different skins is also skipped, while switching from hull to weapon changes the
        // class and swaps the fragment.
        if (fragment::class == currentInfoFragment::class) return
        currentInfoFragment = fragment
        replace(view!!.findViewById<ViewGroup>(R.id.item_info_container), fragment)
        // Only resistance info gets the slots panel in the bottom container.
        if (fragment::class == GarageResistanceInfoFragment::class) {
            replace(view!!.findViewById<ViewGroup>(R.id.list_items_container_bottom), GarageResistanceSlotsFragment())
        } else {
            // Every other info screen clears the bottom container, which removes any slots panel
            // left from resistance info.
            view!!.findViewById<FrameLayout>(R.id.list_items_container_bottom).removeAllViews()
        }
    }

    // PAINT uses the flat description while paintWithout3D is set. Any category not listed throws,
    // and that exception would come out of onChange.
    private fun getItemInfoFragmentByCategory(category: ItemViewCategoryEnum) = when(category) {
        ItemViewCategoryEnum.ARMOR -> GarageHullInfoFragment()
        ItemViewCategoryEnum.WEAPON -> GarageWeaponInfoFragment()
        ItemViewCategoryEnum.PAINT -> if (state.paintWithout3D) GaragePaintDescriptionFragment() else GaragePaintInfoFragment()
        ItemViewCategoryEnum.INVENTORY -> GarageSupplyInfoFragment()
        ItemViewCategoryEnum.KIT -> GarageKitInfoFragment()
        ItemViewCategoryEnum.RESISTANCE -> GarageResistanceInfoFragment()
        ItemViewCategoryEnum.DRONE -> GarageDroneInfoFragment()
        else -> throw IllegalArgumentException("can't find fragment for category=$category")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
