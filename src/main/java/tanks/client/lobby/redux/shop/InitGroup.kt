/*
 * Shop action that assigns an integer group to the entry with the given id.
 */
package tanks.client.lobby.redux.shop

data class InitGroup (
    val id    : Long,
    val group : Int
) : ShopAction
