/*
 * Identifies every navigable screen as a sealed tree grouped by area: entrance, lobby tabs, shop,
 * garage, battle and system overlays. Singleton objects stand for screens without parameters,
 * while classes carry the data a screen needs, such as a box id, a shop category or skin
 * callbacks. Display names come from ScreenId, which reads the runtime class's simple name.
 */
package tanks.client.lobby.redux.navigation

import alternativa.client.type.IGameObject
import com.minofen.redux.Dispatchable
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageItemsState
import tanks.client.lobby.redux.quests.QuestsCategory

sealed class NavigationRoot: ScreenId {
    open class Entrance: NavigationRoot() {
        object ChooseMethod: Entrance()
        object LoginByPassword: Entrance()
        object Login2FA: Entrance()
    }

    open class Lobby: NavigationRoot() {
        object Home: Lobby()
        class Battles: Lobby()

        object News: Lobby()
        object BeginnerQuest: Lobby()
        object WeeklyRewards: Lobby()
        object Settings: Lobby()

        object Garage: Lobby()
        object Shop: Lobby()
        open class LootBoxes: Lobby() {
            class LootBoxItems : LootBoxes()
            class LootBoxInfo(val idBox: Long) : LootBoxes()
        }
        data class Quests(val section: QuestsCategory?= null): Lobby()
    }

    /**
     * Subclasses call Shop() with no arguments, so a ShopItemInfo always has NO_CATEGORY and null
     * object and item, keeping its own id in shopItemId.
     */
    open class Shop(val shopCategory: ShopCategoryEnum = ShopCategoryEnum.NO_CATEGORY, val shopItemObjectId: Long? = null, val garageItem: IGameObject? = null) : NavigationRoot() {
        class ShopItemInfo(val shopItemId: Long) : Shop()
    }

    /**
     * The default is fully qualified because a plain Garage here would resolve to this class.
     * Lobby.Garage and this class share the simple name, so both report name Garage and button
     * NAVIGATION_BUTTON_GARAGE.
     */
    open class Garage(val defaultCategory: ItemViewCategoryEnum = tanks.client.lobby.redux.garage.Garage.DEFAULT_CATEGORY) : NavigationRoot() {
        class ItemInfo(val category: ItemViewCategoryEnum) : Garage()
        class ItemDescription : Garage()
        class CompositeItemUpgrades : Garage()
        class UpgradesWithoutModifications : Garage()
        class WeaponAlterations : Garage()
        class HullAlterations : Garage()
        class Skins(
            val ownedSkins: (GarageItemsState) -> List<GarageItem>,
            val skinMountAction: (GarageItem, GarageItem) -> Dispatchable<*>) : Garage()
    }
    object BattleResult: NavigationRoot()
    open class Battle: NavigationRoot()

    open class System: NavigationRoot() {
        object Message: System()
        class BattleLoader: System()
        class Loader: System()
        class UpdateApplicationDialog: System()
    }

}
