/*
 * Groups modal screen ids into nested open classes whose singleton objects are the concrete ids
 * queued by ModalActions.
 */
package tanks.client.lobby.redux.navigation

open class ModalNavigationRoot : ModalScreenId {
    open class Quest : ModalNavigationRoot() {
        object LevelUp : Quest()
    }

    open class Clan : ModalNavigationRoot() {
        object MaxMembersReached : Clan()
    }

    open class Shop : ModalNavigationRoot() {
        object SuccessfulPurchase : Shop()
    }

    object RankUp : ModalNavigationRoot()
}
